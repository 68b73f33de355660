/*
 * Lists the bus lines that serve a subway station. Each row shows the line name, stop, exit
 * number, start stop and end stop, plus a map icon. updateData swaps in a new list and notifies
 * the view. getView tags the map icon with its row position and wires it to the bus fragment's
 * listener in the hosting NbSubwaySceneryStationActivity. It fills every text field and clears any
 * empty one, so a recycled row does not keep the previous row's text.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.NbSubwaySceneryStationActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentSubwayStationBusAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubwayStationRoundInfoResult.SBusInfo> mList;

	public FragmentSubwayStationBusAdapter(Context context) {
		super();
		mContext = context;
		mList = new ArrayList<SubwayStationRoundInfoResult.SBusInfo>();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public SubwayStationRoundInfoResult.SBusInfo getItem(int position) {
		// Null and empty lists give null; other positions go straight to List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nb_subway_bus, null);
		}
		TextView name = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_name_tv);
		TextView address = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_scenery_tv);
		TextView export = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_export_tv);
		ImageView map = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_map);
		TextView start = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_start_tv);
		TextView end = ViewHolderUtils.get(convertView,R.id.item_nb_subway_bus_end_tv);
		map.setTag(position);
		// The cast requires mContext to be an NbSubwaySceneryStationActivity, and the position tag
		// lets the shared listener identify the row.
		map.setOnClickListener(((NbSubwaySceneryStationActivity) mContext).adapter.getmFragmentBus().openBusListener);
		SubwayStationRoundInfoResult.SBusInfo info = getItem(position);
		
		if (!TextUtils.isEmpty(info.LineName)) {
			name.setText(info.LineName + "");
		} else {
			name.setText("");
		}
		if (!TextUtils.isEmpty(info.StationName)) {
			// Every run of digits is removed from the stop name, e.g. "Station12North" becomes
			// "StationNorth". The direction and start stop below are stripped the same way.
			address.setText(info.StationName.replaceAll("\\d+", "") + "");
		} else {
			address.setText("");
		}
		if (!TextUtils.isEmpty(info.EnterNo)) {
			export.setText("地铁出口：" + info.EnterNo);
		} else {
			export.setText("");
		}
		if (!TextUtils.isEmpty(info.Direction)) {
			end.setText(info.Direction.replaceAll("\\d+", ""));
		} else {
			end.setText("");
		}
		if (!TextUtils.isEmpty(info.StartStationName)) {
			start.setText(info.StartStationName.replaceAll("\\d+", ""));
		} else {
			start.setText("");
		}
		return convertView;
	}
	public void updateData(List<SubwayStationRoundInfoResult.SBusInfo> infos){
		// Keeps the caller's list reference; null is accepted because getCount then reports zero
		// rows.
		this.mList=infos;
		this.notifyDataSetChanged();
	}
}

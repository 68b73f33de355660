/*
 * Lists scenic spots near a subway station, each row with a name, location, exit number and map
 * icon. updateData replaces the list and notifies the view. getView tags the map icon with its row
 * position and attaches the scenery fragment's listener taken from the hosting
 * NbSubwaySceneryStationActivity, so that listener can tell which row was tapped. Empty fields are
 * cleared so recycled rows show no stale text.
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

public class FragmentSubwayStationSceneryAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubwayStationRoundInfoResult.SSceneryInfo> mList;

	public FragmentSubwayStationSceneryAdapter(Context context) {
		super();
		mContext = context;
		mList = new ArrayList<SubwayStationRoundInfoResult.SSceneryInfo>();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public SubwayStationRoundInfoResult.SSceneryInfo getItem(int position) {
		// Only null and empty lists are guarded; other positions pass straight to List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nb_subway_scenery, null);
		}
		TextView name = ViewHolderUtils.get(convertView, R.id.item_nb_subway_Scenery_name_tv);
		TextView address = ViewHolderUtils.get(convertView, R.id.item_nb_subway_Scenery_adress_tv);
		TextView export = ViewHolderUtils.get(convertView,R.id.item_nb_subway_Scenery_export_tv);
		ImageView map = ViewHolderUtils.get(convertView, R.id.item_nb_subway_Scenery_map_iv);
		
		// The item is read before the listener is wired, but neither step depends on the other.
		SubwayStationRoundInfoResult.SSceneryInfo info = getItem(position);
		map.setTag(position);
		// mContext must be an NbSubwaySceneryStationActivity or this cast fails.
		map.setOnClickListener(((NbSubwaySceneryStationActivity) mContext).adapter.getmFragmentScenery().openSceneryListener);
		
		if (!TextUtils.isEmpty(info.SenceName)) {
			name.setText("" + info.SenceName);
		} else {
			name.setText("");
		}
		if (!TextUtils.isEmpty(info.SenceLocation)) {
			address.setText("" + info.SenceLocation);
		} else {
			address.setText("");
		}
		// The exit number is shown after a fixed label prefix, and the field is cleared when the
		// value is empty.
		if (!TextUtils.isEmpty(info.EnterNo)) {
			export.setText("地铁出口：" + info.EnterNo);
		} else {
			export.setText("");
		}
		return convertView;
	}
	public void updateData(List<SubwayStationRoundInfoResult.SSceneryInfo> infos){
		this.mList=infos;
		// Keeps the caller's list reference; a null list yields zero rows.
		this.notifyDataSetChanged();
	}

}

/*
 * Shows the bicycle points around a subway station as rows of name, location and exit number, with
 * a map icon per row. updateData replaces the backing list and notifies the view. getView tags
 * each map icon with its row position and attaches a click listener owned by the bicycle fragment
 * of the hosting NbSubwaySceneryStationActivity, so one listener can read the tag to tell rows
 * apart.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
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

public class FragmentSubwayStationBicycleAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubwayStationRoundInfoResult.SBikeInfo> mList;

	public FragmentSubwayStationBicycleAdapter(Context context) {
		super();
		mContext = context;
		mList = new ArrayList<SubwayStationRoundInfoResult.SBikeInfo>();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public SubwayStationRoundInfoResult.SBikeInfo getItem(int position) {
		// Only the null and empty cases are guarded; any other position goes straight to List.get.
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
					R.layout.item_nb_subway_bicycle, null);
		}
		TextView name = ViewHolderUtils.get(convertView,
				R.id.item_nb_subway_bicycle_name_tv);
		TextView address = ViewHolderUtils.get(convertView,
				R.id.item_nb_subway_bicycle_adress_tv);
		TextView export = ViewHolderUtils.get(convertView,
				R.id.item_nb_subway_bicycle_export_tv);
		ImageView map = ViewHolderUtils.get(convertView,
				R.id.item_nb_subway_bicycle_map_iv);
		// The position tag is how the one shared listener learns which row's map icon was tapped.
		map.setTag(position);
		// Requires mContext to be an NbSubwaySceneryStationActivity; any other context fails this
		// cast.
		map.setOnClickListener(((NbSubwaySceneryStationActivity) mContext).adapter.getmFragmentBicycle().openBicycleListener);
		SubwayStationRoundInfoResult.SBikeInfo info = getItem(position);
		// Each text is set only when its value is non-null and non-empty, and the exit number gets
		// a fixed label prefix.
		if (null != info.Name&&!info.Name.equals("")) {
			name.setText(info.Name);
		}
		if (null != info.Location&&!info.Location.equals("")) {
			address.setText(info.Location);
		}
		if (null != info.EnterNo&&!info.EnterNo.equals("")) {
			export.setText("地铁出口：" + info.EnterNo);
		}
		return convertView;
	}
	public void updateData(List<SubwayStationRoundInfoResult.SBikeInfo> infos){
		// Stores the caller's list itself, not a copy; null is accepted because getCount then
		// returns 0.
		this.mList=infos;
		this.notifyDataSetChanged();
	}

}

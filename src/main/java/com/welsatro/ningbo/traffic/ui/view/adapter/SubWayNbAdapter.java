/*
 * Draws subway stations as a vertical line. Each row shows the station name, a station dot, up and
 * down connector images and an optional scenery icon. The first row hides its up connector and the
 * last row hides its down connector, so the line ends at the ends of the list. Clicks are handled
 * by listeners held by NbSubwayActivity, which tell rows apart by the position set as each view's
 * tag. updateData swaps in a new list and clearList empties the current one.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.CustomSStationInfo;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.NbSubwayActivity;

import java.util.ArrayList;
import java.util.List;

public class SubWayNbAdapter extends BaseAdapter {

	private Context mContext;

	private List<CustomSStationInfo> mList;

	public SubWayNbAdapter(Context context) {
		super();
		mContext = context;
		mList = new ArrayList<CustomSStationInfo>();
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public CustomSStationInfo getItem(int position) {
		// Returns null when the list is null or empty; otherwise the position must be in range.
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nb_subway, null);
		}
		
		ImageView sceneryIv = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_iv);
		ImageView upIv = ViewHolderUtils.get(convertView, R.id.item_subway_station_up_iv);
		ImageView downIv = ViewHolderUtils.get(convertView, R.id.item_subway_station_down_iv);
		ImageView stationIv = ViewHolderUtils.get(convertView,R.id.item_subway_station_iv);
		TextView stationName = ViewHolderUtils.get(convertView,R.id.item_subway_stationname_tv);
		
		// info is used below without a null check, so this relies on being called only for
		// positions below getCount.
		CustomSStationInfo info = getItem(position);
		
		stationIv.setTag(position);
		sceneryIv.setTag(position);
		stationName.setText(info.Station);
		if(position == 0){
			upIv.setVisibility(View.INVISIBLE);
		} else {
			upIv.setVisibility(View.VISIBLE);
		}
		// With a single station, position 0 is both the first and the last row, so both connectors
		// are hidden.
		if (position == (getCount() - 1)) {
			downIv.setVisibility(View.INVISIBLE);
		} else {
			downIv.setVisibility(View.VISIBLE);
		}
		// The scenery icon is visible only when IfSence equals "1" exactly; an empty or any other
		// value hides it.
		if(!TextUtils.isEmpty(info.IfSence) && info.IfSence.equals("1")){
			sceneryIv.setVisibility(View.VISIBLE);
		}else{
			sceneryIv.setVisibility(View.INVISIBLE);
		}
		
		// The context must be an NbSubwayActivity, or this cast throws ClassCastException.
		sceneryIv.setOnClickListener(((NbSubwayActivity)mContext).openScenery);
		stationIv.setOnClickListener(((NbSubwayActivity)mContext).opeRoute);
		
		// The selected flag on each station chooses between the plain blue dot and the selected
		// dot.
		if(!info.isSelected){
			stationIv.setImageResource(R.drawable.mainview_linepoint_blue);
		} else {
			stationIv.setImageResource(R.drawable.mainview_linepoint_blue_selected);
		}
		
		return convertView;
	}

	public void updateData(List<CustomSStationInfo> list) {
		// The caller's list is kept by reference, so clearList later empties that same list
		// object.
		this.mList = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		// mList must not be null here, and the adapter is notified only when there was something
		// to remove.
		int size = mList.size();
		if(size > 0){
			mList.removeAll(mList);
			notifyDataSetChanged();
		}
	}
}

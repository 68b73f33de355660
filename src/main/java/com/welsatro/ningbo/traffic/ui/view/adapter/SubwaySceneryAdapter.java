/*
 * Lists scenery spots near the subway, with each row showing a name, location, exit number, a
 * detail button and a map icon. Any empty field is set to "" so a recycled row does not keep the
 * previous spot's text. Button clicks go to listeners held by NbSubwaySceneryActivity, which tell
 * spots apart by the position stored in each view's tag.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailSceneryResult.ScenerySpot;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.NbSubwaySceneryActivity;

import java.util.ArrayList;
import java.util.List;

public class SubwaySceneryAdapter extends BaseAdapter {

	private Context mContext;

	private List<ScenerySpot> mList;

	public SubwaySceneryAdapter(Context context) {
		super();
		mContext = context;
		mList = new ArrayList<ScenerySpot>();
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public ScenerySpot getItem(int position) {
		// Returns null when the list is null or empty.
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_subway_scenery, null);
		}
		
		TextView mSceneryName = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_name);
		TextView mSceneryLocation = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_address);
		TextView mSceneryEnterNo = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_export);
		Button mSceneryDetail = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_details);
		ImageView mSceneryMap = ViewHolderUtils.get(convertView, R.id.item_subway_scenery_location);
		
		// mSpot is dereferenced below without a check, so this relies on being called only for
		// positions below getCount.
		ScenerySpot mSpot = getItem(position);
		
		mSceneryMap.setTag(position);
		mSceneryDetail.setTag(position);
		
		// Clearing the text when the name is empty matters because convertView may still show
		// another spot's name.
		if(!TextUtils.isEmpty(mSpot.SenceName)){
			mSceneryName.setText(mSpot.SenceName);
		}else{
			mSceneryName.setText("");
		}
		if(!TextUtils.isEmpty(mSpot.Location)){
			mSceneryLocation.setText(mSpot.Location);
		}else {
			mSceneryLocation.setText("");
		}
		if(!TextUtils.isEmpty(mSpot.EnterNo)){
			// The exit number gets a fixed label prefix; for example, EnterNo "B" shows as
			// "地铁出口:B".
			mSceneryEnterNo.setText("地铁出口:"+mSpot.EnterNo);
		}else {
			mSceneryEnterNo.setText("");
		}
		
		// The context must be an NbSubwaySceneryActivity, or these casts throw ClassCastException.
		mSceneryDetail.setOnClickListener(((NbSubwaySceneryActivity)mContext).openUrl);
		mSceneryMap.setOnClickListener(((NbSubwaySceneryActivity)mContext).openMap);
		return convertView;
	}

	public void updateData(List<ScenerySpot> list) {
		// Passing null is allowed here because getCount returns 0 for a null list.
		this.mList = list;
		notifyDataSetChanged();
	}

}

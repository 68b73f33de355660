/*
 * Shows a list of parking lots, one row each. Every row has a 1-based row number, the lot name,
 * its available count, a "/total" count and a button that opens ParkRouteLineActivity for that
 * lot. Callers pass the list in through setData, and getCount reports zero rows until they do. The
 * list view reuses row views, so each getView call rewrites every field and sets the click
 * listener again.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.ParkRouteLineActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 功能描述：周边停车列表自定义适配器
 */
public class ParkZhoubianListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<ParkResultBean.ParkInfo> mParkInfos;
	HashMap<String, Boolean> map;

	public ParkZhoubianListViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;		
	}

	/**
	 * The list is kept by reference, so later changes to it show only after another setData or
	 * notifyDataSetChanged call.
	 */
	public void setData(LinkedList<ParkResultBean.ParkInfo> mParkInfos) {
		this.mParkInfos = mParkInfos;
		notifyDataSetChanged();
	}

	public int getCount() {
		return  mParkInfos!=null?mParkInfos.size():0;
	}

	public Object getItem(int position) {
		return mParkInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.park_zhoubian_list_item, parent, false);
		}

		TextView tv_park_id = ViewHolderUtils.get(convertView, R.id.tv_park_id);
		TextView tv_park_name = ViewHolderUtils.get(convertView, R.id.tv_park_name);
		TextView tv_park_empty_num = ViewHolderUtils.get(convertView, R.id.tv_park_empty_num);
		TextView tv_park_total_num = ViewHolderUtils.get(convertView, R.id.tv_park_total_num);
		ImageButton ib_to_park = ViewHolderUtils.get(convertView, R.id.ib_to_park);
		// The row position goes into the button's tag, and the listener reads it back at click
		// time; a recycled row gets a new tag here, so a click uses the row it was last bound to.
		ib_to_park.setTag(position);
		
		// Positions are shown 1-based: position 0 shows "1" and position 4 shows "5".
		tv_park_id.setText(String.valueOf(position + 1));
		tv_park_name.setText(mParkInfos.get(position).ParkName);
		tv_park_empty_num.setText(mParkInfos.get(position).ParkAvailLoad);
		// The slash makes the total read after the available count, e.g. available "12" and total
		// "80" show as "12" and "/80".
		tv_park_total_num.setText("/"+mParkInfos.get(position).ParkAccountLoad);
		
		ib_to_park.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// 跳转至停车线路页面
				Intent intent = new Intent(mContext,ParkRouteLineActivity.class);
				// The ParkInfo is cast to Serializable for the extra; if the object does not
				// implement it, the cast throws ClassCastException when the button is clicked.
				intent.putExtra("parkinfo", (Serializable) mParkInfos.get(position));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}

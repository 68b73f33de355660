/*
 * Lists public bike stations: addData replaces the shown list and triggers a redraw, and getView
 * fills each row from the BikeBean at its position with a 1-based row number, name, location and
 * distance.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.BikeResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class BikeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BikeResult.BikeBean> mBikeBean;
	
	public BikeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/** 
	* @Title: addData 
	* @Description:添加数据，刷新ui
	*/
	public void addData(ArrayList<BikeResult.BikeBean> mBikeBean) {

		this.mBikeBean =  mBikeBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Null and empty lists both count as zero rows, so no row is drawn before data arrives.
		return mBikeBean != null && mBikeBean.size() > 0 ? mBikeBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position < getCount() ? mBikeBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.publicbike_listview_item, parent, false);
		}
		
		TextView  tv_bike_number= ViewHolderUtils.get(convertView, R.id.tv_bike_number);
		TextView  tv_bike_name= ViewHolderUtils.get(convertView, R.id.tv_bike_name);
		TextView  tv_bike_address= ViewHolderUtils.get(convertView, R.id.tv_bike_address);
		TextView  tv_bike_distance= ViewHolderUtils.get(convertView, R.id.tv_bike_distance);
		
		// getView only runs for positions below getCount, so this lookup stays inside the list.
		BikeResult.BikeBean mBike = mBikeBean.get(position);
		// The row number is the position plus one, so the first row reads 1.
		tv_bike_number.setText(String.valueOf(position+1));
		tv_bike_name.setText(mBike.Name);
		tv_bike_address.setText(mBike.Location);
		// Distance is shown as given with a " 米" suffix; nothing here converts or rounds it.
		tv_bike_distance.setText(String.valueOf(mBike.Distance) + " 米");
		return convertView;
	}

}

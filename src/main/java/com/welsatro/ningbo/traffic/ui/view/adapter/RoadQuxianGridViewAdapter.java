/*
 * Fills a grid with county cells, each showing CountyName and CountyVideoCount as text. setData
 * swaps in a new list by reference and redraws. The constructor starts with an empty list, so the
 * grid shows no cells before data arrives, and a null list also gives zero cells through getCount.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 
 * 功能描述： 区县gridview适配器
 */
public class RoadQuxianGridViewAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<QuXianResult.QuxianItem> mQuxianItems;

	public RoadQuxianGridViewAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mQuxianItems=new ArrayList<QuXianResult.QuxianItem>();
	}

	public void setData(ArrayList<QuXianResult.QuxianItem> mQuxianItems) {
		this.mQuxianItems=mQuxianItems;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mQuxianItems!=null?mQuxianItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mQuxianItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when the grid offers no view to reuse; reused cells are
			// fully rewritten below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.road_quxian_gridview_item, parent, false);
		}
		
		TextView tv_quxian_name=ViewHolderUtils.get(convertView, R.id.tv_quxian_name);
		TextView tv_quxian_vedio_num=ViewHolderUtils.get(convertView, R.id.tv_quxian_vedio_num);

		if(mQuxianItems!=null) {
			tv_quxian_name.setText(mQuxianItems.get(position).CountyName);
			// String.valueOf turns the count into text, e.g. 7 becomes "7"; if the count is an
			// int, passing it bare to setText would be read as a string resource id.
			tv_quxian_vedio_num.setText(String.valueOf(mQuxianItems.get(position).CountyVideoCount));
		}

		return convertView;
	}

}

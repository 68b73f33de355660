/*
 * Shows one bus line name per row from the list passed to addData. Until addData is called the
 * list is null, so getCount returns 0 and no rows are drawn.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineInfo;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class TimeSearchAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AllBusLineInfo> mAllBusLineInfo;

	public TimeSearchAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Despite its name, addData replaces the whole list rather than appending to it.
	 */
	public void addData(ArrayList<AllBusLineInfo> mAllBusLineInfo) {
		this.mAllBusLineInfo = mAllBusLineInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAllBusLineInfo != null ? mAllBusLineInfo.size() : 0;
	}

	@Override
	public AllBusLineInfo getItem(int position) {
		// Positions at or past getCount return null instead of throwing.
		return position < getCount() ? mAllBusLineInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.zhangshanggongjiao_timesearch_item, parent, false);
		}
		TextView tv_busname = ViewHolderUtils.get(convertView,
				R.id.tv_timesearch_item);
		// The list is read directly, so this relies on positions staying below getCount.
		tv_busname.setText(mAllBusLineInfo.get(position).LineName);
		return convertView;
	}
}

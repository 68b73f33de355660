/*
 * Shows a set of rating labels as grid buttons. Each label is highlighted when its entry in the
 * public isSelect array is true. Code holding the adapter can change those flags, and the change
 * appears the next time the grid redraws.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class DaiJiaPingjiaGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mPingjiaList;
	/**
	 * One flag per label, index-aligned with mPingjiaList; null until setData runs.
	 */
	public boolean[] isSelect;

	public DaiJiaPingjiaGridViewAdapter(Context context) {
		mContext = context;
		mPingjiaList = new ArrayList<String>();
	}

	public void setData(ArrayList<String> pingjiaLists) {
		mPingjiaList = pingjiaLists;
		// Each call allocates a new all-false array sized to the new list, clearing earlier
		// selections. The list must not be null because its size is read here.
		isSelect = new boolean[mPingjiaList.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPingjiaList != null ? mPingjiaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPingjiaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.daijia_pingjia_item, parent, false);
		}

		// 评价标签
		Button btn_pingjia_item = (Button) ViewHolderUtils.get(convertView, R.id.btn_pingjia_item);
		btn_pingjia_item.setText(mPingjiaList.get(position));
		
		// The background is set in both branches so a recycled button never keeps another
		// position's highlight.
		if (isSelect[position]) {
			btn_pingjia_item.setBackgroundResource(R.drawable.yl_bluebtn);
		} else {
			btn_pingjia_item.setBackgroundResource(R.drawable.pingjia_unselect);
		}
		return convertView;
	}
}

/*
 * Shows a list of strings as a column of buttons, one per string, with the text of each entry on
 * its button. A button gets the blue background when its flag in the public isSelect array is true
 * and the unselected background otherwise. setData swaps in a new list, allocates a fresh
 * all-false array of the same length and asks the view to redraw. Code outside this class flips
 * isSelect entries directly, so it must request a redraw itself.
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

public class YuYueOrderAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mPingjiaList;
	
	/**
	 * Holds one flag per list entry, indexed like mPingjiaList. setData recreates the array, so
	 * any flags set earlier are lost whenever new data arrives.
	 */
	public boolean[] isSelect;

	public YuYueOrderAdapter(Context context) {
		mContext = context;
		mPingjiaList = new ArrayList<String>();
	}
	
	
	
	public void setData(ArrayList<String> pingjiaList){
		mPingjiaList = pingjiaList;
		isSelect = new boolean[mPingjiaList.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPingjiaList != null ? mPingjiaList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mPingjiaList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.daijia_pingjia_item, parent, false);
		}
		Button btn_pingjia_item = ViewHolderUtils.get(convertView,R.id.btn_pingjia_item);
		btn_pingjia_item.setText(mPingjiaList.get(position));
		if(isSelect[position]){
			btn_pingjia_item.setBackgroundResource(R.drawable.yl_bluebtn);
		}else{
			btn_pingjia_item.setBackgroundResource(R.drawable.pingjia_unselect);
		}
			
		
		return convertView;
	}

}

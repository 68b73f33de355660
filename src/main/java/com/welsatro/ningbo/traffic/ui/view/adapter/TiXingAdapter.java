/*
 * Supplies six fixed station-reminder options as single-text rows for a popup list, with the row
 * position doubling as the item id.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

public class TiXingAdapter extends BaseAdapter {

	/**
	 * The array is public, and getCount reads its length, so replacing the array changes the
	 * number of rows.
	 */
	public String tixing[] = { "当前站提醒", "提前1站提醒", "提前2站提醒", "提前3站提醒", "提前4站提醒",
			"提前5站提醒" };

	private Context mContext;

	public TiXingAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return tixing.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null, but a negative position still throws.
		return position < getCount() ? tixing[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gongjiao_popup_tixing, parent, false);
		}
		TextView tv_tixing = ViewHolderUtils.get(convertView, R.id.tv_tixing);
		tv_tixing.setText(tixing[position]);
		return convertView;
	}
}

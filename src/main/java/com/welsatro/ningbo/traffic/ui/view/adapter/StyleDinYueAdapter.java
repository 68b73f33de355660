/*
 * Shows a fixed list of subscription type names, each next to a check image. getView sets the text
 * color by row position and picks the checked or unchecked drawable from the styleState entry at
 * the same index, which callers replace through setSeclection.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

/**
 * 订阅类型列表的Adapter
 */
public class StyleDinYueAdapter extends BaseAdapter {

	private String[] styleName = { "出行早报", "掌上公交" };

	/**
	 * The default array has six entries, all false. getView indexes it by row position, so any
	 * replacement array needs at least as many entries as styleName.
	 */
	private boolean[] styleState = new boolean[6];

	private Context mContext;

	public StyleDinYueAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/** 设置选中背景 */
	public void setSeclection(boolean[] styleState) {
		// The caller's array is stored by reference, so later changes the caller makes to it show
		// on the next redraw.
		this.styleState = styleState;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return styleName.length;
	}

	@Override
	public Object getItem(int position) {
		return styleName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(mContext,
					R.layout.style_dinyue_lv_item, null);
		}
		TextView iv_style_dinyue_yh = ViewHolderUtils.get(convertView,
				R.id.iv_style_dinyue_yh);
		TextView tv_style_dinyue_yh = ViewHolderUtils.get(convertView,
				R.id.tv_style_dinyue_yh);
		tv_style_dinyue_yh.setText(styleName[position]);
		// Rows at position 2 or later are grey and rows 0 and 1 are black.
		if (position > 1) {
			tv_style_dinyue_yh.setTextColor(mContext.getResources().getColor(
					R.color.grey));
		} else {
			tv_style_dinyue_yh.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		// A true entry shows the checked drawable and a false entry shows the unchecked one.
		if (styleState[position]) {
			iv_style_dinyue_yh
					.setBackgroundResource(R.drawable.illegal_login_checked);
		} else {
			iv_style_dinyue_yh
					.setBackgroundResource(R.drawable.illegal_login_check);
		}
		return convertView;
	}

}

/*
 * Shows an array of strings as single-choice rows, each with a label and a button whose background
 * switches between a checked and an unchecked drawable. getView picks the checked row in one of
 * two ways. If the typeNameTwo field of the GlobalBean singleton holds a non-empty string, the row
 * whose text equals it is checked. Otherwise the row at mSelectedIndex is checked. setData resizes
 * isSelect, but nothing in this class reads it.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

/**
 * 代驾下单adapter
 * 
 */
public class YuYueXiaDanAdapter extends BaseAdapter {
	private Context mContext;
	private String[] yuyueType;
	public boolean[] isSelect;

	public YuYueXiaDanAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Starts at 0, so the first row shows as checked until setSeclection changes it. That method
	 * does not call notifyDataSetChanged, so a redraw must be requested separately.
	 */
	private int mSelectedIndex = 0;

	// 设置选择项
	public void setSeclection(int position) {
		mSelectedIndex = position;
	}

	public void setData(String[] cityList) {
		yuyueType = cityList;

		isSelect = new boolean[yuyueType.length];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return yuyueType != null ? yuyueType.length : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return yuyueType[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_yuyue_xiadan, parent, false);
		}

		LinearLayout ll_xiadan = ViewHolderUtils.get(convertView,
				R.id.ll_xiadan);
		Button btn_xiadan = ViewHolderUtils.get(convertView, R.id.btn_xiadan);
		
		btn_xiadan.setBackgroundResource(R.drawable.danxuan);
		
		TextView tv_xiadan = ViewHolderUtils.get(convertView, R.id.tv_xiadan);
		tv_xiadan.setText(yuyueType[position]);

		// For example, with rows {"A","B"}, typeNameTwo "B" and mSelectedIndex 0, only row 1 is
		// checked, because mSelectedIndex is ignored on this branch.
		if (GlobalBean.getInstance().typeNameTwo != null
				&& !"".equals(GlobalBean.getInstance().typeNameTwo)) {
			if (GlobalBean.getInstance().typeNameTwo.equals(yuyueType[position])) {
				btn_xiadan.setBackgroundResource(R.drawable.danxuaned);
			}else {
				btn_xiadan.setBackgroundResource(R.drawable.danxuan);
			}
		} else {
			//设置选中项颜色
			if (this.mSelectedIndex == position) {
				btn_xiadan.setBackgroundResource(R.drawable.danxuaned);
			} else {
				btn_xiadan.setBackgroundResource(R.drawable.danxuan);
			}

		}

		return convertView;
	}

}

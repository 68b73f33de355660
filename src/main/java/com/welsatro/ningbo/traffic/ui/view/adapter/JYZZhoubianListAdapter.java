/*
 * Backs a ListView with a list of JYZInfo station records. setData swaps in a new list and
 * triggers a redraw. getView inflates a row or reuses one, then shows a 1-based row number, the
 * station name and address, and a label whose visibility follows IfSurfing. The image and position
 * button in every row are kept invisible.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.JYZResultBean;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.LinkedList;

public class JYZZhoubianListAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Holds the caller's list by reference, so changes made to it later show up after the next
	 * notifyDataSetChanged.
	 */
	private LinkedList<JYZResultBean.JYZInfo> mJYZInfos;

	public JYZZhoubianListAdapter(Context context) {
		this.mContext = context;
		// A new adapter starts with no rows until setData gives the stations.
		if (mJYZInfos == null) {
			mJYZInfos = new LinkedList<JYZResultBean.JYZInfo>();
		}
	}

	/**
	 * Accepts null too, in which case getCount reports 0 rows.
	 */
	public void setData(LinkedList<JYZResultBean.JYZInfo> data) {
		mJYZInfos = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJYZInfos != null ? mJYZInfos.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Expects position in 0..getCount()-1; LinkedList.get walks the nodes to reach it.
		return mJYZInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jyz_list_item, arg2, false);
		}

		ImageView iv_jyz_img = ViewHolderUtils.get(convertView, R.id.iv_jyz_img);
		TextView tv_jyz_id = ViewHolderUtils.get(convertView, R.id.tv_jyz_id);
		TextView tv_jyz_name = ViewHolderUtils.get(convertView, R.id.tv_jyz_name);
		TextView tv_jyz_add = ViewHolderUtils.get(convertView, R.id.tv_jyz_add);
		ImageButton ib_jyz_position = ViewHolderUtils.get(convertView, R.id.ib_jyz_position);
		TextView tv_jyz_yizhifu = ViewHolderUtils.get(convertView, R.id.tv_jyz_yizhifu);

		/** 附近首页列表不用显示的控件隐藏或不渲染 */
		iv_jyz_img.setVisibility(View.INVISIBLE);
		// INVISIBLE rather than GONE keeps the hidden views' space, so the text keeps its place in
		// the row.
		ib_jyz_position.setVisibility(View.INVISIBLE);
		tv_jyz_id.setVisibility(View.VISIBLE);
		// Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
		tv_jyz_id.setText(String.valueOf(position + 1));
		if (!TextUtils.isEmpty(mJYZInfos.get(position).StationName)) {
			tv_jyz_name.setText(mJYZInfos.get(position).StationName);
		}
		if (!TextUtils.isEmpty(mJYZInfos.get(position).StationAdd)) {
			tv_jyz_add.setText(mJYZInfos.get(position).StationAdd);
		}

		/** 判断是否已支付 */
		if (!(mJYZInfos.get(position).IfSurfing == 0)) {
			tv_jyz_yizhifu.setVisibility(View.VISIBLE);
		} else {
			tv_jyz_yizhifu.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}

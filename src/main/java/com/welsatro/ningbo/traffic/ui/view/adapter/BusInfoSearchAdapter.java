package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 长途客车目的地搜索历史列表
 */
public class BusInfoSearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and shown in the same order, so a clicked position indexes the caller's
	 * list directly.
	 */
	private ArrayList<String> mHistory;

	public BusInfoSearchAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void addData(ArrayList<String> history) {
		this.mHistory = history;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mHistory != null ? mHistory.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? mHistory.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same one-line row as the hub dropdown of GongjiaoShuNiuAdapter.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.zhangshanggongjiao_circum_shuniu_item, parent, false);
		}
		TextView tv_shuniu_item = ViewHolderUtils.get(convertView, R.id.tv_shuniu_item);
		tv_shuniu_item.setText(mHistory.get(position));
		return convertView;
	}
}

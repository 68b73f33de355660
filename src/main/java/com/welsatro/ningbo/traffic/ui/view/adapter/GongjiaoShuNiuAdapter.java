/*
 * Shows each string from the list passed to addData as one row. addData only stores the reference,
 * so the caller must call notifyDataSetChanged to make new names appear.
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

import java.util.ArrayList;

public class GongjiaoShuNiuAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mShuNiuName;

	public GongjiaoShuNiuAdapter(Context context) {
		super();
		this.mContext = context;
		// No data exists yet at this point, so this notification only reports an empty list.
		notifyDataSetChanged();
	}

	public void addData(ArrayList<String> shuniuName) {
		this.mShuNiuName = shuniuName;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so getView is not reached before addData.
		return mShuNiuName != null ? mShuNiuName.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? mShuNiuName.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
           LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.zhangshanggongjiao_circum_shuniu_item, parent, false);
		}
		TextView tv_shuniu_item = ViewHolderUtils.get(convertView, R.id.tv_shuniu_item);
		// The string is shown exactly as stored, with no null or empty check.
		tv_shuniu_item.setText(mShuNiuName.get(position));

		return convertView;
	}

}

/*
 * Shows a checklist of strings in the set_daolu_item layout, each row with its text and a green or
 * gray tick. setData installs the list together with a parallel boolean array and notifies the
 * view. isSelect is public, so its flags can be changed and then shown on the next refresh.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

public class GerenSetDaoluAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<String> mDaoluList;

	public boolean[] isSelect;

	public GerenSetDaoluAdapter(Context context) {

		mContext = context;

		mDaoluList = new ArrayList<String>();
	}

	/**
	 * isSelect must be at least as long as data, since getView indexes it by row position.
	 */
	public void setData(ArrayList<String> data, boolean[] isSelect) {
		mDaoluList = data;

		this.isSelect = isSelect;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mDaoluList != null ? mDaoluList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mDaoluList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.set_daolu_item, parent, false);

		}

		ImageView iv_gou = ViewHolderUtils.get(convertView, R.id.iv_gou);

		TextView tv_name = ViewHolderUtils.get(convertView, R.id.tv_name);

		tv_name.setText(mDaoluList.get(position));

		// A true flag shows the green tick and false shows the gray one, e.g. {true, false} marks
		// only the first row.
		if (isSelect[position]) {

			iv_gou.setBackgroundResource(R.drawable.green_gou);
		} else {

			iv_gou.setBackgroundResource(R.drawable.gray_gou);
		}

		return convertView;
	}

}

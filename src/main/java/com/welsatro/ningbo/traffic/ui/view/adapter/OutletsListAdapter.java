/*
 * Lists service outlets from an array of comma-separated strings, one row per entry, split into
 * name, address and time. setData swaps the array and redraws. destoryRes releases the array,
 * context and inflater, after which the adapter must not be asked for views. Rows keep a
 * HolderView in the view tag, so a recycled row skips the findViewById lookups.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

public class OutletsListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	String[] arr;

	public void setData(String[] arr) {
		this.arr = arr;
		this.notifyDataSetChanged();
	}

	public OutletsListAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return arr == null ? 0 : arr.length;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds or null check, so callers must stay below getCount.
		return arr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hold;
		if (convertView == null) {
			convertView = (View) inflater.inflate(
					R.layout.adapter_outlets_item, null);
			hold = new HolderView();
			hold.outlets_item_name_tv = (TextView) convertView
					.findViewById(R.id.outlets_item_name_tv);
			hold.outlets_item_address_tv = (TextView) convertView
					.findViewById(R.id.outlets_item_address_tv);
			hold.outlets_item_time_tv = (TextView) convertView
					.findViewById(R.id.outlets_item_time_tv);
			convertView.setTag(hold);
		} else {
			hold = (HolderView) convertView.getTag();
		}

		// each entry is "name,address,time"
		String[] tmp = arr[position].split(",");
		// Only entries with exactly three parts are shown, so "A,B,C" fills all three fields while
		// "A,B" sets nothing. Note that split drops trailing empty strings, so "A,B," yields 2
		// parts and is skipped.
		if (tmp != null && tmp.length == 3) {
			hold.outlets_item_name_tv.setText(tmp[0]);
			hold.outlets_item_address_tv.setText(tmp[1]);
			hold.outlets_item_time_tv.setText(tmp[2]);
		}

		return convertView;
	}

	class HolderView {
		public TextView outlets_item_name_tv, outlets_item_address_tv,
				outlets_item_time_tv;
	}
	public void destoryRes() {
		arr = null;
		// Notifies before dropping the inflater, so the list rebuilds with a count of zero.
		notifyDataSetChanged();
		mContext = null;
		inflater = null;
	}
}

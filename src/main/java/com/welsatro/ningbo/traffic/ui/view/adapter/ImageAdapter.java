/*
 * Splits a semicolon-separated string of image addresses into entries and shows each one in a
 * gallery cell through Universal Image Loader, with caching in memory and on disk. addData
 * replaces the entries and refreshes the view.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	public String vssi;
	public String[] imgs;

	public ImageAdapter(Context context) {
		this.mContext = context;
	}

	public void addData(String data) {
		this.vssi = data;
		String str = data;
		// Trailing empty strings are dropped by split, so "a;b;" gives 2 entries while "a;;b"
		// gives 3.
		imgs = str.split(";");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgs != null ? imgs.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? imgs[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery, null);
		}
		ImageView iv_gallery = ViewHolderUtils.get(convertView, R.id.iv_gallery);

		// These options are rebuilt on every bind with the same settings.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();

		// ImageLoader must have been initialised with a configuration before this call, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(imgs[position],iv_gallery,displayImageOptions);

		return convertView;
	}

}

/*
 * Lists the name of each PoiInfo handed to addData, one TextView per row inflated from
 * gongjiaohuancheng_item. addData replaces the list reference and refreshes at once.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.List;

public class GongJiaoHuanChengAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> mPoiInfo;

	public GongJiaoHuanChengAdapter(Context context) {
		this.mContext = context;
	}

	public void addData(List<PoiInfo> data) {
		this.mPoiInfo = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both a null list and an empty one give zero rows.
		return mPoiInfo != null && mPoiInfo.size() > 0 ? mPoiInfo.size() : 0;
	}

	@Override
	public PoiInfo getItem(int position) {
		return position < getCount() ? mPoiInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gongjiaohuancheng_item, parent, false);
		}
		TextView tv_gjhc_item = ViewHolderUtils.get(convertView, R.id.tv_gjhc_item);
		// getItem returns null only past the count, and getView is called only for positions
		// within it.
		tv_gjhc_item.setText(getItem(position).name);

		return convertView;
	}

}

package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 到站提醒：线路全部站点的选择列表，行顺序与 result.items 一致（点击按下标取站点）
 */
public class GongJiaoClickAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo> items;

	public GongJiaoClickAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void addData(SearchBusLineAllStationResult result) {
		this.items = result != null ? result.items : null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same row as the reminder popup's TiXingAdapter.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gongjiao_popup_tixing, parent, false);
		}
		TextView tv_tixing = ViewHolderUtils.get(convertView, R.id.tv_tixing);
		String name = items.get(position).StationName;
		// Digits are stripped, as on the label set when a station is chosen.
		tv_tixing.setText(name != null ? name.replaceAll("\\d+", "") : "");
		return convertView;
	}
}

/*
 * Fills a grid of park cells from a list of parks and shows at most six cells. The cell at
 * position 3 is replaced by a "more" entry. The other cells show the name, available spaces and
 * total spaces of the park at the same index. setData swaps the list and redraws.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.LinkedList;

public class ParkGridAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<ParkResultBean.ParkInfo> mParkInfos;

	public ParkGridAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(LinkedList<ParkResultBean.ParkInfo> parkInfo) {
		this.mParkInfos = parkInfo;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0; otherwise the count is min(size, 6), so 10 parks give 6 cells and 4
		// parks give 4.
		return mParkInfos!=null ? mParkInfos.size() > 6 ? 6 : mParkInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null check, so this must only be called for positions below getCount.
		return mParkInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.park_grid_item, parent, false);
		}
		TextView tv_more = ViewHolderUtils.get(convertView, R.id.tv_more);
		RelativeLayout rl_park = ViewHolderUtils.get(convertView, R.id.rl_park);
		TextView tv_park_name = ViewHolderUtils.get(convertView, R.id.tv_park_name);
		TextView tv_park_avail_num = ViewHolderUtils.get(convertView, R.id.tv_park_avail_num);
		TextView tv_park_total_num = ViewHolderUtils.get(convertView, R.id.tv_park_total_num);

		// the fourth cell shows the "more" entry instead of a park
		if (position == 3) {
			// Because position 3 shows "more", the park at index 3 is never displayed, and with
			// fewer than four parks this cell never appears.
			rl_park.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
		} else {
			rl_park.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			// Each field is set only when its value is non-empty. The total is prefixed with "/",
			// so the pair reads, for example, "12" and "/50".
			if (!TextUtils.isEmpty(mParkInfos.get(position).ParkName)) {
				tv_park_name.setText(mParkInfos.get(position).ParkName);
			}
			if (!TextUtils.isEmpty(mParkInfos.get(position).ParkAvailLoad)) {
				tv_park_avail_num.setText(mParkInfos.get(position).ParkAvailLoad);
			}
			if (!TextUtils.isEmpty(mParkInfos.get(position).ParkAccountLoad)) {
				tv_park_total_num.setText("/" + mParkInfos.get(position).ParkAccountLoad);
			}
		}
		return convertView;
	}
}

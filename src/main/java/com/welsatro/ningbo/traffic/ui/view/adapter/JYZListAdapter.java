/*
 * Shows the records from JYZResultBean as rows, each with a logo chosen by Brand, the StationName
 * and StationAdd texts, a marker that depends on IfSurfing, and a button that opens
 * JYZPositionActivity. setData replaces the list and refreshes at once. The button hands the
 * record's Lon and Lat to the new activity as extras.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.welsatro.ningbo.traffic.ui.view.JYZPositionActivity;

import java.util.LinkedList;

public class JYZListAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<JYZResultBean.JYZInfo> mJYZInfos;

	public JYZListAdapter(Context context) {
		mContext = context;
	}

	public void setData(LinkedList<JYZResultBean.JYZInfo> jyzInfos) {
		this.mJYZInfos = jyzInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJYZInfos != null ? mJYZInfos.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mJYZInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jyz_list_item, parent, false);

		ImageView iv_jyz_img = ViewHolderUtils.get(convertView, R.id.iv_jyz_img);
		TextView tv_jyz_name = ViewHolderUtils.get(convertView, R.id.tv_jyz_name);
		TextView tv_jyz_add = ViewHolderUtils.get(convertView, R.id.tv_jyz_add);
		ImageButton ib_jyz_position = ViewHolderUtils.get(convertView, R.id.ib_jyz_position);
		TextView tv_jyz_yizhifu = ViewHolderUtils.get(convertView, R.id.tv_jyz_yizhifu);

		// Brand 1 maps to jyz_logo2 and Brand 2 to jyz_logo1; any other value sets no background,
		// so a recycled row keeps its previous logo.
		if (mJYZInfos.get(position).Brand == 1) {
			iv_jyz_img.setBackgroundResource(R.drawable.jyz_logo2);
		} else if (mJYZInfos.get(position).Brand == 2) {
			iv_jyz_img.setBackgroundResource(R.drawable.jyz_logo1);
		}

		// An empty or null name leaves the text unchanged, so a recycled row may keep the name it
		// showed last; the address below behaves the same way.
		if (!TextUtils.isEmpty(mJYZInfos.get(position).StationName)) {
			tv_jyz_name.setText(mJYZInfos.get(position).StationName);
		}

		if (!TextUtils.isEmpty(mJYZInfos.get(position).StationAdd)) {
			tv_jyz_add.setText(mJYZInfos.get(position).StationAdd);
		}

		// A value of 0 makes the marker INVISIBLE, which keeps its space in the layout, and any
		// other value shows it.
		if (mJYZInfos.get(position).IfSurfing == 0) {
			tv_jyz_yizhifu.setVisibility(View.INVISIBLE);
		} else {
			tv_jyz_yizhifu.setVisibility(View.VISIBLE);
		}

		// The position is stored on the button so that a recycled button opens its current row
		// rather than the row it was first bound to.
		ib_jyz_position.setTag(position);
		ib_jyz_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int index = (Integer) arg0.getTag();
				Intent intent = new Intent(mContext, JYZPositionActivity.class);
				// Lon and Lat are sent under the keys "lon" and "lat", typed as their fields are,
				// and the receiving activity reads them back under those keys.
				intent.putExtra("lon", mJYZInfos.get(index).Lon);
				intent.putExtra("lat", mJYZInfos.get(index).Lat);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}

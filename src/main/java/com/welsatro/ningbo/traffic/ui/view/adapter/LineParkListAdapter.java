/*
 * Drives an expandable list of parking lots. Each group row shows a park's name and free/total
 * spaces. Its single child row shows the address, phone, price, the free count spread over four
 * digit boxes, and a refresh button. Refresh sends the park's id, with device and city values,
 * through HttpNetWork. A reply with ReturnCode 0 replaces that park in the same list and redraws;
 * any other reply shows a toast.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LineParkListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Read by the group and child views and changed in place by the refresh callback, which swaps
	 * entries by index.
	 */
	private List<ParkResultBean.ParkInfo> parks;

	public LineParkListAdapter(Context context, List<ParkResultBean.ParkInfo> parks) {
		this.mContext = context;
		this.parks = parks;
		if (this.parks == null) {
			this.parks = new LinkedList<ParkResultBean.ParkInfo>();
		}
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	public void setData(List<ParkResultBean.ParkInfo> data) {
		this.parks = data;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return 0;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(final int position, int arg1, boolean arg2, View convertView, ViewGroup arg4) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.line_park_detail, arg4, false);
		}

		TextView tv_line_park_addr = ViewHolderUtils.get(convertView, R.id.tv_line_park_addr);
		TextView tv_line_park_tel = ViewHolderUtils.get(convertView, R.id.tv_line_park_tel);
		TextView tv_line_park_price = ViewHolderUtils.get(convertView, R.id.tv_line_park_price);
		TextView tv_num_1 = ViewHolderUtils.get(convertView, R.id.tv_num_1);
		TextView tv_num_2 = ViewHolderUtils.get(convertView, R.id.tv_num_2);
		TextView tv_num_3 = ViewHolderUtils.get(convertView, R.id.tv_num_3);
		TextView tv_num_4 = ViewHolderUtils.get(convertView, R.id.tv_num_4);
		ImageButton ib_line_park_refresh = ViewHolderUtils.get(convertView, R.id.ib_line_park_refresh);
		// The group index goes on the button so the click handler knows which park to refresh.
		ib_line_park_refresh.setTag(position);

		if (!TextUtils.isEmpty(parks.get(position).ParkAdd)) {
			tv_line_park_addr.setText("地址：" + parks.get(position).ParkAdd);
		} else {
			tv_line_park_addr.setText("地址：暂无");
		}

		if (!TextUtils.isEmpty(parks.get(position).ParkTel)) {
			tv_line_park_tel.setText("电话：" + parks.get(position).ParkTel);
		} else {
			// With no phone number, the line is removed from the layout instead of showing a
			// placeholder as the address does.
			tv_line_park_tel.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(parks.get(position).ParkPay)) {
			tv_line_park_price.setText("价格：" + parks.get(position).ParkPay);
		} else {
			tv_line_park_price.setVisibility(View.GONE);
		}

		// The free count is right-aligned into four boxes and padded on the left with "0". So "37"
		// gives 0,0,3,7 and "5" gives 0,0,0,5. A string longer than four characters matches no
		// branch and leaves the boxes as they were.
		if (!TextUtils.isEmpty(parks.get(position).ParkAvailLoad)) {
			String nums = parks.get(position).ParkAvailLoad;
			if (nums.length() == 1) {
				tv_num_1.setText("0");
				tv_num_2.setText("0");
				tv_num_3.setText("0");
				tv_num_4.setText(nums);
			} else if (nums.length() == 2) {
				tv_num_1.setText("0");
				tv_num_2.setText("0");
				tv_num_3.setText(nums.substring(0, 1));
				tv_num_4.setText(nums.substring(1));
			} else if (nums.length() == 3) {
				tv_num_1.setText("0");
				tv_num_2.setText(nums.substring(0, 1));
				tv_num_3.setText(nums.substring(1, 2));
				tv_num_4.setText(nums.substring(2));
			} else if (nums.length() == 4) {
				tv_num_1.setText(nums.substring(0, 1));
				tv_num_2.setText(nums.substring(1, 2));
				tv_num_3.setText(nums.substring(2, 3));
				tv_num_4.setText(nums.substring(3));
			}
		}

		/* 刷新监听 */
		ib_line_park_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Declared final so the network callback can still use it after onClick returns.
				final int index = (Integer) arg0.getTag();

				Map<String, Object> params = new HashMap<String, Object>();
				// The request carries phone type 0, the stored device IMSI, the current city id
				// and this park's id.
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("ParkId", parks.get(index).ParkId);

				HttpNetWork netWork = new HttpNetWork(mContext, new PerformCallBack() {

					@Override
					public void performDone(Object object, int type) {
						// The result is cast to ParkInfo. A null result takes the busy-message
						// branch, and a nonzero ReturnCode shows the server's ReturnMessage.
						ParkResultBean.ParkInfo temp = (ParkResultBean.ParkInfo) object;
						if (temp != null) {
							if (temp.ReturnCode == 0) {
								// Removing and then adding at the same index keeps the park's
								// place: refreshing park 2 of 5 leaves the new data at index 2.
								parks.remove(index);
								parks.add(index, temp);
								notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, temp.ReturnMessage, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					}
				});

				// ParkInfo is an inner class, so it is created through a ParkResultBean instance.
				// It is handed to setObject before doRequest starts the call.
				ParkResultBean resultBean = new ParkResultBean();
				ParkResultBean.ParkInfo info = resultBean.new ParkInfo();
				netWork.setObject(info);
				netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/GetPark", params, true);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null list gives null here instead of an exception.
		return parks != null ? parks.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return parks != null ? parks.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.line_park_list_item, parent, false);
		}

		TextView tv_line_park_name = ViewHolderUtils.get(convertView, R.id.tv_line_park_name);
		TextView tv_line_park_empty_num = ViewHolderUtils.get(convertView, R.id.tv_line_park_empty_num);
		TextView tv_line_park_total_num = ViewHolderUtils.get(convertView, R.id.tv_line_park_total_num);

		// An empty field keeps the text the reused row already had. The total follows the free
		// count with a slash, for example "12" and "/80".
		if (!TextUtils.isEmpty(parks.get(position).ParkName)) {
			tv_line_park_name.setText(parks.get(position).ParkName);
		}
		if (!TextUtils.isEmpty(parks.get(position).ParkAvailLoad)) {
			tv_line_park_empty_num.setText(parks.get(position).ParkAvailLoad);
		}
		if (!TextUtils.isEmpty(parks.get(position).ParkAccountLoad)) {
			tv_line_park_total_num.setText("/" + parks.get(position).ParkAccountLoad);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}

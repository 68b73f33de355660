/*
 * Shows drivers in an expandable list. Each group row holds one driver's photo, name, driving age
 * and rating. Each group has exactly one child row, with the service count, licence number, an
 * evaluation summary and a select button. The button sends the driver's id and name to
 * DaiJiaDriverListActivity.onSelect, casting the context to that activity, so any other context
 * throws ClassCastException. The list starts empty, and setData swaps it out whole.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver.DriverItem;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver.DriverItem.DriverItemEvalutionItem;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaDriverListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class DaiJiaDriverListAdapter extends BaseExpandableListAdapter{
    
	private Context mContext;
	private ArrayList<DriverItem> mDaiJiaDrivers;
	
	public DaiJiaDriverListAdapter(Context context) {
		mContext = context;
		mDaiJiaDrivers = new ArrayList<DriverItem>();
	}
	
	public void setData(ArrayList<DriverItem> daijiadrivers){
		mDaiJiaDrivers = daijiadrivers;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a boxed 0 rather than data; the child view reads its driver through getGroup
		// instead.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View viewLayout = convertView;
		if (viewLayout == null) {
			viewLayout = LayoutInflater.from(mContext).inflate(
				R.layout.daijia_driverlist_item_child, parent, false);
		}
		TextView tv_driver_count = ViewHolderUtils.get(viewLayout, R.id.tv_driver_count);
		TextView tv_driverId = ViewHolderUtils.get(viewLayout, R.id.tv_driverId);
		TextView tv_driver_evaluations  = ViewHolderUtils.get(viewLayout, R.id.tv_driver_evaluations );
		Button btn_select = ViewHolderUtils.get(viewLayout, R.id.btn_select);
		
		// With one child per group, the child row's data comes from the group's driver.
		DriverItem driverItem = (DriverItem)getGroup(groupPosition);
		if (!TextUtils.isEmpty(driverItem.DriverTimes)) {
			tv_driver_count.setText("代驾次数："+driverItem.DriverTimes);
		}
		
		if (!TextUtils.isEmpty(driverItem.LicenseNumber)) {
			tv_driverId.setText("驾驶证编号："+driverItem.LicenseNumber);
		}
		
		if (driverItem.appraiseItems != null && driverItem.appraiseItems.size() >0) {
			String evaStr = "";
			// Entries are joined with no separator: ("Polite", 3) and ("Punctual", 5) give
			// "Polite(3)Punctual(5)".
			for (DriverItemEvalutionItem evaluationItem : driverItem.appraiseItems) {
				evaStr =  evaStr+ evaluationItem.content+"("+evaluationItem.Count+")";
			}
			tv_driver_evaluations.setText(evaStr);
		}else {
			tv_driver_evaluations.setText("暂无评价");
		}
		
		// The group position is stored so the click handler can find the driver after views are
		// recycled.
		btn_select.setTag(groupPosition);
		btn_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   int positon = (Integer)v.getTag();
			   // Null id or name become "" before the callback.
			   String driverId = mDaiJiaDrivers.get(positon).DriverId == null ? "" :mDaiJiaDrivers.get(positon).DriverId;
			   String driverName = mDaiJiaDrivers.get(positon).DriverName == null ? "" :mDaiJiaDrivers.get(positon).DriverName;
			   ((DaiJiaDriverListActivity)mContext).onSelect(driverId,driverName);
			}
		});
		return viewLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the detail row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
		return mDaiJiaDrivers != null ? mDaiJiaDrivers.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mDaiJiaDrivers != null ? mDaiJiaDrivers.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.daijia_driverlist_item_father, parent, false);
		}
		ImageView iv_merchant_img = ViewHolderUtils.get(view, R.id.iv_merchant_img);
		TextView tv_driver_name = ViewHolderUtils.get(view, R.id.tv_driver_name);
		TextView tv_driverage = ViewHolderUtils.get(view, R.id.tv_driverage);
		RatingBar rb_merchant_level = ViewHolderUtils.get(view, R.id.rb_merchant_level);
		
		DriverItem driverItem = (DriverItem)getGroup(groupPosition);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.daijia_driver_defult).build();
		// The default image is set first so a recycled row never keeps the previous driver's
		// photo; the remote image loads only when DriverPic is non-empty.
		iv_merchant_img.setImageResource(R.drawable.daijia_driver_defult);
		if(!TextUtils.isEmpty(driverItem.DriverPic))
		ImageLoaderUtil.displayImage(driverItem.DriverPic, iv_merchant_img, options,null);
		
		if (!TextUtils.isEmpty(driverItem.DriverName)) {
			tv_driver_name.setText(driverItem.DriverName);
		}
		if (!TextUtils.isEmpty(driverItem.DriverAge)) {
			tv_driverage.setText("驾龄："+driverItem.DriverAge);
		}
		if (!TextUtils.isEmpty(driverItem.Score)) {
			// Score must parse as a float, such as "4.5", which gives a rating of 4.5; non-numeric
			// text throws NumberFormatException.
			rb_merchant_level.setRating(Float.parseFloat(driverItem.Score));
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so choosing a driver goes only through the select button.
		return false;
	}

}

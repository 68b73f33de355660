/*
 * Binds a list of vehicle service orders to ListView rows, inflating one yuyue_order_item per
 * order. addData swaps in the order list and asks for a redraw, getCount treats a null list as
 * empty, and getView fills each row's shop, order and state fields from the order at that
 * position. Each row button stores its position as a tag keyed by its own id and shares the
 * hosting YuYueFuWuActivity as click listener, so the activity can tell which order was tapped.
 * The context passed in must therefore be that activity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.YuYueFuWuActivity;

import java.util.ArrayList;

/**
 * 适配器，用于预约列表的适配
 */
public class OrderAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Null until addData runs and held by reference from then on; it is public, so other code can
	 * read the current orders.
	 */
	public ArrayList<VehicleOrder.VehicleOrderInfo> mVehicleOrderInfo;
	/**
	 * Reassigned in getView to the secondItems list of the order bound most recently.
	 */
	public ArrayList<VehicleOrder.VehicleOrderInfo.ServiceOrderTypeInfo> mServiceTypeInfo;
	private StringBuffer mType = new StringBuffer();
	
	/**
	 * The context is used to inflate rows and is cast to YuYueFuWuActivity for click listeners, so
	 * any other Context type makes getView throw ClassCastException.
	 */
	public OrderAdapter(Context context) {
		this.context = context;
	}
	public void addData(ArrayList<VehicleOrder.VehicleOrderInfo> mVehicleOrderInfo) {
		this.mVehicleOrderInfo = mVehicleOrderInfo;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mVehicleOrderInfo != null ? mVehicleOrderInfo.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// Any position at or past the count gives null, including every position while no list is
		// set.
		return position < getCount() ? mVehicleOrderInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old state, so the branches below set visibility and
			// listener in both cases to overwrite what the row showed before.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yuyue_order_item, parent, false);
			}
			TextView tv_title = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_title);
			TextView tv_address = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_address);
			TextView tv_fanwei = ViewHolderUtils.get(convertView, R.id.tv_yuyue_order_fanwei);
			RatingBar rb_yuyue_order = ViewHolderUtils.get(convertView, R.id.rb_yuyue_order);
			Button btn_yuyue_order_map = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_map);
			btn_yuyue_order_map.setVisibility(View.GONE);
			
			TextView tv_order_time = ViewHolderUtils.get(convertView, R.id.tv_order_time);
			TextView tv_order_content = ViewHolderUtils.get(convertView, R.id.tv_order_content);
			TextView tv_order_phone = ViewHolderUtils.get(convertView, R.id.tv_order_phone);
			TextView tv_order_state = ViewHolderUtils.get(convertView, R.id.tv_order_state);
			TextView tv_order_yuyuema = ViewHolderUtils.get(convertView, R.id.tv_order_yuyuema);
			
			Button btn_chenggong = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_chenggong);
			// A keyed tag lets each button hold its own position entry, and the activity reads the
			// position back with the same id as key.
			btn_chenggong.setTag(R.id.btn_yuyue_order_chenggong, position);
			
			Button btn_quxiao = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_quxiao);
			btn_quxiao.setTag(R.id.btn_yuyue_order_quxiao, position);
			btn_quxiao.setOnClickListener((YuYueFuWuActivity) context);
			
			Button btn_zaici = ViewHolderUtils.get(convertView, R.id.btn_yuyue_order_zaici);
			btn_zaici.setTag(R.id.btn_yuyue_order_zaici, position);
			
			VehicleOrder.VehicleOrderInfo info = mVehicleOrderInfo.get(position);
			// Score "-1" marks an unrated order: the button reads "我要评价", turns orange and becomes
			// clickable. Any other score shows "已评价" in gray with the listener cleared.
			if(info.Score.equals("-1")){
				btn_chenggong.setText("我要评价");
				btn_chenggong.setBackgroundResource(R.drawable.orangebtn_selector);
				btn_chenggong.setOnClickListener((YuYueFuWuActivity) context);
			}else{
				btn_chenggong.setOnClickListener(null);
				btn_chenggong.setText("已评价");
				btn_chenggong.setBackgroundResource(R.drawable.graybtn_selector);
			}
			// Statue "0" shows only the cancel button. Every other status hides it and shows the
			// re-order button wired to the activity.
			if(info.Statue.equals("0")){
				btn_quxiao.setVisibility(View.VISIBLE);
				btn_zaici.setVisibility(View.GONE);
				tv_order_state.setText("预约中");
				btn_zaici.setOnClickListener(null);
			}else{
				btn_zaici.setOnClickListener((YuYueFuWuActivity) context);
				btn_quxiao.setVisibility(View.GONE);
				btn_zaici.setVisibility(View.VISIBLE);
				if(info.Statue.equals("3")){
					tv_order_state.setText("本次预约失败");
				}else if(info.Statue.equals("1")){
					tv_order_state.setText("商家拒绝预约");
				}else if(info.Statue.equals("2")){
					tv_order_state.setText("用户已经享受服务");
				}
			}
			tv_order_yuyuema.setText(info.OrderCode);
			tv_title.setText(info.ServiceShopName);
			tv_address.setText(info.ServiceShopAddress);
			tv_order_time.setText(info.OrderTime);
			mServiceTypeInfo = info.secondItems;
			// Each pass replaces the content text, so the row ends up showing the ServiceTypeName
			// of the last item, and an empty list leaves the text unchanged.
			for(int i=0; i<mServiceTypeInfo.size(); i++){
				VehicleOrder.VehicleOrderInfo.ServiceOrderTypeInfo mServiceOrderTypeInfo = mServiceTypeInfo.get(i);
					StringBuffer mType = new StringBuffer();
					mType.append(mServiceOrderTypeInfo.ServiceTypeName+"");		
					tv_order_content.setText(mType.toString());
			}
			tv_order_phone.setText(info.UserTel);
			// Score is parsed as a float for the stars, so "-1" reaches setRating as -1.0, and a
			// non-numeric score throws NumberFormatException.
			rb_yuyue_order.setRating(Float.parseFloat(info.Score));
			// Semicolons in the child service type names become spaces, so "A;B" is shown as
			// "经营范围:A B".
			tv_fanwei.setText("经营范围:"+info.ChildServiceTypeName.replaceAll(";", " "));
		return convertView;
	}
}

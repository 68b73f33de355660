/*
 * Drives an expandable list of vehicle service shops, one group per VehicleServiceShopInfo. A
 * group row shows the shop's name, address, business scope and rating, and its map link opens
 * YuYueMapActivity. Each group has exactly one child row, which holds a picture gallery and three
 * buttons: route, phone and booking. All three buttons are handled by ChildOnClickListener,
 * selected by an action code. Click handlers look the shop up in vehicleServiceShop by group
 * position at click time. The fields intent, mVehicleServiceShopInfo and serviceShopTel are
 * overwritten by each bind or click.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.YuYueLuXianMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueXiaDanActivity;
import com.welsatro.ningbo.traffic.ui.view.widget.AlignLeftGallery;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;

import java.util.ArrayList;

/**
 * 车辆预约
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Public, and read directly by ChildOnClickListener when a button is tapped, so replacing it
	 * changes which shop a tap refers to.
	 */
	public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop;
	private ImageAdapter mImageAdapter;
	/**
	 * Overwritten on every child bind with the current group's appraisal items.
	 */
	public ArrayList<VehicleServiceShop.VehicleServiceShopInfo.AppraiseItemInfo> secondItems;
	private TextView tv_yuyue_appraise;
	/**
	 * Holds the shop of the group row bound most recently; the map click handler uses a final
	 * local copy so it keeps its own row's shop.
	 */
	private VehicleServiceShop.VehicleServiceShopInfo mVehicleServiceShopInfo;
	public Intent intent;
	/**
	 * serviceShopTel is overwritten by each group bind; the phone action reads the number from the
	 * list instead.
	 */
	public String shopTypeName, serviceShopTel, from;
	//拨打电话对话框
	private AvatarDialog mPhoneDialog;

	public MyBaseExpandableListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the list rather than appending, then redraws.
	 */
	public void addData(ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop) {
		this.vehicleServiceShop = vehicleServiceShop;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No per-child object exists; child views read the group's shop from vehicleServiceShop.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_yuyue_child, null);
		} else {
			view = convertView;
		}
		AlignLeftGallery gallery = ViewHolderUtils.get(view, R.id.gallery_yuyue_child);
		LinearLayout layout = ViewHolderUtils.get(view, R.id.ll_yuyue_appraise);
		Button btn_go = ViewHolderUtils.get(view, R.id.btn_yuyue_child_go);
		Button btn_phone = ViewHolderUtils.get(view, R.id.btn_yuyue_child_phone);
		Button btn_yuyue = ViewHolderUtils.get(view, R.id.btn_yuyue_child_yuyuexiadan);
		// The action codes are 0 for route, 1 for phone and 2 for booking; new listeners on every
		// bind make a recycled child view act for its current group.
		btn_go.setOnClickListener(new ChildOnClickListener(0, groupPosition, mContext));
		btn_phone.setOnClickListener(new ChildOnClickListener(1, groupPosition, mContext));
		btn_yuyue.setOnClickListener(new ChildOnClickListener(2, groupPosition, mContext));
		// Child views are only requested when getGroupCount is above zero, and that requires a
		// non-null list.
		secondItems = vehicleServiceShop.get(groupPosition).secondItems;
		if (secondItems != null && secondItems.size() > 0) {
			for (int i = 0; i < secondItems.size(); i++) {
				VehicleServiceShop.VehicleServiceShopInfo.AppraiseItemInfo mAppraiseItemInfo = secondItems.get(i);
				tv_yuyue_appraise = new TextView(mContext);
				tv_yuyue_appraise.setText(mAppraiseItemInfo.AppraiseName + "("
						+ mAppraiseItemInfo.Count + ")");
				tv_yuyue_appraise.setTextColor(mContext.getResources().getColor(
						R.color.black));
				tv_yuyue_appraise.setTextSize(16);
			}
		}
		if (vehicleServiceShop.get(groupPosition).PicAdd != null) {
			// A new ImageAdapter is created on each bind when PicAdd is present, so the gallery
			// shows this group's pictures.
			mImageAdapter = new ImageAdapter(mContext);
			gallery.setAdapter(mImageAdapter);
			//加载图片数据
			mImageAdapter.addData(vehicleServiceShop.get(groupPosition).PicAdd);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every shop has exactly one child, the detail panel with the gallery and buttons.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return vehicleServiceShop != null ? vehicleServiceShop
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return vehicleServiceShop != null ? vehicleServiceShop.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_yuyue_father, null);
		} else {
			view = convertView;
		}
		TextView tv_title = ViewHolderUtils.get(view,
				R.id.tv_yuyue_father_title);
		TextView tv_address = ViewHolderUtils.get(view,R.id.tv_yuyue_father_address);
		TextView tv_fanwei = ViewHolderUtils.get(view, R.id.tv_yuyue_father_fanwei);
		TextView tv_map = ViewHolderUtils.get(view, R.id.tv_yuyue_father);
		RatingBar rb = ViewHolderUtils.get(view, R.id.rb_yuyue_father);
		mVehicleServiceShopInfo = vehicleServiceShop.get(groupPosition);
		// 点击时使用本行对应的商家
		final VehicleServiceShop.VehicleServiceShopInfo shopInfo = mVehicleServiceShopInfo;
		serviceShopTel = mVehicleServiceShopInfo.ServiceShopTel;
		tv_title.setText(mVehicleServiceShopInfo.ServiceShopName);
		tv_address.setText(mVehicleServiceShopInfo.ServiceShopAddress);
		// ChildServiceTypeName is separated by semicolons; "A;B;C" is shown as "经营范围:A B C".
		tv_fanwei.setText("经营范围:"+mVehicleServiceShopInfo.ChildServiceTypeName.replaceAll(";", " "));
		// The score text is parsed as a float; a null or empty score skips setRating, and a
		// non-numeric score throws NumberFormatException.
		if(mVehicleServiceShopInfo.ServiceShopScore!=null&&!"".equals(mVehicleServiceShopInfo.ServiceShopScore)){
			rb.setRating(Float.parseFloat(mVehicleServiceShopInfo.ServiceShopScore));
			
		}
		tv_map.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, YuYueMapActivity.class);
				// Sending the shop as an extra requires VehicleServiceShopInfo to be Serializable
				// or Parcelable.
				intent.putExtra("mVehicleServiceShopInfo", shopInfo);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Inner class, so it reads the outer vehicleServiceShop at click time and writes the outer
	 * intent and mPhoneDialog fields.
	 */
	public class ChildOnClickListener implements View.OnClickListener{
		private Context context;
		int child, groupPosition;
		public ChildOnClickListener(int child,int groupPosition,Context mContext){
			this.child = child;
			this.groupPosition = groupPosition;
			this.context = mContext;
			
		}
		@Override
		public void onClick(View v) {
			switch (child) {
			case 0:
				//查看路线
				if(vehicleServiceShop.get(groupPosition).ServiceShopLat!=null&&vehicleServiceShop.get(groupPosition).ServiceShopLon!=null&&!"".equals(vehicleServiceShop.get(groupPosition).ServiceShopLat)&&!"".equals(vehicleServiceShop.get(groupPosition).ServiceShopLon)){
					intent = new Intent(context, YuYueLuXianMapActivity.class);
					intent.putExtra("lat", vehicleServiceShop.get(groupPosition).ServiceShopLat);
					intent.putExtra("lon", vehicleServiceShop.get(groupPosition).ServiceShopLon);
					intent.putExtra("ShopAddress", vehicleServiceShop.get(groupPosition).ServiceShopAddress);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "暂无商家地址", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1://拨打电话
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		        // getSubscriberId returns null when there is no SIM, and reading it needs the
		        // READ_PHONE_STATE permission.
		        String sim = tm.getSubscriberId();  
		        if (TextUtils.isEmpty(sim)) {//无SIM卡时为空
		        	Toast.makeText(context, "没有SIM卡，无法使用电话拨打功能！", Toast.LENGTH_SHORT).show();
				}else{
			        mPhoneDialog = new AvatarDialog.Builder(context)
					.setTitle("温馨提示:")
					.setMessage("亲，确定要拨打电话预约吗？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// ACTION_CALL dials at once without showing the dialer, which needs
							// CALL_PHONE; the number is read from the list when the user confirms.
							Intent phoneIntent = new Intent(
									"android.intent.action.CALL", Uri
											.parse("tel:"
													+ vehicleServiceShop.get(groupPosition).ServiceShopTel));
							context.startActivity(phoneIntent);
						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).create();
			        if (!mPhoneDialog.isShowing()) {
					mPhoneDialog.show();
				}
				}
		       
				break;
			case 2:
				//预约下单
				VehicleServiceShop.VehicleServiceShopInfo mVehicleServiceShopInfo = vehicleServiceShop.get(groupPosition);
				intent = new Intent(context, YuYueXiaDanActivity.class);
				intent.putExtra("from", "yuyue");
				intent.putExtra("VehicleServiceShopInfo", mVehicleServiceShopInfo);
				context.startActivity(intent);
				break;
			default:
				break;
			}
			
		}
		
	}

}

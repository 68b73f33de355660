/*
 * Backs an expandable list of nearby vehicle-service shops. Each group is one shop from the list
 * passed to addData, and each group has exactly one child holding a photo gallery and three action
 * buttons. Group headers show the shop's name, address, business scope and rating, and their map
 * link opens YuYueMapActivity with that shop. The child buttons share ChildOnClickListener, whose
 * code opens a route map, a confirmed phone call or the online booking screen. Each looks the shop
 * up in vehicleServiceShop by group position. ItemClick opens a full-screen popup of a picture.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.YuYueFuWuActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueLuXianMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueXiaDanActivity;
import com.welsatro.ningbo.traffic.ui.view.widget.AlignLeftGallery;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyZhouBianAdapter extends BaseExpandableListAdapter {

	/**
	 * Shops shown as groups, read by position in every bind and every click. A position must still
	 * be valid when a button bound earlier is tapped.
	 */
	public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop;
	/**
	 * Appraisal items of the shop bound most recently in getChildView; overwritten on each bind.
	 */
	public ArrayList<VehicleServiceShop.VehicleServiceShopInfo.AppraiseItemInfo> secondItems;
	/**
	 * Phone number of the shop bound most recently in getGroupView. The call button reads the
	 * number from vehicleServiceShop instead.
	 */
	public String serviceShopTel;
	private ArrayList<List<String>> chileArray;
	private ArrayList<String> groupArray = new ArrayList<String>();
	private Context mContext;
	private ImageAdapter mImageAdapter;
	/**
	 * Shop of the group view bound last. It is shared across rows, so the map click captures a
	 * final local copy rather than reading this field.
	 */
	private VehicleServiceShop.VehicleServiceShopInfo mVehicleServiceShopInfo;
	private TextView tv_yuyue_appraise;
	private PopupWindow popup;
	public Intent intent;
	/**
	 * Parts of the booked shop's ChildServiceTypeId, split on semicolons.
	 */
	public String[] yuyueTypeId;
	private String shopTypeName;
	private AvatarDialog mPhoneDialog;
    private String from;
    
	public MyZhouBianAdapter(Context paramContext) {
		mContext = paramContext;
		mImageAdapter = new ImageAdapter(paramContext);
	}

	public void addData(ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop) {
		this.vehicleServiceShop = vehicleServiceShop;
		this.notifyDataSetChanged();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every shop has exactly one detail row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (vehicleServiceShop != null) ? vehicleServiceShop
				.get(groupPosition) : null;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yuyue_child,
					null);
		}

		AlignLeftGallery gallery = ViewHolderUtils.get(convertView,
				R.id.gallery_yuyue_child);
		// The gallery is tagged with the group position of the shop whose pictures it shows.
		gallery.setTag(groupPosition);
		LinearLayout layout = ViewHolderUtils.get(convertView, R.id.ll_yuyue_appraise);
		Button btn_go = ViewHolderUtils.get(convertView, R.id.btn_yuyue_child_go);
		Button btn_phone = ViewHolderUtils.get(convertView, R.id.btn_yuyue_child_phone);
		Button btn_yuyue = ViewHolderUtils.get(convertView, R.id.btn_yuyue_child_yuyuexiadan);
		
		// 跳转至路线
		btn_go.setOnClickListener(new ChildOnClickListener(0, groupPosition,mContext));
		//电话预约
		btn_phone.setOnClickListener(new ChildOnClickListener(1, groupPosition,mContext));
		//网络预约
		btn_yuyue.setOnClickListener(new ChildOnClickListener(2, groupPosition,mContext));

		// AppraiseItemInfo
		secondItems = vehicleServiceShop.get(groupPosition).secondItems;
		// Formats each appraisal as its name followed by the count in parentheses, e.g.
		// "Good(12)", in black 16sp text.
		if (secondItems != null && secondItems.size() > 0) {
			for (int i = 0; i < secondItems.size(); i++) {
				VehicleServiceShop.VehicleServiceShopInfo.AppraiseItemInfo info = secondItems.get(i);
				tv_yuyue_appraise = new TextView(mContext);
				tv_yuyue_appraise.setText(info.AppraiseName + "("
						+ info.Count + ")");
				tv_yuyue_appraise
						.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_yuyue_appraise.setTextSize(16);
				
			}
		}

		// VehicleServiceShop的图片
		if (vehicleServiceShop.get(groupPosition).PicAdd != null) {
			// A fresh ImageAdapter is set on the gallery before it receives this shop's PicAdd.
			mImageAdapter = new ImageAdapter(mContext);
			gallery.setAdapter(mImageAdapter);
			mImageAdapter.addData(vehicleServiceShop.get(groupPosition).PicAdd);
		}
		return convertView;
	}
	
	@Override
	public int getGroupCount() {
		return (vehicleServiceShop != null) ? vehicleServiceShop.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_yuyue_father, null);
		}
		TextView tv_title = ViewHolderUtils.get(convertView,
				R.id.tv_yuyue_father_title);
		TextView tv_address = ViewHolderUtils.get(convertView,
				R.id.tv_yuyue_father_address);
		TextView tv_fanwei = ViewHolderUtils.get(convertView,
				R.id.tv_yuyue_father_fanwei);
		TextView tv_map = ViewHolderUtils.get(convertView, R.id.tv_yuyue_father);
		RatingBar rb = ViewHolderUtils.get(convertView, R.id.rb_yuyue_father);
		// Overwrites the shared shop and phone fields on every header bind.
		mVehicleServiceShopInfo = vehicleServiceShop.get(groupPosition);
		// The final copy lets the map click open this row's shop even after later binds change
		// mVehicleServiceShopInfo.
		final VehicleServiceShop.VehicleServiceShopInfo shopInfo = mVehicleServiceShopInfo;
		serviceShopTel = mVehicleServiceShopInfo.ServiceShopTel;
		tv_title.setText(mVehicleServiceShopInfo.ServiceShopName);
		tv_address.setText(mVehicleServiceShopInfo.ServiceShopAddress);
		// Semicolon-separated service names are shown space-separated: "Wash;Repair" becomes "Wash
		// Repair".
		tv_fanwei.setText("经营范围:"
				+ mVehicleServiceShopInfo.ChildServiceTypeName.replaceAll(";", " "));
		// The rating is set only for a non-empty score, parsed as a float, so "4.5" gives 4.5
		// stars. A non-numeric string makes parseFloat throw NumberFormatException.
		if (mVehicleServiceShopInfo.ServiceShopScore != null
				&& !"".equals(mVehicleServiceShopInfo.ServiceShopScore)) {
			rb.setRating(Float
					.parseFloat(mVehicleServiceShopInfo.ServiceShopScore));
		}
		tv_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext,YuYueMapActivity.class);
				// The whole shop object travels as an extra, so its type is Serializable or
				// Parcelable.
				intent.putExtra("mVehicleServiceShopInfo", shopInfo);
				mContext.startActivity(intent);
			}
		});
		return convertView;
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
	 * 定义点击事件
	 */
	public class ChildOnClickListener implements View.OnClickListener {
		/*
		 * 0 代表跳转至路线 1 代表电话预约 2 代表网络预约
		 */
		int child;
		/**
		 * Group position of the shop this listener acts on.
		 */
		int position;
		private Context context;

		public ChildOnClickListener(int child, int position,Context mContext) {
			this.child = child;
			this.position = position;
			this.context = mContext;
		}

		@Override
		public void onClick(View v) {
			// The code picks the action: 0 opens the route map, 1 starts a phone call, 2 opens
			// online booking.
			switch (child) {
			case 0:// 跳转至路线
				// Latitude and longitude are passed as the strings stored on the shop, together
				// with its address.
				String lat = vehicleServiceShop.get(position).ServiceShopLat;
				String lon = vehicleServiceShop.get(position).ServiceShopLon;
				intent = new Intent(context, YuYueLuXianMapActivity.class);
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				intent.putExtra("ShopAddress",
						vehicleServiceShop.get(position).ServiceShopAddress);
				context.startActivity(intent);

				break;
			case 1:// 电话预约
				// TextUtils.isEmpty treats a null subscriber id as empty, so a missing SIM stops
				// here. The message goes through YuYueFuWuActivity, so the context must be that
				// activity or the cast throws ClassCastException.
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
				if(TextUtils.isEmpty(tm.getSubscriberId()))
				{
				   ((YuYueFuWuActivity)context).show_message("没有SIM卡，无法使用电话拨打功能！");
				   return;
				}
				// The call is placed only after the user confirms. The number is read from the
				// shop at confirm time and prefixed with "tel:".
				mPhoneDialog = new AvatarDialog.Builder(context)
				.setTitle("温馨提示:")
				.setMessage("亲，确定要拨打电话预约吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + vehicleServiceShop.get(position).ServiceShopTel));
						context.startActivity(phoneIntent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				})
				.create();
		// Shows the newly built dialog unless it is already showing.
		if (!mPhoneDialog.isShowing())
			mPhoneDialog.show();
				
				break;
			case 2:// 网络预约
				// Itent 跳转至网络预约界面

				VehicleServiceShop.VehicleServiceShopInfo info = vehicleServiceShop.get(position);
				// Marks the booking source as "yuyue" and passes the shop. The first type id, e.g.
				// "12" from "12;15", goes into GlobalBean.typeIdTwo, and typeNameTwo is cleared
				// before the activity starts.
				intent = new Intent(context,YuYueXiaDanActivity.class);
			    intent.putExtra("from", "yuyue");
				intent.putExtra("VehicleServiceShopInfo", info);
				yuyueTypeId = info.ChildServiceTypeId.split(";");
				GlobalBean.getInstance().typeIdTwo = yuyueTypeId[0];
				GlobalBean.getInstance().typeNameTwo = "";
				context.startActivity(intent);
				break;
			}

		}

	}

	/**
	 * Whatever item is tapped, the popup loads the first shop's PicAdd through ImageLoader.
	 */
	public class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			popup = new PopupWindow(mContext);
			View popView = layoutInflater.inflate(R.layout.picbig, null);
			ImageView iv = (ImageView) popView.findViewById(R.id.iv_picbig);
			ImageLoader.getInstance().displayImage(
					vehicleServiceShop.get(0).PicAdd, iv);
			popup.setContentView(popView);
			// A transparent background and focus let the popup sit over the screen and take input.
			popup.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.color.transparent));
			popup.setFocusable(true);

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// The popup is sized to the full default display in pixels and centred on the tapped
			// view's window.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			popup.setWidth(width);
			popup.setHeight(height);
			popup.showAtLocation(arg1, Gravity.CENTER, 0, 0);
		}

	}
}

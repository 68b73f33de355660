/*
 * Binds a list of merchants to rows. The list is replaced wholesale through setData, and getView
 * then redraws every row from it. Each row's two buttons store the row position in their tag.
 * Their click handlers look the merchant up again in mDaiJiaShops at click time. The call button
 * first checks for a SIM subscriber ID, then asks for confirmation in a dialog, then starts a
 * phone call; the order button passes the shop ID and name to the booking screen.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;
import com.welsatro.ningbo.traffic.ui.util.FileUtils;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaYuYueOrderActivity;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * List adapter for merchant rows: image, name, address, driver count, rating, price note, a
 * call button and an order button that opens the booking screen for the merchant.
 */
public class DaiJiaMerchantsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Never null: the constructor starts it empty and setData swaps a null argument for an empty
	 * list, so getCount can call size() without a check.
	 */
	private ArrayList<DaiJiaShop.DaiJiaShopItem> mDaiJiaShops;
	/**
	 * Holds the most recently built confirmation dialog; each confirmed tap on a call button
	 * builds a new one and overwrites this reference.
	 */
	private AvatarDialog mPhoneDialog;

	public DaiJiaMerchantsAdapter(Context context) {
		mContext = context;
		mDaiJiaShops = new ArrayList<DaiJiaShop.DaiJiaShopItem>();
	}

	/**
	 * Stores the caller's list itself, with no copy, so getView and the click handlers read
	 * whatever that list holds when they run.
	 */
	public void setData(ArrayList<DaiJiaShop.DaiJiaShopItem> daiJiaShops) {
		mDaiJiaShops = daiJiaShops;
		if (mDaiJiaShops == null) {
			mDaiJiaShops = new ArrayList<DaiJiaShop.DaiJiaShopItem>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDaiJiaShops.size();
	}

	@Override
	public Object getItem(int position) {
		return mDaiJiaShops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as is; only when none is offered is the row layout inflated,
		// and ViewHolderUtils.get then finds each child view in it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.daijia_yuyue_merchants_item, parent, false);
		}

		// 图片
		ImageView iv_merchant_img = (ImageView) ViewHolderUtils.get(convertView, R.id.iv_merchant_img);
		// 姓名
		TextView tv_merchant_name = (TextView) ViewHolderUtils.get(convertView, R.id.tv_merchant_name);
		// 地址
		TextView tv_merchant_addr = (TextView) ViewHolderUtils.get(convertView, R.id.tv_merchant_addr);
		// 司机数量
		TextView tv_merchant_driver_num = (TextView) ViewHolderUtils.get(convertView, R.id.tv_merchant_driver_num);
		// 店铺等级
		RatingBar rb_merchant_level = (RatingBar) ViewHolderUtils.get(convertView, R.id.rb_merchant_level);
		// 价格说明
		TextView tv_merchant_evaluations = (TextView) ViewHolderUtils.get(convertView, R.id.tv_merchant_evaluations);
		// 电话
		Button btn_tel = (Button) ViewHolderUtils.get(convertView, R.id.btn_tel);
		// 预约
		Button btn_order = (Button) ViewHolderUtils.get(convertView, R.id.btn_order);

		final DaiJiaShop.DaiJiaShopItem shopItem = (DaiJiaShop.DaiJiaShopItem) getItem(position);

		// Loaded images are kept in memory and disk caches, and a failed load falls back to the
		// default shop drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.daijia_shop_defult).build();
		// The default image is set before any load, so a recycled row with an empty PicAdd does
		// not keep the previous merchant's picture.
		iv_merchant_img.setImageResource(R.drawable.daijia_shop_defult);
		if (!TextUtils.isEmpty(shopItem.PicAdd)) {
			// 多张图片以分号分隔，只显示第一张
			if (shopItem.PicAdd.contains(";")) {
				// For PicAdd "a.jpg;b.jpg", split gives ["a.jpg", "b.jpg"] and only "a.jpg" is
				// loaded.
				ImageLoaderUtil.displayImage(shopItem.PicAdd.split(";")[0], iv_merchant_img, options, null);
			} else {
				ImageLoaderUtil.displayImage(shopItem.PicAdd, iv_merchant_img, options, null);
			}
		}
		// Each text is set only when its field is non-empty; otherwise the view keeps whatever
		// text it already had.
		if (!TextUtils.isEmpty(shopItem.DriverServiceShopName)) {
			tv_merchant_name.setText(shopItem.DriverServiceShopName);
		}
		if (!TextUtils.isEmpty(shopItem.DriverServiceShopAddress)) {
			tv_merchant_addr.setText(shopItem.DriverServiceShopAddress);
		}
		if (!TextUtils.isEmpty(shopItem.DriverCount)) {
			tv_merchant_driver_num.setText("代驾司机数量：" + shopItem.DriverCount);
		}
		if (!TextUtils.isEmpty(shopItem.DriverServiceShopScore)) {
			// The score string is parsed as a float, for example "4.5" sets a rating of 4.5; a
			// non-numeric string throws NumberFormatException here.
			rb_merchant_level.setRating(Float.parseFloat(shopItem.DriverServiceShopScore));
		}
		if (TextUtils.isEmpty(shopItem.PriceDescribe)) {
			// An empty price field shows the fixed text meaning no price description yet;
			// otherwise the text is passed through FileUtils.ToDBC first.
			tv_merchant_evaluations.setText("暂无价格说明");
		} else {
			tv_merchant_evaluations.setText(FileUtils.ToDBC(shopItem.PriceDescribe));
		}

		// The position is kept on the buttons so the click handlers, created afresh on every bind,
		// fetch the merchant from the list when tapped rather than relying on the row's captured
		// item.
		btn_tel.setTag(position);
		btn_order.setTag(position);

		// 电话
		btn_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int positon = (Integer) v.getTag();
				Log.d("wwq", "-----position-----" + positon);
				TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// A null or empty subscriber ID is treated as having no SIM card: a toast is shown
				// and no dialog is built.
				if (TextUtils.isEmpty(phoneMgr.getSubscriberId())) {
					Toast.makeText(mContext, "没有SIM卡，无法使用电话拨打功能！", Toast.LENGTH_SHORT).show();
				} else {
					mPhoneDialog = new AvatarDialog.Builder(mContext).setTitle("温馨提示:").setMessage("亲，确定要拨打电话咨询吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The number is read from the list by position when the user confirms.
							// The CALL action starts the call directly instead of opening the
							// dialer.
							Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mDaiJiaShops.get(positon).DriverServiceShopTel));
							mContext.startActivity(phoneIntent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();

					if (!mPhoneDialog.isShowing()) {
						mPhoneDialog.show();
					}
				}
			}
		});

		// 预约
		btn_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DaiJiaShop.DaiJiaShopItem shop = mDaiJiaShops.get((Integer) v.getTag());
				Intent intent = new Intent(mContext, DaiJiaYuYueOrderActivity.class);
				// The booking screen receives these values under the keys "shopId" and "shopName",
				// so its reads must use the same keys.
				intent.putExtra("shopId", shop.DriverServiceShopId);
				intent.putExtra("shopName", shop.DriverServiceShopName);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Shows a short toast in the centre of the screen; null text, or text that is empty after
	 * trimming, shows nothing.
	 */
	public void show_sortmessage(Context ct, String error_tip) {
		if (error_tip != null && error_tip.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(ct, error_tip, Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
}

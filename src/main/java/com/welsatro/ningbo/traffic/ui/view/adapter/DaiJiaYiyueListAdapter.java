/*
 * Shows the user's bookings as an expandable list where each booking is a group with exactly one
 * detail child. The group row shows the shop picture, driver, status text and either the rating or
 * a no-score label. The child row shows time, addresses and contact, plus two buttons whose text,
 * colour and clickability depend on the Statue and Score strings. Both buttons call back into the
 * hosting DaiJiaMainActivity, either to open the rating popup or to cancel an order. The context
 * passed in must therefore be that activity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class DaiJiaYiyueListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Never null after construction or setData; each entry is one group.
	 */
	private ArrayList<DaiJiaYiYue.YiYueInfoItem> mYiYueInfoItems;
	/**
	 * A field rather than a local: every getChildView call overwrites it, so it refers to the
	 * button of the child row bound most recently.
	 */
	Button btn_yuyue_once_again;

	public DaiJiaYiyueListAdapter(Context context) {
		mContext = context;
		mYiYueInfoItems = new ArrayList<DaiJiaYiYue.YiYueInfoItem>();
	}

	public void setData(ArrayList<DaiJiaYiYue.YiYueInfoItem> yiYueInfoItems) {
		mYiYueInfoItems = yiYueInfoItems;
		if (mYiYueInfoItems == null) {
			mYiYueInfoItems = new ArrayList<DaiJiaYiYue.YiYueInfoItem>();
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a constant 0, not booking data; the child views read their booking through
		// getGroup instead.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.daijia_yiyue_child_item, parent, false);
		}

		// 预约时间
		TextView tv_yuyue_time = (TextView) ViewHolderUtils.get(view, R.id.tv_yuyue_time);
		// 预约地点
		TextView tv_yuyue_add = (TextView) ViewHolderUtils.get(view, R.id.tv_yuyue_add);
		// 目标地点
		TextView tv_target_add = (TextView) ViewHolderUtils.get(view, R.id.tv_target_add);
		// 联系方式
		TextView tv_yuyue_contact = (TextView) ViewHolderUtils.get(view, R.id.tv_yuyue_contact);
		// 我要评价
		Button btn_pingjia = (Button) ViewHolderUtils.get(view, R.id.btn_pingjia);
		// 再次预约
		btn_yuyue_once_again = (Button) ViewHolderUtils.get(view, R.id.btn_yuyue_once_again);

		btn_pingjia.setTag(groupPosition);
		btn_yuyue_once_again.setTag(groupPosition);

		// The child shows the details of its own group's booking, since every group has exactly
		// one child.
		final DaiJiaYiYue.YiYueInfoItem yiYueInfoItem = (DaiJiaYiYue.YiYueInfoItem) getGroup(groupPosition);

		// 我要评价
		btn_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag, but the status check uses the booking captured
				// when the row was bound. mContext must be a DaiJiaMainActivity, or the cast
				// throws ClassCastException.
				int tagPosition = (Integer) v.getTag();
				// 订单完成后才可评价
				if (yiYueInfoItem.Statue.equals("4")) {
					((DaiJiaMainActivity) mContext).showPingjiaPopWindow(mYiYueInfoItems.get(tagPosition).OrderId, mYiYueInfoItems.get(tagPosition).DriverId, mYiYueInfoItems.get(tagPosition).ShopName, mYiYueInfoItems.get(tagPosition).DriverName);
				}
			}
		});

		// A Score of "-1.0" marks an unrated booking, matched as an exact string. Any other value
		// shows the rated text and disables the button whatever the status is.
		if (!yiYueInfoItem.Score.equals("-1.0")) {
			btn_pingjia.setText("已评价");
			btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
			btn_pingjia.setClickable(false);
		} else {
			// Only status "4" (completed) enables rating. "0" and "1" keep the rating label but
			// grey it out, "2" shows rejected, "5" or "6" cancelled, and "3" expired. Other codes
			// match no branch and set nothing here.
			if (yiYueInfoItem.Statue.equals("4")) {
				btn_pingjia.setText("我要评价");
				btn_pingjia.setBackgroundResource(R.drawable.orangebtn_selector);
				btn_pingjia.setClickable(true);
			} else if (yiYueInfoItem.Statue.equals("0") || yiYueInfoItem.Statue.equals("1")) {
				btn_pingjia.setText("我要评价");
				btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
				btn_pingjia.setClickable(false);
			} else if (yiYueInfoItem.Statue.equals("2")) {
				btn_pingjia.setText("被拒绝");
				btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
				btn_pingjia.setClickable(false);
			} else if (yiYueInfoItem.Statue.equals("5") || yiYueInfoItem.Statue.equals("6")) {
				btn_pingjia.setText("已取消");
				btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
				btn_pingjia.setClickable(false);
			} else if (yiYueInfoItem.Statue.equals("3")){
				btn_pingjia.setText("已过期");
				btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
				btn_pingjia.setClickable(false);
			}

		}

		// 再次预约
		if (yiYueInfoItem.Statue.equals("0")) {
			// A pending booking ("0") turns the second button into a cancel button; for every
			// other status it reads "book again" with the grey selector.
			btn_yuyue_once_again.setText("取消预约");
			btn_pingjia.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
		} else {
			btn_yuyue_once_again.setText("再次预约");
			btn_yuyue_once_again.setBackgroundResource(R.drawable.graybtn_selector);
		}

		if (!TextUtils.isEmpty(yiYueInfoItem.OrderTime)) {
			tv_yuyue_time.setText(yiYueInfoItem.OrderTime);
		}

		if (!TextUtils.isEmpty(yiYueInfoItem.OrderAddr)) {
			tv_yuyue_add.setText(yiYueInfoItem.OrderAddr);
		}

		// Unlike the other text fields, the target line is hidden when empty, so it never shows
		// another booking's address from a recycled row.
		if (!TextUtils.isEmpty(yiYueInfoItem.TargAdd)) {
			tv_target_add.setVisibility(View.VISIBLE);
			tv_target_add.setText("目标地点：" + yiYueInfoItem.TargAdd);
		} else {
			tv_target_add.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(yiYueInfoItem.UserTel)) {
			tv_yuyue_contact.setText(yiYueInfoItem.UserTel);
		}

		// 取消预约: only a pending booking (Statue "0") is cancelled.
		btn_yuyue_once_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click checks the captured booking's status again. A tap on a non-pending row
				// does nothing here, while a pending one passes its order ID to the activity's
				// cancelOrder.
				if (yiYueInfoItem.Statue.equals("0")) {
					((DaiJiaMainActivity) mContext).cancelOrder(mYiYueInfoItems.get((Integer) v.getTag()).OrderId);
				}
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every booking has exactly one detail child.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only when the list is null, which the constructor and setData rule out; an
		// out-of-range position throws.
		return mYiYueInfoItems != null ? mYiYueInfoItems.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mYiYueInfoItems != null ? mYiYueInfoItems.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.daijia_yiyue_group_item, parent, false);
		}

		// 店铺图片
		ImageView iv_merchant_img = (ImageView) ViewHolderUtils.get(view, R.id.iv_merchant_img);

		// 司机姓名
		TextView tv_yiyue_driver_name = (TextView) ViewHolderUtils.get(view, R.id.tv_yiyue_driver_name);

		// 驾龄
		TextView tv_yiyue_driverage = (TextView) ViewHolderUtils.get(view, R.id.tv_yiyue_driverage);

		// 预约状态
		TextView tv_yuyue_state = (TextView) ViewHolderUtils.get(view, R.id.tv_yuyue_state);

		// 店铺等级
		RatingBar rb_yiyue_merchant_level = (RatingBar) ViewHolderUtils.get(view, R.id.rb_yiyue_merchant_level);

		// 未评分
		TextView tv_no_score = (TextView) ViewHolderUtils.get(view, R.id.tv_no_score);

		DaiJiaYiYue.YiYueInfoItem yiYueInfoItem = (DaiJiaYiYue.YiYueInfoItem) getGroup(groupPosition);

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.daijia_shop_defult).build();
		// Only a non-empty Pic starts a load; otherwise the image view is left as it was.
		if (!TextUtils.isEmpty(yiYueInfoItem.Pic)) {
			ImageLoaderUtil.displayImage(yiYueInfoItem.Pic, iv_merchant_img, options, null);
		}

		if (!TextUtils.isEmpty(yiYueInfoItem.DriverName)) {
			tv_yiyue_driver_name.setText(yiYueInfoItem.DriverName);
		}

		if (!TextUtils.isEmpty(yiYueInfoItem.DriverAge)) {
			tv_yiyue_driverage.setText("驾龄：" + yiYueInfoItem.DriverAge);
		}

		// Status text by code: "0" pending, "1" accepted, "2" rejected, "3" expired, "4"
		// completed, "5" or "6" cancelled.
		if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("0")) {
			tv_yuyue_state.setText("待处理");
		} else if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("1")) {
			tv_yuyue_state.setText("确认接收");
		} else if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("2")) {
			tv_yuyue_state.setText("拒绝订单");
		} else if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("3")) {
			tv_yuyue_state.setText("订单过期");
		} else if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("4")) {
			tv_yuyue_state.setText("订单完成");
		} else if (!TextUtils.isEmpty(yiYueInfoItem.Statue) && yiYueInfoItem.Statue.equals("5") || yiYueInfoItem.Statue.equals("6")) {
			tv_yuyue_state.setText("订单已取消");
		}

		// Each branch sets both visibilities so a recycled row switches cleanly. A rated score
		// must parse as a float, for example "3.5" sets a rating of 3.5.
		if (!yiYueInfoItem.Score.equals("-1.0")) {
			rb_yiyue_merchant_level.setVisibility(View.VISIBLE);
			tv_no_score.setVisibility(View.GONE);
			rb_yiyue_merchant_level.setRating(Float.parseFloat(yiYueInfoItem.Score));
		} else {
			rb_yiyue_merchant_level.setVisibility(View.GONE);
			tv_no_score.setVisibility(View.VISIBLE);
		}

		return view;
	}
}

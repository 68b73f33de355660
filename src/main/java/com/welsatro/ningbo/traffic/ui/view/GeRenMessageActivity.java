/*
 * Shows a user's personal and system messages as two pages of a ViewPager, with an indicator image
 * that slides under the two tab titles. onCreate injects the annotated views and creates the
 * adapters and a MessageControl, asks that control for the lists, and then builds the pager.
 * Results come back through the IMessageActivity callbacks, which store each list in a field and
 * hand it to its adapter. Tapping a row opens a full-screen popup; on the personal page a tap also
 * marks the message read, and a long press or the top-right button starts a confirmed delete.
 * messageDelId and mDialogId carry that choice to onDeleteMassege.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.MessageControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.MessagePerference;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.MessageAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MessageAdapterXiTong;
import com.welsatro.ningbo.traffic.ui.view.adapter.ViewPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IMessageActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GeRenMessageActivity extends BaseActivity implements IMessageActivity {
	private ViewPagerAdapter mViewPagerAdapter;
	
	private List<View> views;

	/**
	 * Pixel gap between the left edge of each half-screen tab and the indicator; it is static, so
	 * every instance shares it, and initImageView writes it.
	 */
	private static int offset = 0;// 动画图片偏移量
	/**
	 * Indicator width: first the raw bitmap width, then the width after scaling.
	 */
	private int lineWidth = 0;
	private int currIndex = 0;// 当前页卡编号
	
	View view;
	private View view_geren, view_xitong;
	private ListView lvGeRen, lvXiTong;
	
	private MessageAdapter mMessageAdapter;
	private MessageAdapterXiTong mMessageAdapterXiTong;
	private MessageControl mMessageControl;
	/**
	 * Both lists stay null until the matching callback gets ReturnCode 0 with non-null items;
	 * delete results are applied to the personal list by index.
	 */
	public ArrayList<MessageResult.MessageBean> mMessageResultGeRen;
	public ArrayList<MessageResult.MessageBean> mMessageResultXiTong;
	private MessagePerference mMessagePerference; // 消息缓存
	/**
	 * Position of the long-pressed row, which onDeleteMassege removes after a single delete
	 * succeeds.
	 */
	private int mDialogId = 0;//个人消息的点击id
	/**
	 * 0 marks a pending delete-all and -1 a single delete; onDeleteMassege reads it to choose
	 * between clearing the list and removing one row.
	 */
	private int messageDelId = -1;//消息要删除的id
	
	@InjectView(id = R.id.iv_message_yeka)
	private ImageView iv_message_yeka;
	@InjectView(id = R.id.vp_message_viewpager)
	private ViewPager vp_message_viewpager;
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	@InjectView(click = "onBtnClick", id = R.id.tv_message_geren)
	private TextView tv_message_geren;
	@InjectView(click = "onBtnClick", id = R.id.tv_message_xitong)
	private TextView tv_message_xitong;
	
	@InjectView(click = "onBtnClick", id = R.id.ib_daijia_more)
	private ImageButton ib_daijia_more;
	@InjectView(click = "onBtnClick", id = R.id.title_text)
	private TextView title_text;
	private String from = "";
	private PopupWindow stylePopup;
	private AvatarDialog mPhoneDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenzhongxin_message);
		// Runs after setContentView so the @InjectView fields resolve against this layout and
		// their clicks reach onBtnClick; before this the fields are null.
		InjectUtil.inject(this);

		// Order matters: initView creates the control and adapters that initData uses, and
		// initImageView must set offset and lineWidth before initViewPager builds the page
		// listener, whose field initializer reads them.
		initView();
		initData();
		initImageView();
		initViewPager();
	}

	private void XiTongRefresh() {
		
	}

	public void initView() {
		title_text.setText("消息");
		ib_daijia_more.setVisibility(View.VISIBLE);
		ib_daijia_more.setImageResource(R.drawable.messagelajibox);
		mMessageAdapter = new MessageAdapter(this);
		mMessageAdapterXiTong = new MessageAdapterXiTong(this);
		mViewPagerAdapter = new ViewPagerAdapter(this);
		mMessageControl = new MessageControl(this);
		// The message store comes from the IoC container and is loaded once here.
		mMessagePerference = IocContainer.getShare().get(MessagePerference.class);
		mMessagePerference.load();
	}
	
	public void initData(){
		from = getIntent().getStringExtra("from");
		// Personal messages are requested only when a phone number is known; without one, a notice
		// appears only if the screen was opened from "person". System messages are requested in
		// every case.
		if (TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)) {
			if (from.equals("person")) {
				show_message("暂无可查看的个人消息...");
			}
		}else{
			mMessageControl.doGetMessageGeren();
		}

		mMessageControl.doGetMessageXitong();
	}

	public void initViewPager() {
		views = new ArrayList<View>();
		// Both pages inflate the same layout, so each gets its own lv_message ListView.
		view_geren = View.inflate(this, R.layout.gerenzhongxin_message_listview, null);
		view_xitong = View.inflate(this, R.layout.gerenzhongxin_message_listview, null);
		
		lvGeRen = (ListView) view_geren.findViewById(R.id.lv_message);
		lvXiTong = (ListView) view_xitong.findViewById(R.id.lv_message);
		
		lvGeRen.setAdapter(mMessageAdapter);
		lvXiTong.setAdapter(mMessageAdapterXiTong);
		
		// Tag 0 selects the personal list and 1 the system list in OnItemClick; only the personal
		// list gets long-press deletion.
		lvGeRen.setOnItemClickListener(new OnItemClick(0));
		lvGeRen.setOnItemLongClickListener(new OnLongItemClick());
		lvXiTong.setOnItemClickListener(new OnItemClick(1));

		views.add(view_geren);
		views.add(view_xitong);

		vp_message_viewpager.setAdapter(mViewPagerAdapter);
		mViewPagerAdapter.addData(views);
		vp_message_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		// "main" opens on the system page and "person" on the personal page; any other value
		// leaves the pager on page 0.
		if (from.equals("main")) {
			vp_message_viewpager.setCurrentItem(1);
		}else if (from.equals("person")) {
			vp_message_viewpager.setCurrentItem(0);
		}
		

	}

	/**
	 * Scales the indicator bitmap to half the screen width; for a 100 px bitmap on a 720 px
	 * screen, scale is 720 / 200 = 3.6, the result is 360 px wide, and offset is (360 - 360) / 2 =
	 * 0.
	 */
	private void initImageView() {
		Bitmap bmpTmp = BitmapFactory.decodeResource(getResources(), R.drawable.topicon);
		lineWidth = bmpTmp.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float realWidth = dm.widthPixels;
		Matrix matrix = new Matrix();
		float scale = (float) realWidth / (float) (lineWidth * 2);
		matrix.postScale(scale, scale);

		Bitmap resizeBmp = Bitmap.createBitmap(bmpTmp, 0, 0, lineWidth, bmpTmp.getHeight(), matrix, true);
		iv_message_yeka.setImageBitmap(resizeBmp);
		Matrix matrix1 = new Matrix();
		lineWidth = resizeBmp.getWidth();
		offset = (int) ((realWidth / 2.0f - lineWidth) / 2);// 计算偏移量
		matrix.postTranslate(offset, 0);// 将图片移到初始位置
		iv_message_yeka.setImageMatrix(matrix1); // 设置动画初始位置
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between the two indicator positions, 2 * offset + scaled width, which is about
		 * half the screen (360 px in the 720 px example); it is fixed when the listener is
		 * created.
		 */
		float one = offset * 2 + lineWidth;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Animates from the old page's position to the new one; currIndex is updated only
			// after the start point is taken, and setFillAfter keeps the indicator where it stops.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			iv_message_yeka.startAnimation(animation);
			// The top-right button is shown only on the personal page, matching onBtnClick.
			switch (vp_message_viewpager.getCurrentItem()) {
			case 0:
				ib_daijia_more.setVisibility(View.VISIBLE);
				break;
			case 1:
				ib_daijia_more.setVisibility(View.GONE);
				break;
			}
		}
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_message_geren:
			vp_message_viewpager.setCurrentItem(0);
			ib_daijia_more.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_message_xitong:
			vp_message_viewpager.setCurrentItem(1);
			ib_daijia_more.setVisibility(View.GONE);
			break;
		case R.id.ib_daijia_more:
			// The delete-all dialog is offered only when the personal list is loaded and
			// non-empty.
			if (mMessageResultGeRen!=null&&mMessageResultGeRen.size()>0) {
				// Confirming sets messageDelId to 0 before doDeleteMessage("0"), so a successful
				// onDeleteMassege clears the whole personal list.
				mPhoneDialog = new AvatarDialog.Builder(this).setTitle("温馨提示:")
						.setMessage("亲，确定要全部删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 确定操作
								messageDelId = 0;
								mMessageControl.doDeleteMessage("0");

								mPhoneDialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mPhoneDialog.dismiss();
							}
						}).create();// 创建
				if (!mPhoneDialog.isShowing()) {
					mPhoneDialog.show();
				}
			}else{
				show_message("没有可删除的消息...");
			}
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示预约信息
	 * @param position
	 * @param mMessageResultGeRen
	 */
	public void doShowYuYueDialog(int position,ArrayList<MessageResult.MessageBean> mMessageResultGeRen){
		// Builds a focusable popup with a transparent background sized to the full display, then
		// fills its title, time and content from the chosen row; tapping the content view closes
		// it.
		stylePopup = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.dialogmessage, null);
		stylePopup.setContentView(view);
		stylePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		stylePopup.setFocusable(true);
		//设置菜单显示的位置
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The display width and height become the popup size, so it covers the screen.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		
		stylePopup.setWidth(width);
		stylePopup.setHeight(height);
		stylePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		final TextView tv_dialog_message_title = (TextView) view.findViewById(R.id.tv_dialog_message_title);
		final TextView tv_dialog_message_date = (TextView) view.findViewById(R.id.tv_dialog_message_date);
		final TextView tv_dialog_message_content = (TextView) view.findViewById(R.id.tv_dialog_message_content);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (stylePopup.isShowing()) {
                    stylePopup.dismiss();
                }
			}
		});
		
		// Comparing from the literal side tolerates a null ContentType: "1" gives the
		// vehicle-maintenance title, "2" the chauffeur-driving title, and anything else the
		// system-notice title.
		if ("1".equals(mMessageResultGeRen.get(position).ContentType)) {
			tv_dialog_message_title.setText("车辆养护");
		}else if ("2".equals(mMessageResultGeRen.get(position).ContentType)) {
			tv_dialog_message_title.setText("代驾");
		}else {
			tv_dialog_message_title.setText("系统公告");
		}
			
		// Drops the last three characters, so a time part such as 10:30:45 shows as 10:30; empty
		// or null values leave the field unset.
		if (!TextUtils.isEmpty(mMessageResultGeRen.get(position).MessageDate)) {
			tv_dialog_message_date.setText(mMessageResultGeRen.get(position).MessageDate.substring(0, (mMessageResultGeRen.get(position).MessageDate.length()-3)));
		}
		tv_dialog_message_content.setText(mMessageResultGeRen.get(position).MessageContent);

	}
		
	
	/**
	 * mId is 0 for the personal list and 1 for the system list, as set in initViewPager.
	 */
	public class OnItemClick implements AdapterView.OnItemClickListener {
		private int mId;
		public OnItemClick(int messageId) {
			mId = messageId;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mId == 0) {
				// The row is marked read and redrawn before the server request, so it changes at
				// once; the callback is empty, so the server reply does not affect the screen.
				mMessageResultGeRen.get(position).BeRead = "1";
				mMessageAdapter.notifyDataSetChanged();
				doShowYuYueDialog(position,mMessageResultGeRen);
				//此时更新消息为已读
				Map<String, Object> params = new HashMap<String, Object>();
				// The request carries phone type 0, the device IMSI and device ID, the city ID,
				// the message ID and a read flag of "1".
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(GeRenMessageActivity.this));
				params.put("DeviceId", CommonSharedPrefer.getDeviceID(GeRenMessageActivity.this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("MessageId", mMessageResultGeRen.get(position).MessageId);
				params.put("BeRead", "1");
				HttpNetWork netWork = new HttpNetWork(GeRenMessageActivity.this, new PerformCallBack() {
					
					@Override
					public void performDone(Object object, int otherTag) {
						
					}
				});
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://www.traffic-service.example:8070/app3/services/BaseDataService/updatemassege", params, false);
			}else if (mId == 1) {
				// System messages only open the popup; no read status is sent for them.
				doShowYuYueDialog(position,mMessageResultXiTong);
			}
			
		}
		
		
		
	}

	/**
	 * Saves the position in mDialogId and asks for confirmation; confirming deletes by MessageId
	 * and sets messageDelId to -1, so onDeleteMassege removes only that row.
	 */
	public class OnLongItemClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			mDialogId = position;
			mPhoneDialog = new AvatarDialog.Builder(GeRenMessageActivity.this).setTitle("温馨提示:")
					.setMessage("亲，确定要删除吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 确定操作
							mMessageControl.doDeleteMessage(mMessageResultGeRen.get(mDialogId).MessageId);
							messageDelId = -1;
							mPhoneDialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPhoneDialog.dismiss();
						}
					}).create();// 创建
			if (!mPhoneDialog.isShowing()) {
				mPhoneDialog.show();
			}
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}
	
	/**
	 * ReturnCode 0 replaces the personal list and gives it to the adapter, 1 shows the server
	 * message, and other codes are ignored; null items or a null result each show a notice.
	 */
	@Override
	public void onGetMassege(MessageResult messageResult) {
		if (messageResult != null) {
			if (messageResult.items != null) {
				switch (messageResult.ReturnCode) {
				case 0:
					mMessageResultGeRen = messageResult.items;
					mMessageAdapter.addData(mMessageResultGeRen);
					break;
				case 1:
					show_message(messageResult.ReturnMessage);
					break;
				default:
					break;
				}
			}else {
				show_message(messageResult.ReturnMessage);
			}

		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	/**
	 * Gives whole days between now and a "yyyy-MM-dd HH:mm:ss" time in either direction. Now is
	 * formatted and re-parsed so milliseconds are dropped, and integer division truncates: 36
	 * hours ahead or behind both give 1. A parse failure prints the trace and gives 0.
	 */
	public static long getDaySub(String endDateStr) {
		// 创建日期格式对象
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 创建起始日期对象
		Date beginDate = new Date();
		String beginDateStr = format.format(beginDate);
		long day = 0;
		try {
			beginDate = format.parse(beginDateStr);
			// 创建结束日期对象
			Date endDate = format.parse(endDateStr);

			// 日期相减得到结果是毫秒数
			long l = endDate.getTime() - beginDate.getTime();
			// 把l换算成天数
			day = l / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 返回结果
		return Math.abs(day);
	}
	
	/**
	 * On ReturnCode 0 this clears the personal list for a delete-all or removes the index in
	 * mDialogId, then redraws; on 1 it resets messageDelId to -1 and shows the server message.
	 */
	@Override
	public void onDeleteMassege(BaseResult baseResult) {
		switch (baseResult.ReturnCode) {
		case 0:
			show_message(baseResult.ReturnMessage);
			if (messageDelId == 0) {
				mMessageResultGeRen.clear();
			}else {
				mMessageResultGeRen.remove(mDialogId);
			}
			
			mMessageAdapter.notifyDataSetChanged();
			break;
		case 1:
			messageDelId = -1;
			show_message(baseResult.ReturnMessage);
			break;
		default:
			break;
		}

	}

	/**
	 * Unlike the personal callback, every non-zero code here shows the server message.
	 */
	@Override
	public void onGetMassegeXiTong(MessageResult xiTongMessageResult) {
		if (xiTongMessageResult != null) {
			if (xiTongMessageResult.items != null) {
				switch (xiTongMessageResult.ReturnCode) {
				case 0:
					mMessageResultXiTong = xiTongMessageResult.items;
					mMessageAdapterXiTong.addData(mMessageResultXiTong);
					break;
				default:
					show_message(xiTongMessageResult.ReturnMessage);
					break;
				}
			}else {
				show_message(xiTongMessageResult.ReturnMessage);
			}
			
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

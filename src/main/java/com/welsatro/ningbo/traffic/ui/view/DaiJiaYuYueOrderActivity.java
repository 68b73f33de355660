/*
 * Collects a booking for a driving service: name and phone, a date and time picked in a dialog, a
 * pickup address filled from the device position, an optional target address chosen from stored
 * history, and a driver picked on another screen. The picked driver comes back through the event
 * bus under "driverSelect". onCommit checks these fields in order, saves a new target address to
 * the preference object, and passes the booking to DaiJiaYuYueOrderControl, which answers through
 * onYuYueResult. On success, if the safety box is ticked, the page texts the stored safety
 * numbers, posts the safety account to a web service and, once that post succeeds, sets an alarm
 * that starts LocationServiece.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYuYueOrderControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaPerference;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYuYueResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.service.LocationServiece;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYuYueOrderActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 预约下单界面
 */
public class DaiJiaYuYueOrderActivity extends BaseTittleActivity implements IDaiJiaYuYueOrderActivity,OnGetGeoCoderResultListener{
	
	@InjectView(id = R.id.title_text)
	private TextView title_text;
	
	@InjectView(id = R.id.cb_isUseSafe)
	private CheckBox cb_isUseSafe;
	
	@InjectView(id = R.id.ib_daijia_more)
	private ImageButton ib_daijia_more;
	
	@InjectView(click="onBtnClick",id = R.id.ib_back)
	private ImageButton ib_back;
	
	@InjectView(id = R.id.et_order_name)
	private EditText et_order_name;
	
	@InjectView(id = R.id.et_order_tel)
	private EditText et_order_tel;
	
	@InjectView(click="onBtnClick",id = R.id.rl_order_time)
	private RelativeLayout rl_order_time;
	
	@InjectView(id = R.id.tv_yuyueTime)
	private TextView tv_yuyueTime;
	
	@InjectView(id = R.id.et_order_addr)
	private EditText et_order_addr;
	
	@InjectView(click="onBtnClick",id = R.id.rl_tartget_addr)
	private RelativeLayout rl_tartget_addr;
	
	@InjectView(id = R.id.et_target_addr)
	private EditText et_target_addr;
	
	@InjectView(click="onBtnClick",id = R.id.rl_order_driver)
	private RelativeLayout rl_order_driver;
	
	@InjectView(id = R.id.tv_order_driver)
	private TextView tv_order_driver;
	
	@InjectView(click = "onBtnClick",id = R.id.bt_commit)
	private Button bt_commit;
	
	private GlobalBean mGlobalBean;

	private DaiJiaPerference daiJiaPerference;
	private DaiJiaYuYueOrderControl mDaiJiaYuYueOrderControl;
	
	/**
	 * Copied from the inputs at commit time, except yuyueDate, which only a confirmed time dialog
	 * sets; while it is empty, onCommit refuses to submit.
	 */
	private String yuyueName="";
	private String yuyueTel="";
	private String yuyueDate="";
	private String yuyueAddr="";
	private String targetAddr="";
	
	/**标示传入的司机号*/
	@InjectExtra(name = "driverId",def="")
	private String driverId;
	/**标示传入的司机名称*/
	@InjectExtra(name = "driverName",def="")
	private String driverName;
	/**标示传入的司机服务站*/
	@InjectExtra(name = "shopId",def="")
	private String driverServceShopId;
	
	@InjectExtra(def="",name="shopName")
    private String driverServceShopName;
	/**
	 * 目标地点选择下拉框
	 */
	PopupWindow mPopupWindow;
	
	ArrayAdapter<String> adapter;
	/**
	 * Today's year, month (1-based) and day, taken each time orderTime opens the dialog; onCommit
	 * compares the chosen date against these, not against a fresh clock.
	 */
	private int y = 0;
	private int m = 0;
	private int d = 0;
	/**
	 * time1 is the chosen time as "H:mm" with an unpadded hour, time2 the clock as "HH:mm" when
	 * the dialog opened, and timeStr the chosen date as unpadded "y-M-d" so it can equal
	 * y+"-"+m+"-"+d.
	 */
	private String time1;
	private String time2;
	private String timeStr;
	/**
	 * Set in orderTime; onCommit only reaches its use after yuyueDate is set, and that needs
	 * orderTime to have run.
	 */
	private SimpleDateFormat df;
	/**
	 * 时间选择框
	 */
	private Dialog mDateTimeDialog;
	@Inject
	EventBus bus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijia_yuyue_order);
		// Views are found by id in the layout, so injection has to follow setContentView and come
		// before initParam and the lines below use the fields.
		InjectUtil.inject(this);
		ib_daijia_more.setVisibility(View.VISIBLE);

		title_text.setText("预约下单");
		
		initParam();
		/**如果司机不为空，则绑定司机名字*/
		if(!TextUtils.isEmpty(driverName)){
			tv_order_driver.setText(driverName);
		}
		/**如果手机号不为空，则绑定电话和姓名*/
		if(!TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)){
			et_order_tel.setText(GlobalBean.getInstance().phoneNumber);
			et_order_tel.setEnabled(false);
			et_order_name.setText(GlobalBean.getInstance().userName);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed in onStop under the same key, so the driver list
		// screen can report its choice when this page comes back. Parameter 0 is the driver id and
		// parameter 1 the name; an empty name keeps the current label but the id is still
		// replaced.
		bus.registerListener("driverSelect", DaiJiaYuYueOrderActivity.class.getSimpleName(),
				new OnEventListener() {
					@Override
					public Boolean doInUI(Event event) {
						super.doInUI(event);
						if(!TextUtils.isEmpty(event.getParams()[1].toString())){
							tv_order_driver.setText(event.getParams()[1].toString());
						}
						driverId = event.getParams()[0].toString();
						return false;
					}
				});
	}
	@Override
	protected void onStop() {
		super.onStop();
		bus.unregisterListener("driverSelect", DaiJiaYuYueOrderActivity.class.getSimpleName());
	}
	private void initParam(){
		// Loads the stored target-address history and the safety phones, account and password used
		// by onCommit and onYuYueResult.
		daiJiaPerference=IocContainer.getShare().get(DaiJiaPerference.class);
		daiJiaPerference.load();
		mGlobalBean = GlobalBean.getInstance();
		mDaiJiaYuYueOrderControl=new DaiJiaYuYueOrderControl(this);
		// The adapter is built directly on the targetAddrs list, which the history popup shows.
		adapter=new ArrayAdapter<String>(this, R.layout.item_parkrecord_popupwindow_content,R.id.tv_item_account_popupwindow_content,daiJiaPerference.targetAddrs);
		 // This activity is the geocoder listener: each fix from myListener is reverse geocoded
		 // and the address lands in the pickup field.
		 mGeoCoder = GeoCoder.newInstance();
	     mGeoCoder.setOnGetGeoCodeResultListener(this);
	     // 开启定位
	     mLocClient = new LocationClient(this);
	     mLocClient.registerLocationListener(myListener);
	     LocationClientOption option = new LocationClientOption();

	     option.setOpenGps(true);// 打开gps
	     // Requests coordinates of type "bd09ll", which is what the LatLng built in
	     // MyLocationListenner is filled with.
	     option.setCoorType("bd09ll"); // 设置坐标类型
	     mLocClient.setLocOption(option);
	     mLocClient.start();
	}
	
	/**
	 * 点击事件
	 */
	public void onBtnClick(View v){
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_order_driver:
			/********************选择司机返回司机号和司机名字************************/
			Intent intent=new Intent(this, DaiJiaDriverListActivity.class);
			// Only the shop id is passed; the chosen driver comes back by the event bus, not as an
			// activity result.
			intent.putExtra("shopId",driverServceShopId);
			startActivity(intent);
			break;
		case R.id.rl_order_time:
			orderTime();
			break;
		case R.id.rl_tartget_addr:
			/**
			 * 显示目标地点的历史数据
			 */
				if(daiJiaPerference.targetAddrs.size()==0){
					show_message("无目标地点的历史记录");
					return;
				}
				ListView listView=new ListView(getApplicationContext());
				listView.setCacheColorHint(0);
				listView.setSelector(getResources().getDrawable(R.drawable.illegal_account_la_big));
				listView.setBackgroundResource(R.drawable.daijia_translate_gray_bg);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						et_target_addr.setText((String) parent.getAdapter().getItem(position));
						if(mPopupWindow.isShowing()){
							mPopupWindow.dismiss();
						}
					}
				});
				// The popup is as wide as the target row and focusable, so it takes touches while
				// shown.
				mPopupWindow=new PopupWindow(listView,rl_tartget_addr.getWidth(),LayoutParams.WRAP_CONTENT,true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setOutsideTouchable(true);
				// A background drawable, even an empty one, lets touches outside close the popup
				// on older Android versions.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
				mPopupWindow.showAsDropDown(rl_tartget_addr, 0, 0);
			break;
		case R.id.bt_commit:
			onCommit();
			break;

		default:
			break;
		}
	
	}
	public void orderTime(){
		// 初始化
		SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd");
		String[] strs = sdate.format(new Date()).split("-");
		y = Integer.parseInt(strs[0]);
		m = Integer.parseInt(strs[1]);
		d = Integer.parseInt(strs[2]);
		df = new SimpleDateFormat("HH:mm");
		time2 = df.format(new Date()).toString();
		// 自定义DateTimePicker对话框
		mDateTimeDialog = new Dialog(this, R.style.DateTimeDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datetime, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		Button btn_datatime_quedin = (Button) view
				.findViewById(R.id.btn_datatime_quedin);
		Button btn_datatime_cancel = (Button) view
				.findViewById(R.id.btn_datatime_cancel);
		mDateTimeDialog.setContentView(view);
		Calendar cal = Calendar.getInstance(); // 获取当前日期
		cal.setTimeInMillis(System.currentTimeMillis());
		// Both pickers start at the current moment; DatePicker months are 0-based, which is why
		// the handler adds 1.
		datePicker.init(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				null);// 初始化当前日期

		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		/*******************************************判断年月日***********************************************/
		btn_datatime_quedin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				datePicker.clearFocus();
				StringBuffer sb = new StringBuffer();
				StringBuffer sbTv = new StringBuffer();
				// sb and sbTv are built the same way; sb feeds the label and sbTv becomes
				// yuyueDate.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				sbTv.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				sb.append(" ");
				sbTv.append(" ");
				// Only the minute is padded to two digits; the hour stays unpadded, so 9:05 gives
				// "9:05".
				String min = timePicker.getCurrentMinute().toString();
				if (min.length() == 1) {
					min = "0" + min;
				}
				sb.append(timePicker.getCurrentHour()).append(":").append(min);
				sbTv.append(timePicker.getCurrentHour()).append(":").append(min);
				time1 = timePicker.getCurrentHour().toString() + ":" + min;
				timeStr = datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth();
				// A later year is always accepted. Otherwise checkDate rejects dates before today.
				// On today's date the chosen time must not be before time2, or a toast is shown,
				// the label is reset to today at time2, and the dialog stays open with yuyueDate
				// unchanged. For example, time1 "9:05" against time2 "09:10" is rejected.
				if (datePicker.getYear() > y) {
					tv_yuyueTime.setText(sb.toString());
				} else if (checkDate(timeStr, y+"-"+m+"-"+d)) {
					if(datePicker.getMonth()+1==m && datePicker.getDayOfMonth()==d){
					if(time1!=null&&time2!=null){
						if(!(checkTime(time1,time2))){
							String s = "您输入的时间有误";
							Toast.makeText(DaiJiaYuYueOrderActivity.this,s, Toast.LENGTH_SHORT).show();
							tv_yuyueTime.setText(new StringBuilder().append(
									String.format("%d-%02d-%02d", y, m, d))
									.append(" ").append(time2));
							return;
						}
					}else{
						String s = "您输入的时间有误";
						Toast.makeText(DaiJiaYuYueOrderActivity.this,s, Toast.LENGTH_SHORT).show();
					}
				}
					tv_yuyueTime.setText(sb.toString());
				} else {
					String s = "今天是" + y + "年" + m + "月" + d + "日，您输入的日期有误。";
					Toast.makeText(DaiJiaYuYueOrderActivity.this, s,
							Toast.LENGTH_SHORT).show();
					tv_yuyueTime.setText(new StringBuilder().append(
							String.format("%d-%02d-%02d", y, m, d))
							.append(" ").append(time2));
					return;
				}
				// Reached only for an accepted choice, so yuyueDate never holds a rejected time.
				yuyueDate = sbTv.toString();
				mDateTimeDialog.cancel();
			}
		});
		btn_datatime_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});
		mDateTimeDialog.show();
	}
	
	/**
	 * Compares the two dates by whole days after parsing them as yyyy-MM-dd. A date one day
	 * earlier gives -86400000 ms / 86400000 = -1 and returns false; the same day gives 0 and
	 * returns true.
	 */
	private boolean checkDate(String date,String strToday) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date time = null;
		Date tody = null;
		try {
			time = sdf.parse(date);
			tody = sdf.parse(strToday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day = (time.getTime() - tody.getTime()) / (24 * 60 * 60 * 1000);
		if (day < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Turns each "H:mm" string into minutes after midnight and returns true when time1 is at or
	 * after time2; "9:05" is 545 and "09:10" is 550, so the result is false.
	 */
	public boolean checkTime(String time1, String time2) {
		String[] timeOne = time1.split(":");
		String[] timeTwo = time2.split(":");
		int timeOneHM = Integer.parseInt(timeOne[0]) * 60
				+ Integer.parseInt(timeOne[1]);
		int timeTwoHM = Integer.parseInt(timeTwo[0]) * 60
				+ Integer.parseInt(timeTwo[1]);
		if (timeOneHM < timeTwoHM) {
			return false;
		}
		return true;
	}
	/**
	 * 提交预约下单的操作
	 */
	public void onCommit(){
		yuyueName=et_order_name.getText().toString();
		yuyueTel=et_order_tel.getText().toString();
		yuyueAddr=et_order_addr.getText().toString();
		targetAddr=et_target_addr.getText().toString();
		
		// Required fields are checked in this order, and the first missing one stops the commit;
		// the target address is optional.
		if(TextUtils.isEmpty(yuyueName)){
			show_message("请填写预约人姓名");
			return;
		}
		
		if(TextUtils.isEmpty(yuyueTel)){
			show_message("请填写预约人电话");
			return;
		}
		
		if(TextUtils.isEmpty(yuyueDate)){
			show_message("请选择预约时间");
			return;
		}
		
		if(TextUtils.isEmpty(yuyueAddr)){
			show_message("请填写预约地点");
			return;
		}
		// A new, non-empty target is added to the history and saved before the later checks, so it
		// is kept even if the commit then stops.
		if(!TextUtils.isEmpty(et_target_addr.getText().toString())&&!daiJiaPerference.targetAddrs.contains(et_target_addr.getText().toString())){
			daiJiaPerference.targetAddrs.add(et_target_addr.getText().toString());
			daiJiaPerference.commit();
		}
		// Using the safety service needs at least one stored safety phone.
		if(cb_isUseSafe.isChecked()&&(TextUtils.isEmpty(daiJiaPerference.safeTel)&&TextUtils.isEmpty(daiJiaPerference.safeTel2))){
			show_message("请点击右上角进行安全宝设置");
			return;
		}
		// Checks the choice again against the clock at commit, since time passes while the form is
		// open: the booking fails if the date is before y-m-d, or if it is that same day and
		// earlier than now.
		if(!checkDate(timeStr, y+"-"+m+"-"+d)||(timeStr.equals(y+"-"+m+"-"+d)&&!checkTime(time1,df.format(new Date()).toString()))){
			show_message("您选择的预约时间有误...");
			return;
		}
		// Disabled against repeat taps while the request runs; onYuYueResult turns it back on.
		bt_commit.setEnabled(false);
		mDaiJiaYuYueOrderControl.doYuyueRequest("1", mGlobalBean.getServceTypeId("代驾"), "",mGlobalBean.citiId,driverServceShopId,
				yuyueName, yuyueTel, yuyueDate, yuyueAddr,targetAddr,driverId,"","");
	}
	@Override
	public void onYuYueResult(DaiJiaYuYueResult mBaseResult) {
		bt_commit.setEnabled(true);
		// ReturnCode 0 is success; any other code shows the server message and leaves the page
		// open.
		switch (mBaseResult.ReturnCode) {
		case 0:
			show_message("提交成功");
			// Fires "orderCommit" with an empty parameter for any listener registered on that
			// name.
			bus.fireEvent("orderCommit", "");
			// Joins the safety numbers with a comma, for example "A,B"; when only safeTel2 is set,
			// the value starts with a comma.
			String SafetyPhone = "";
			if (!TextUtils.isEmpty(daiJiaPerference.safeTel)) {
				SafetyPhone = daiJiaPerference.safeTel;
			}
			if (!TextUtils.isEmpty(daiJiaPerference.safeTel2)) {
				SafetyPhone += ("," + daiJiaPerference.safeTel2);
			}
			if (cb_isUseSafe.isChecked()) {
				// The text holds the shop name, the booked time and the safety account and
				// password.
				String smsText = driverServceShopName+ "将于"
						+ yuyueDate
						+ "为我提供代驾服务，这段时间也可登录"
						+ "http://www.traffic-portal.example:8070/app3/account/safetyLogin.jsp"
						+ "使用用户名：" + daiJiaPerference.safeAccount + ";密码："
						+ daiJiaPerference.safePwd + "对我的位置进行查看。";
				sendSMS(daiJiaPerference.safeTel, smsText);
				if (!TextUtils.isEmpty(daiJiaPerference.safeTel2)) {
					sendSMS(daiJiaPerference.safeTel2, smsText);
				}
			}
			// The safety post needs both an account and a password as well as the ticked box.
			if (cb_isUseSafe.isChecked() && !TextUtils.isEmpty(daiJiaPerference.safeAccount)&&!TextUtils.isEmpty(daiJiaPerference.safePwd)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
				params.put("SafetyPhone", SafetyPhone);
				params.put("OrderId", mBaseResult.OrderId);
				params.put("Account", daiJiaPerference.safeAccount);
				params.put("Password", daiJiaPerference.safePwd);
				HttpNetWork netWork = new HttpNetWork(this,
						new PerformCallBack() {
							@Override
							public void performDone(Object object, int type) {
								BaseResult baseResult = (BaseResult) object;
								if (baseResult != null) {
									if (baseResult.ReturnCode == 0) {
										Date yuyueDate = null;
										Date curDate = null;
										try {
											yuyueDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tv_yuyueTime.getText().toString());
											curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The alarm delay is the absolute gap between the time
										// shown in the label and now, cut to the minute. A booking
										// at 10:30 made at 10:05 gives 25 minutes; a time already
										// past also gives a positive delay.
										long l = (yuyueDate.getTime() - curDate.getTime())>0?(yuyueDate.getTime() - curDate.getTime()):(curDate.getTime() - yuyueDate.getTime());
										AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
										Intent intent = new Intent(DaiJiaYuYueOrderActivity.this, LocationServiece.class);
										// Request code 0 and the same intent give an equal
										// PendingIntent each time, so a new alarm replaces one
										// still pending.
										PendingIntent pendingIntent = PendingIntent.getService(DaiJiaYuYueOrderActivity.this, 0, intent, 0);
										long firstWake = System.currentTimeMillis() + l;
										// RTC alarms do not wake a sleeping device; the service
										// starts when the device next wakes after that time.
										am.set(AlarmManager.RTC, firstWake, pendingIntent);
									} else {
										show_message(baseResult.ReturnMessage);
									}
								}
							}
						});
				netWork.setObject(new BaseResult());
				netWork.doLocationPost("http://www.traffic-portal.example:8070/app3/services/DaijiaWebService/postsafetyaccount",params);
			}
			// Called right after the safety post is sent, without waiting for its answer.
			finish();
			break;

		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
	}
	
	/**
	 * divideMessage splits long text into parts that each fit one SMS; they are sent without sent
	 * or delivery intents, and any exception is only logged.
	 */
	private void sendSMS(String destinationAddress, String message) {
		try {
			if (message != null) {
				SmsManager sms = SmsManager.getDefault();
				List<String> texts = sms.divideMessage(message);
				for (String text : texts) {
					sms.sendTextMessage(destinationAddress, null, text, null,null);
				}
			}
		} catch (Exception ex) {
			Log.e("DaiJiaYuYueOrder", "短信发送失败" + ex.getMessage());
		}
	}
			
	LocationClient mLocClient;
    /**
     * Each fix triggers a reverse geocode, whose address overwrites the pickup field even if the
     * user has typed there.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    GeoCoder mGeoCoder = null;
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location!=null){
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover the case where initParam never ran; stopping the client ends the fixes
		// that feed the geocoder.
		if(mLocClient!=null){
			mLocClient.stop();
		}
		if(mGeoCoder!=null){
			mGeoCoder.destroy();
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or an empty address leaves the pickup field unchanged.
		if(result!=null&&!TextUtils.isEmpty(result.getAddress())){
			et_order_addr.setText(result.getAddress());
		}
	}
	
}

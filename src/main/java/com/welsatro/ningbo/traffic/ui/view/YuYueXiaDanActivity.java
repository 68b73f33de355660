/*
 * Booking screen that lets the user reserve a service at a repair shop. initView reads the "from"
 * extra to pick which Serializable shop entity to load from the Intent, then fills the shop header
 * and a grid of child services from its ";"-separated name and id lists. The time row opens a
 * date/time dialog that checks the choice against the date and time taken when the dialog opened.
 * That dialog leaves y, m, d, time1, timeStr, df and selectTime in fields that checkTiJiao later
 * reads. Submitting sends the order through VehicleOrderServiceControl; a success reply triggers
 * an advertisement request, and that reply opens YuYueFuWuActivity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.VehicleOrderServiceControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.view.adapter.YuYueXiaDanAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.IVehicleOrderService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 预约下单
 */
public class YuYueXiaDanActivity extends BaseActivity implements View.OnClickListener, IVehicleOrderService, IAdvertisement {
	@InjectView(id = R.id.ll_yuyue_title)
	private LinearLayout				ll_yuyue_title;
	@InjectView(id = R.id.btn_yuyue_search)
	private Button						btn_yuyue_search;
	@InjectView(id = R.id.tv_yuyue_title)
	private TextView					tv_title;
	@InjectView(id = R.id.tv_xiadan_title)
	private TextView					tv_xiadan_title;	// 服务网点名
	@InjectView(id = R.id.tv_xiadan_fanwei)
	private TextView					tv_xiadan_fanwei;	// 服务网点范围
	/**
	 * Shows the chosen date and time; checkTiJiao treats empty text or the "预约时间" placeholder as
	 * no time chosen.
	 */
	@InjectView(id = R.id.tv_xiadan_time)
	private TextView					tv_xiadan_time;
	@InjectView(id = R.id.rb_xiadan)
	private RatingBar					rb_xiadan_father;	// 人气
	/**
	 * Clicking an item sets mServiceTypeId to yuyueTypeId at the same position.
	 */
	@InjectView(id = R.id.gv_xiadan)
	private GridView					gv_xiadan;			// 服务项目
	@InjectView(id = R.id.btn_xiadan_tijiao)
	private Button						btn_xiadan_tijiao;
	@InjectView(id = R.id.et_xiadan_name)
	private EditText					et_xiadan_name;		// 姓名
	/**
	 * Declared as a TextView and only written to, from the phone number held in GlobalBean.
	 */
	@InjectView(id = R.id.et_xiadan_phone)
	private TextView					et_xiadan_phone;	// 电话
	@InjectView(id = R.id.ll_xiadan_time)
	private LinearLayout				ll_xiadan_time;

	private Intent						intent;
	private VehicleOrder.VehicleOrderInfo			mVehicleOrderInfo;		// 预约过来的信息
	private VehicleServiceShop.VehicleServiceShopInfo		mVehicleServiceShopInfo; // 可预约列表过来的信息
	private VehicleOrderServiceControl	mVehicleOrderServiceControl;
	private YuYueXiaDanAdapter			mYuYueXiaDanAdapter;
	/**
	 * Starts as GlobalBean typeIdTwo in initView and is replaced when a grid item is clicked.
	 */
	private String						mServiceTypeId;		// 服务项目ID
	private AdvertisementControl		mAdvertisementControl;
	private String						mServiceShopId;		// 修理铺ID
	private boolean[]					isSelect;
	public String						from;
	public String						phoneNumber;
	public String						orderPersonName;
	/**
	 * Chosen time in the form year-MM-dd_H:mm, the value sent with the order; it changes only when
	 * the dialog accepts a choice.
	 */
	public String						selectTime;		// 选择的时间
	/**
	 * yuyueTypeName and yuyueTypeId come from splitting matching ";" lists, so index i of one
	 * belongs to index i of the other.
	 */
	public String[]						yuyueTypeName;
	public String[]						yuyueTypeId;
	/**
	 * time1 is the picked "H:mm"; time2 is the "HH:mm" time when the dialog was opened and is the
	 * lower bound for a same-day choice.
	 */
	private String						time1, time2;		// 所选和当前时间
	private Dialog						mDateTimeDialog = null;
	/**
	 * Today's year, 1-based month and day, set each time the dialog opens; they stay 0 until then.
	 */
	private int							y = 0, m = 0, d = 0;
	/**
	 * Picked date without zero padding, parsed by checkDate and compared as text against today's
	 * string in checkTiJiao.
	 */
	private String						timeStr;
	/**
	 * Created when the dialog opens; checkTiJiao uses it to read the current time again at submit.
	 */
	private SimpleDateFormat			df;
	/**
	 * time and tody hold the parse results of the last checkDate call.
	 */
	Date								time = null;
	Date								tody = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuexiadan);
		// Must run before initView, which reads the injected views.
		InjectUtil.inject(this);
		initView();
		initData();
		// Listeners are attached only after the controls they use have been built.
		initAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yuyue_title:// 返回按钮
			this.finish();
			break;
		case R.id.ll_xiadan_time:// 时间按钮
			SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdate.format(new Date());
			// Month taken from the formatted string is 1-based, unlike DatePicker.getMonth, hence
			// the +1 on the picker values below.
			String[] dateParts = dateStr.split("-");
			y = Integer.parseInt(dateParts[0]);
			m = Integer.parseInt(dateParts[1]);
			d = Integer.parseInt(dateParts[2]);

			df = new SimpleDateFormat("HH:mm");
			time2 = df.format(new Date()).toString();
			mDateTimeDialog = new Dialog(this, R.style.DateTimeDialog);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_datetime, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

			Button btn_datatime_quedin = (Button) view.findViewById(R.id.btn_datatime_quedin);
			Button btn_datatime_cancel = (Button) view.findViewById(R.id.btn_datatime_cancel);

			mDateTimeDialog.setContentView(view);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// Calendar.MONTH is 0-based, matching what DatePicker.init expects.
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
			btn_datatime_quedin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StringBuffer sb = new StringBuffer();
					StringBuffer sbTv = new StringBuffer();
					// Both buffers hold the same padded date: sb uses a space for display, sbTv an
					// underscore for selectTime.
					sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
					sbTv.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
					sb.append(" ");
					sbTv.append("_");
					// Only the minute is padded; the hour is appended as is, so 9 o'clock gives
					// "9:05".
					String min = timePicker.getCurrentMinute().toString(); // 分钟补足两位
					if (min.length() == 1) {
						min = "0" + min;
					}
					sb.append(timePicker.getCurrentHour()).append(":").append(min);
					sbTv.append(timePicker.getCurrentHour()).append(":").append(min);
					time1 = timePicker.getCurrentHour().toString() + ":" + min;
					timeStr = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
					// A later year needs no further check; otherwise checkDate rejects any date
					// before today.
					if (datePicker.getYear() > y) { // 选择的"年份”大于当前年份，不需要再进行时间判断
						tv_xiadan_time.setText(sb.toString());
					} else if (!checkDate(timeStr, y + "-" + m + "-" + d)) { // 所选日期早于今天
						String message = "今天是" + y + "年" + m + "月" + d + "日，您输入的日期有误。";
						Toast.makeText(YuYueXiaDanActivity.this, message, Toast.LENGTH_SHORT).show();
						// A rejected date resets the display to today and the opening time, and
						// the return keeps the dialog open with selectTime unchanged.
						tv_xiadan_time.setText(String.format("%d-%02d-%02d", y, m, d) + " " + time2);
						return;
					} else { // 并且是今天的时候才做以下操作
						// The year here equals y, so matching month and day means today, the only
						// case where the clock time is checked.
						if ((datePicker.getMonth() + 1) == m && datePicker.getDayOfMonth() == d) {
							if (time1 == null || time2 == null) {
								Toast.makeText(YuYueXiaDanActivity.this, "您输入的时间有误", Toast.LENGTH_SHORT).show();
							} else if (!checkTime(time1, time2)) {
								String message = "您输入的时间有误";
								Toast.makeText(YuYueXiaDanActivity.this, message, Toast.LENGTH_SHORT).show();
								tv_xiadan_time.setText(String.format("%d-%02d-%02d", y, m, d) + " " + time2);
								return;
							}
						}
						tv_xiadan_time.setText(sb.toString());
					}
					selectTime = sbTv.toString();
					mDateTimeDialog.cancel();
				}
			});
			btn_datatime_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDateTimeDialog.cancel();
				}
			});
			mDateTimeDialog.show();
			break;
		case R.id.btn_xiadan_tijiao:// 提交按钮
			if (checkTiJiao()) {
				// Sends phone, name, GlobalBean typeIdOne, the chosen child service id, the city
				// id, the shop id and selectTime, followed by two empty strings.
				mVehicleOrderServiceControl.doVehicleOrderServiceResult(phoneNumber, orderPersonName,
						GlobalBean.getInstance().typeIdOne, mServiceTypeId, GlobalBean.getInstance().citiId,
						mServiceShopId, selectTime, "", "");
			}
			break;
		}
	}

	@Override
	public void onVehicleOrderService(BaseResult mBaseResult) {
		if (mBaseResult != null) {
			// ReturnCode 0 shows the message and moves on, 1 only shows the message, and other
			// codes do nothing.
			switch (mBaseResult.ReturnCode) {
			case 0:
				show_message(mBaseResult.ReturnMessage);
				// On success an advertisement request is started; onAdvertisementResult opens
				// YuYueFuWuActivity when it returns.
				mAdvertisementControl.doAdvertisement("2", "0", "");
				break;
			case 1:
				show_message(mBaseResult.ReturnMessage);
				break;
			}
		} else {
			// A null result is reported as the service being busy.
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	/**
	 * Parses both "yyyy-M-d" strings as midnight dates and returns true when the picked date is
	 * today or later; the results also land in the time and tody fields.
	 */
	private boolean checkDate(String date, String strToday) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			time = sdf.parse(date);
			tody = sdf.parse(strToday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both values are midnights, so only the sign of the day count matters: the day before
		// today gives -1 and fails, today gives 0 and passes.
		long ms = (time.getTime() - tody.getTime()) / (24 * 60 * 60 * 1000);
		if (ms >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns each "H:mm" into minutes since midnight and passes when time1 is at or after time2;
	 * "9:05" against "10:30" gives 545 < 630, so false, and an equal minute passes.
	 */
	public boolean checkTime(String time1, String time2) {
		String[] timeOne = time1.split(":");
		String[] timeTwo = time2.split(":");
		int x = Integer.parseInt(timeOne[0]) * 60 + Integer.parseInt(timeOne[1]);
		int z = Integer.parseInt(timeTwo[0]) * 60 + Integer.parseInt(timeTwo[1]);
		if (x >= z) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 返回一个布尔值，说明界面数据输入完整性
	 * 
	 */
	private boolean checkTiJiao() {
		boolean result = false;
		// The "预订人姓名" placeholder text counts as an empty name.
		if (TextUtils.isEmpty(et_xiadan_name.getText().toString().trim())
				|| "预订人姓名".equals(et_xiadan_name.getText().toString().trim())) {
			show_message("请输入预订人姓名");
		} else {
			orderPersonName = et_xiadan_name.getText().toString().trim();
			// Built without padding like timeStr, so a same-day choice gives an identical string.
			String today = y + "-" + m + "-" + d;
			if (TextUtils.isEmpty(tv_xiadan_time.getText().toString().trim())
					|| "预约时间".equals(tv_xiadan_time.getText().toString().trim())) {
				show_message("请输入预订时间");
			} else if (!checkDate(timeStr, today)
					|| (today.equals(timeStr) && !checkTime(time1, df.format(new Date()).toString()))) {
				show_message("您选择的预约时间有误...");
			} else {
				result = true;
			}
		}
		return result;
	}

	public void initView() {
		Intent intent = getIntent();
		// "zaici", "yuyue" and "ditu" each read a different extra key; any other value leaves the
		// name and id arrays null.
		from = intent.getStringExtra("from");// 获取界面的值
		tv_title.setText("预约下单");

		phoneNumber = GlobalBean.getInstance().phoneNumber;
		// The phone field is filled only when GlobalBean holds a non-empty number.
		if (GlobalBean.getInstance().phoneNumber != null && !"".equals(phoneNumber)) {
			et_xiadan_phone.setText(phoneNumber);
		}
		btn_yuyue_search.setVisibility(View.GONE);

		// 从这三个界面进来的Name是不同，所以需要具体区分
		if (from.equals("zaici")) { // 从预约服务界面进来
			mVehicleOrderInfo = (VehicleOrder.VehicleOrderInfo) intent.getSerializableExtra("mVehicleOrderInfo");
			if (mVehicleOrderInfo != null) {
				tv_xiadan_title.setText(mVehicleOrderInfo.ServiceShopName);
				// The ";"-separated child service names are shown separated by spaces.
				tv_xiadan_fanwei.setText(mVehicleOrderInfo.ChildServiceTypeName.replaceAll(";", " "));
				// The score string is parsed as a float for the rating bar.
				rb_xiadan_father.setRating(Float.parseFloat(mVehicleOrderInfo.Score));
				yuyueTypeName = mVehicleOrderInfo.ChildServiceTypeName.split(";"); // 服务下的子项目名称
				yuyueTypeId = mVehicleOrderInfo.ChildServiceTypeId.split(";"); // 服务下的子项目id
				// Default child service id until the user picks one in the grid.
				mServiceTypeId = GlobalBean.getInstance().typeIdTwo;
				mServiceShopId = mVehicleOrderInfo.ServiceShopId;
			}
		} else if (from.equals("yuyue")) {// 从可预约列表进来
			mVehicleServiceShopInfo = (VehicleServiceShop.VehicleServiceShopInfo) intent.getSerializableExtra("VehicleServiceShopInfo");
			if (mVehicleServiceShopInfo != null) {
				tv_xiadan_title.setText(mVehicleServiceShopInfo.ServiceShopName);
				tv_xiadan_fanwei.setText(mVehicleServiceShopInfo.ChildServiceTypeName.replaceAll(";", " "));
				rb_xiadan_father.setRating(Float.parseFloat(mVehicleServiceShopInfo.ServiceShopScore));
				yuyueTypeName = mVehicleServiceShopInfo.ChildServiceTypeName.split(";"); // 服务下的子项目名称
				yuyueTypeId = mVehicleServiceShopInfo.ChildServiceTypeId.split(";"); // 服务下的子项目id
				mServiceTypeId = GlobalBean.getInstance().typeIdTwo;
				mServiceShopId = mVehicleServiceShopInfo.ServiceShopId;
			}
		} else if (from.equals("ditu")) {// 从地图界面进来
			mVehicleServiceShopInfo = (VehicleServiceShop.VehicleServiceShopInfo) intent.getSerializableExtra("mVehicleServiceShopInfo");
			if (mVehicleServiceShopInfo != null) {
				tv_xiadan_title.setText(mVehicleServiceShopInfo.ServiceShopName);
				tv_xiadan_fanwei.setText(mVehicleServiceShopInfo.ChildServiceTypeName.replaceAll(";", " "));
				rb_xiadan_father.setRating(Float.parseFloat(mVehicleServiceShopInfo.ServiceShopScore));
				yuyueTypeName = mVehicleServiceShopInfo.ChildServiceTypeName.split(";"); // 服务下的子项目名称
				yuyueTypeId = mVehicleServiceShopInfo.ChildServiceTypeId.split(";"); // 服务下的子项目id
				mServiceTypeId = GlobalBean.getInstance().typeIdTwo;
				mServiceShopId = mVehicleServiceShopInfo.ServiceShopId;
			}
		}

		mVehicleOrderServiceControl = new VehicleOrderServiceControl(this);
		mYuYueXiaDanAdapter = new YuYueXiaDanAdapter(this);
		gv_xiadan.setAdapter(mYuYueXiaDanAdapter);// 与适配器关联
		mYuYueXiaDanAdapter.setData(yuyueTypeName);
		// Sized from the adapter after setData so it has one slot per child service.
		isSelect = new boolean[mYuYueXiaDanAdapter.getCount()];
		gv_xiadan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each pick clears typeNameTwo in GlobalBean before the adapter highlights the
				// clicked position.
				GlobalBean.getInstance().typeNameTwo = "";
				mYuYueXiaDanAdapter.setSeclection(position);
				mYuYueXiaDanAdapter.notifyDataSetChanged();
				mServiceTypeId = yuyueTypeId[position];
			}
		});
	}

	public void initData() {
		// Registers this activity as the IAdvertisement listener that receives
		// onAdvertisementResult.
		mAdvertisementControl = new AdvertisementControl(this, this);
	}

	public void initAction() {
		ll_xiadan_time.setOnClickListener(this);// 时间
		ll_yuyue_title.setOnClickListener(this);// 后退
		btn_xiadan_tijiao.setOnClickListener(this);// 提交
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		if (advertisementResult != null) {
			switch (advertisementResult.ReturnCode) {
			case 0:
				GlobalBeanNoSer.getInstance().adverYh = advertisementResult.items;// 优惠信息
				break;
			default:
				show_message(advertisementResult.ReturnMessage);
				break;
			}
			intent = new Intent(YuYueXiaDanActivity.this, YuYueFuWuActivity.class);
			GlobalBean.getInstance().yuyue = 2;
			startActivity(intent);
		}
	}

}

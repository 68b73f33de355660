package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.service.LocationServiece;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaAnquanbaoActivity;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaDriverListActivity;
import com.welsatro.ningbo.traffic.ui.view.DaiJiaMainActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DAIJIA-01..07, START-09: 代驾. */
public class DaiJiaTest extends AppTestBase {
	static final String PHONE = "13900000001";
	Activity home;
	Calendar booked;

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 代驾 from the home screen: without a member phone it registers first (PersonRegist, from=2). */
	Activity daijia() {
		home = home();
		Activity regist = openModule(home, "代驾");
		type(regist, R.id.et_name, "张三");
		type(regist, R.id.et_tel, PHONE);
		tap(regist, R.id.tv_get_yanzhengma);
		idleUntil(() -> server.state.smsCode(PHONE) != null);
		type(regist, R.id.et_yanzhengma, server.state.smsCode(PHONE));
		tap(regist, R.id.bt_regist);
		return next(regist);
	}

	/** A list of a tab of the driver screen, once the pager has made its fragment. */
	static <T extends View> T list(Activity main, int id) {
		idleUntil(() -> main.findViewById(id) != null);
		return main.findViewById(id);
	}

	static ListView shops(Activity main) {
		ListView shops = list(main, R.id.lv_yuyue_merchants);
		idleUntil(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
		return shops;
	}

	/** The 预约 button of the company in this row. */
	static Activity orderScreen(Activity main, int row) {
		ListView shops = shops(main);
		shops.getAdapter().getView(row, null, shops).findViewById(R.id.btn_order).performClick();
		return next(main);
	}

	/** Picks a date and time in the dialog that the row opens. */
	static void pickTime(Activity order, int row, Calendar c) {
		tap(order, row);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) d.findViewById(R.id.time_picker)).setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		((TimePicker) d.findViewById(R.id.time_picker)).setCurrentMinute(c.get(Calendar.MINUTE));
		d.findViewById(R.id.btn_datatime_quedin).performClick();
	}

	/** Tomorrow at 0:05: an earlier clock time than now on a later day. */
	static Calendar tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 5);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** DAIJIA-06 from the booking screen: the first driver of the company. */
	static void chooseDriver(Activity order) {
		tap(order, R.id.rl_order_driver);
		Activity drivers = next(order);
		assertTrue(drivers instanceof DaiJiaDriverListActivity);
		ExpandableListView dl = drivers.findViewById(R.id.lv_drivers);
		idleUntil(() -> dl.getExpandableListAdapter().getGroupCount() > 0);
		dl.getExpandableListAdapter().getChildView(0, 0, true, null, dl).findViewById(R.id.btn_select).performClick();
		assertTrue(drivers.isFinishing());
		idleUntil(() -> text(order, R.id.tv_order_driver).length() > 0);
	}

	/** DAIJIA-07: 个人中心 → 会员 → 安全宝, one contact and a password. */
	void safetyContact() {
		tap(home, R.id.btn_gerenzhongxin);
		Activity person = next(home);
		tap(person, R.id.btn_person_regist);
		Activity regist = next(person);
		tap(regist, R.id.rl_anquanbao);
		Activity safe = next(regist);
		assertTrue(safe instanceof DaiJiaAnquanbaoActivity);
		assertEquals(PHONE, text(safe, R.id.et_safe_account));
		tap(safe, R.id.btn_safe_save);
		assertEquals("请添加至少一个安全联系人", ShadowToast.getTextOfLatestToast());
		type(safe, R.id.et_safe_contact2, "13900000009");
		type(safe, R.id.et_safe_pwd, "888888");
		tap(safe, R.id.btn_safe_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** DAIJIA-05: books the second company (宁波安途代驾) for tomorrow 0:05 with its first driver. */
	Activity book(Activity main, boolean safe) {
		Activity order = orderScreen(main, 1);
		pickTime(order, R.id.rl_order_time, booked = tomorrow());
		chooseDriver(order);
		type(order, R.id.et_target_addr, "天一广场");
		((CheckBox) order.findViewById(R.id.cb_isUseSafe)).setChecked(safe);
		tap(order, R.id.bt_commit);
		idleUntil(order::isFinishing);
		return order;
	}

	/** DAIJIA-02: the rows of the 已约 tab once they show the given number of bookings. */
	static ExpandableListView bookings(Activity main, int count) {
		ExpandableListView yl = list(main, R.id.lv_yiyue);
		idleUntil(() -> yl.getExpandableListAdapter().getGroupCount() == count);
		return yl;
	}

	/** The state shown on the first booking's row. */
	static String state(ExpandableListView yl) {
		View row = yl.getExpandableListAdapter().getGroupView(0, false, null, yl);
		return ((TextView) row.findViewById(R.id.tv_yuyue_state)).getText().toString();
	}

	static View bookingButton(ExpandableListView yl, int row, int id) {
		return yl.getExpandableListAdapter().getChildView(row, 0, true, null, yl).findViewById(id);
	}

	@Test
	public void companiesAfterMemberRegistration() {
		Activity main = daijia();
		assertTrue(main instanceof DaiJiaMainActivity);
		ListView shops = shops(main);
		assertEquals(3, shops.getAdapter().getCount());
		View best = shops.getAdapter().getView(0, null, shops);
		assertEquals("鄞州畅行代驾", ((TextView) best.findViewById(R.id.tv_merchant_name)).getText().toString());
		assertEquals("2", server.state.callsTo("DaijiaWebService/getdriverserviceshop").get(0).getAsJsonObject("params").get("ServiceTypeId").getAsString());
		assertEquals(1, server.state.callsTo("DaijiaWebService/getdriverappraise").size());
	}

	@Test
	public void safetyContactsSaved() {
		daijia();
		safetyContact();
	}

	@Test
	public void driverChosenForBooking() {
		Activity order = orderScreen(daijia(), 1);
		assertEquals("宁波安途代驾", order.getIntent().getStringExtra("shopName"));
		chooseDriver(order);
		assertEquals("王建国", text(order, R.id.tv_order_driver));
		assertEquals("D001", server.state.callsTo("DaijiaWebService/getdriverinfo").get(0).getAsJsonObject("params").get("DriverServiceShopId").getAsString());
	}

	@Test
	public void bookingPlacedAndListed() {
		Activity main = daijia();
		book(main, false);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject o = server.state.driverOrders.get(0);
		assertEquals("D001", o.get("ShopId").getAsString());
		assertEquals("DR01", o.get("DriverId").getAsString());
		assertEquals("张三", o.get("_name").getAsString());
		assertEquals("天一广场", o.get("TargAdd").getAsString());
		ExpandableListView yl = bookings(main, 1);
		assertEquals("待处理", state(yl));
		assertEquals("取消预约", ((TextView) bookingButton(yl, 0, R.id.btn_yuyue_once_again)).getText().toString());
		assertEquals("目标地点：天一广场", ((TextView) bookingButton(yl, 0, R.id.tv_target_add)).getText().toString());
		idleUntil(() -> server.state.callsTo("AdvertisementService/getadvertisement").stream()
				.anyMatch(c -> c.getAsJsonObject("params").get("AdPosition").getAsString().equals("1")));
	}

	@Test
	public void bookingCancelled() {
		Activity main = daijia();
		book(main, false);
		ExpandableListView yl = bookings(main, 1);
		bookingButton(yl, 0, R.id.btn_yuyue_once_again).performClick();
		idleUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", server.state.driverOrders.get(0).get("Statue").getAsString());
		idleUntil(() -> "订单已取消".equals(state(yl)));
	}

	@Test
	public void finishedBookingRated() {
		Activity main = daijia();
		book(main, false);
		bookings(main, 1);
		server.state.driverOrders.get(0).addProperty("Statue", "4"); // the company has finished the trip
		Activity again = openModule(home, "代驾");
		ExpandableListView yl = bookings(again, 1);
		bookingButton(yl, 0, R.id.btn_pingjia).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RatingBar) pop.findViewById(R.id.rb_merchant_level)).setRating(4);
		GridView tags = pop.findViewById(R.id.gv_merchant_evaluation);
		tags.performItemClick(tags.getAdapter().getView(2, null, tags), 2, 2);
		pop.findViewById(R.id.btn_pingjia_commit).performClick();
		idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4.0", server.state.driverOrders.get(0).get("Score").getAsString());
		assertEquals("3;", server.state.ratings.get(0).get("AppraiseId").getAsString());
		idleUntil(() -> "已评价".equals(((TextView) bookingButton(yl, 0, R.id.btn_pingjia)).getText().toString()));
	}

	/** START-09 as Android starts it: the alarm DAIJIA-05 set fires and starts the service. */
	LocationServiece tripService() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		idleUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals((double) booked.getTimeInMillis(), (double) alarm.getTriggerAtMs(), 61000.0); // at the booked time
		shadowOf(am).fireAlarm(alarm);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(LocationServiece.class, started).create().startCommand(0, 1).get();
	}

	@Test
	public void tripLocationReported() {
		Activity main = daijia();
		safetyContact();
		book(main, true);
		idleUntil(() -> server.state.safetyAccounts.size() == 1);
		assertEquals(",13900000009", server.state.safetyAccounts.get(0).get("SafetyPhone").getAsString());
		assertEquals(PHONE, server.state.safetyAccounts.get(0).get("Account").getAsString());
		LocationServiece service = tripService();
		idleUntil(() -> server.state.callsTo("DaijiaWebService/postlocation").size() == 1);
		JsonObject p = server.state.callsTo("DaijiaWebService/postlocation").get(0).getAsJsonObject("params");
		assertEquals(121.544, p.get("Lon").getAsDouble(), 1e-6);
		assertEquals(29.8683, p.get("Lat").getAsDouble(), 1e-6);
		assertFalse(shadowOf(service).isStoppedBySelf());
		System.setProperty("baidu.location.lat", "29.8700"); // the car has moved: reported one scan span later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		idleUntil(() -> server.state.callsTo("DaijiaWebService/postlocation").size() == 2);
		assertEquals(29.87, server.state.callsTo("DaijiaWebService/postlocation").get(1).getAsJsonObject("params").get("Lat").getAsDouble(), 1e-6);
	}

	@Test
	public void tripReportsStopOnceBookingCancelled() {
		Activity main = daijia();
		safetyContact();
		book(main, true);
		bookingButton(bookings(main, 1), 0, R.id.btn_yuyue_once_again).performClick();
		idleUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		LocationServiece service = tripService();
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // no report after the stop
		assertEquals(1, server.state.callsTo("DaijiaWebService/postlocation").size());
	}

	@Test
	public void bookingFormChecks() {
		Activity order = orderScreen(daijia(), 1);
		assertFalse(order.findViewById(R.id.et_order_tel).isEnabled());
		idleUntil(() -> text(order, R.id.et_order_addr).length() > 0); // start from the current fix
		type(order, R.id.et_order_name, "");
		tap(order, R.id.bt_commit);
		assertEquals("请填写预约人姓名", ShadowToast.getTextOfLatestToast());
		type(order, R.id.et_order_name, "张三");
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickTime(order, R.id.rl_order_time, yesterday);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您输入的日期有误。"));
		tap(order, R.id.bt_commit);
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
		pickTime(order, R.id.rl_order_time, tomorrow());
		String from = text(order, R.id.et_order_addr);
		type(order, R.id.et_order_addr, "");
		tap(order, R.id.bt_commit);
		assertEquals("请填写预约地点", ShadowToast.getTextOfLatestToast());
		type(order, R.id.et_order_addr, from);
		((CheckBox) order.findViewById(R.id.cb_isUseSafe)).setChecked(true);
		tap(order, R.id.bt_commit);
		assertEquals("请点击右上角进行安全宝设置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.state.callsTo("DaijiaWebService/driverorderservice").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the title bar is set up 100 ms after start
		tap(order, R.id.ib_daijia_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_anquanbao).performClick();
		assertTrue(next(order) instanceof DaiJiaAnquanbaoActivity);
	}

	@Test
	public void bookingErrorReplies() {
		Activity main = daijia();
		book(main, false);
		ExpandableListView yl = bookings(main, 1);
		server.state.driverOrders.get(0).addProperty("Statue", "3"); // expired meanwhile
		bookingButton(yl, 0, R.id.btn_yuyue_once_again).performClick();
		idleUntil(() -> "该订单当前状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
		server.state.driverOrders.get(0).addProperty("Statue", "4");
		Activity again = openModule(home, "代驾");
		bookingButton(bookings(again, 1), 0, R.id.btn_pingjia).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pingjia_commit).performClick();
		idleUntil(() -> "评分应为1-5分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-1.0", server.state.driverOrders.get(0).get("Score").getAsString());
	}
}

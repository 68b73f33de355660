package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.view.PhoneCheckActivity;
import com.welsatro.ningbo.traffic.ui.view.StyleDinYueActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueFuWuActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueLuXianMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueMapActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueXiaDanActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYueXunZhaoTypeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MAINT-01..07, PERSON-04: 车辆养护预约, reached through the module's own code. */
public class MaintTest extends AppTestBase {
	static final String PHONE = "13900000002";
	Activity home;

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static <T extends View> T page(Activity a, int pager, int id) {
		return a.findViewById(pager).findViewById(id);
	}

	/** One parameter of every call made to a service method, in the order received. */
	List<String> calls(String method, String key) {
		List<String> out = new ArrayList<String>();
		for (JsonObject c : server.state.callsTo(method)) out.add(c.getAsJsonObject("params").get(key).getAsString());
		return out;
	}

	/** 订阅 (home bt_dingyue) → StyleDinYueActivity.intentFuWuYuYue(), the module's own entry. */
	Activity fromSubscription() {
		if (home == null) home = home();
		tap(home, R.id.bt_dingyue);
		StyleDinYueActivity dingyue = (StyleDinYueActivity) next(home);
		dingyue.intentFuWuYuYue();
		return next(dingyue);
	}

	/** MAINT-01 via PERSON-02 (from=1): no member phone yet, so it registers first. */
	Activity hub() {
		Activity regist = fromSubscription();
		assertEquals(1, regist.getIntent().getIntExtra("from", -1));
		type(regist, R.id.et_name, "李四");
		type(regist, R.id.et_tel, PHONE);
		tap(regist, R.id.tv_get_yanzhengma);
		idleUntil(() -> server.state.smsCode(PHONE) != null);
		type(regist, R.id.et_yanzhengma, server.state.smsCode(PHONE));
		tap(regist, R.id.bt_regist);
		return next(regist);
	}

	/** MAINT-02: the 寻找 item 洗车. */
	Activity washShops() {
		Activity hub = hub();
		ListView types = page(hub, R.id.vp_ffyy_viewpager, R.id.lv_xunzhao);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		return next(hub);
	}

	static ExpandableListView shops(Activity type, int id) {
		ExpandableListView list = page(type, R.id.vp_ffyy_xunzhao_viewpager, id);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	static View child(ExpandableListView list, int group, int id) {
		return list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(id);
	}

	/** MAINT-05: books 洗车 at the first recommended shop (车之家) tomorrow at 9:30. */
	Activity orderScreen() {
		Activity type = washShops();
		child(shops(type, R.id.elv_yuyue_xunzhao_tuijian), 0, R.id.btn_yuyue_child_yuyuexiadan).performClick();
		return next(type);
	}

	static Calendar tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		return c;
	}

	/** Fills in and sends the order form. */
	static void submit(Activity xiadan) {
		type(xiadan, R.id.et_xiadan_name, "李四");
		DaiJiaTest.pickTime(xiadan, R.id.ll_xiadan_time, tomorrow());
		GridView items = xiadan.findViewById(R.id.gv_xiadan);
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		tap(xiadan, R.id.btn_xiadan_tijiao);
	}

	/**
	 * Places the order and returns the hub it opens on its 订单 tab, once the hub's two loads of the
	 * orders are answered: each shows its message, so with the order's own message and the hub's two
	 * "正在更新订单信息..." five messages follow the submit.
	 */
	static Activity order(Activity xiadan) {
		int shown = ShadowToast.shownToastCount();
		submit(xiadan);
		Activity hub = next(xiadan);
		idleUntil(() -> ShadowToast.shownToastCount() == shown + 5);
		return hub;
	}

	/** The 订单 list once it shows the first order in this state. */
	static ExpandableListView orders(Activity hub, String state) {
		ExpandableListView list = page(hub, R.id.vp_ffyy_viewpager, R.id.lv_order);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0 && state.equals(state(list)));
		return list;
	}

	/** The state shown on the first order's row. */
	static String state(ExpandableListView list) {
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		return ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString();
	}

	/** A pull down from the top of a pull-to-refresh list. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 500, 0));
	}

	@Test
	public void hubFromSubscriptionAfterRegistration() {
		Activity hub = hub();
		assertTrue(hub instanceof YuYueFuWuActivity);
		assertTrue(texts(hub).containsAll(List.of("车辆养护", "洗车", "保养", "维修", "美容")));
		assertEquals("1", calls("BaseDataService/postmoduleaction", "ModuleType").get(0));
		idleUntil(() -> server.state.callsTo("MaintenanceService/getvehicleappraise").size() == 1);
		tap(hub, R.id.tv_ffyy_zhoubian); // 周边: all shops nearby, then the slider's nearest range
		ExpandableListView near = page(hub, R.id.vp_ffyy_viewpager, R.id.elv_zhoubian);
		idleUntil(() -> near.getExpandableListAdapter().getGroupCount() == 4);
		((SeekBar) page(hub, R.id.vp_ffyy_viewpager, R.id.sb_zhoubian)).setProgress(145);
		idleUntil(() -> near.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("1000", calls("MaintenanceService/getvehicleserviceshop", "SortingContent").get(1));
		// now a member: the same entry opens the hub at once
		assertTrue(fromSubscription() instanceof YuYueFuWuActivity);
	}

	@Test
	public void phoneRegistrationOpensHub() {
		home = home();
		Activity check = start(new Intent(home, PhoneCheckActivity.class));
		type(check, R.id.et_username, "王五");
		type(check, R.id.et_phonenumber, "13900000003");
		tap(check, R.id.ll_phonecode);
		idleUntil(() -> server.state.smsCode("13900000003") != null);
		type(check, R.id.et_phonecode, server.state.smsCode("13900000003"));
		tap(check, R.id.btn_zhuce);
		Activity hub = next(check);
		assertTrue(hub instanceof YuYueFuWuActivity);
		assertEquals("王五", server.state.members.values().iterator().next().get("UserName").getAsString());
		assertEquals(2, server.state.callsTo("BaseDataService/login").size());
	}

	@Test
	public void phoneRegistrationChecks() {
		Activity check = start(new Intent(home(), PhoneCheckActivity.class));
		tap(check, R.id.btn_zhuce);
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_username, "王五");
		type(check, R.id.et_phonenumber, "1390000000");
		tap(check, R.id.ll_phonecode);
		assertEquals("请输入11位有效手机号码！", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_phonenumber, "23900000003");
		tap(check, R.id.ll_phonecode);
		idleUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		type(check, R.id.et_phonenumber, "13900000003");
		tap(check, R.id.ll_phonecode); // a code can be asked for again after a refusal
		idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(check, R.id.et_phonecode, "12345");
		tap(check, R.id.btn_zhuce);
		assertEquals("请输入6位有效验证码！", ShadowToast.getTextOfLatestToast());
		String wrong = server.state.smsCode("13900000003").equals("000000") ? "111111" : "000000";
		type(check, R.id.et_phonecode, wrong);
		tap(check, R.id.btn_zhuce);
		idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.state.members.size());
	}

	@Test
	public void shopsByCategory() {
		Activity type = washShops();
		assertTrue(type instanceof YuYueXunZhaoTypeActivity);
		ExpandableListView recommended = shops(type, R.id.elv_yuyue_xunzhao_tuijian);
		tap(type, R.id.tv_ffyy_xunzhao_juli);
		shops(type, R.id.elv_yuyue_xunzhao_juli);
		tap(type, R.id.tv_ffyy_xunzhao_pingjia);
		shops(type, R.id.elv_yuyue_xunzhao_pinjia);
		assertEquals(Set.of("3", "1", "2"), new HashSet<String>(calls("MaintenanceService/getvehicleserviceshop", "SortingType")));
		assertEquals(List.of("11", "11", "11"), calls("MaintenanceService/getvehicleserviceshop", "ChildServiceTypeId"));
		assertEquals(3, recommended.getExpandableListAdapter().getGroupCount()); // the shops that wash
		recommended.expandGroup(0);
		idleUntil(() -> server.state.callsTo("StatisticsService/postservicenodescan").size() == 1);
		assertEquals("S001", calls("StatisticsService/postservicenodescan", "ServiceshopId").get(0));
	}

	@Test
	public void distanceTabRefreshesEachPull() {
		Activity type = washShops();
		tap(type, R.id.tv_ffyy_xunzhao_juli);
		ExpandableListView near = shops(type, R.id.elv_yuyue_xunzhao_juli);
		pull(near);
		Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing()); // the refreshed list has arrived
		assertEquals(2, nearbyLoads());
		pull(near);
		idleUntil(() -> nearbyLoads() == 3);
	}

	/** Loads of the 距离 tab: shops within 5000 m, nearest first. */
	int nearbyLoads() {
		int n = 0;
		for (JsonObject c : server.state.callsTo("MaintenanceService/getvehicleserviceshop")) {
			JsonObject p = c.getAsJsonObject("params");
			if (p.get("SortingType").getAsString().equals("1") && p.get("SortingContent").getAsString().equals("5000")) n++;
		}
		return n;
	}

	@Test
	public void shopOnMapBooked() {
		Activity type = washShops();
		ExpandableListView list = shops(type, R.id.elv_yuyue_xunzhao_tuijian);
		list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.tv_yuyue_father).performClick();
		Activity map = next(type);
		assertTrue(map instanceof YuYueMapActivity);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.map_mapview)).getMap();
		Marker marker = (Marker) baidu.getOverlays().get(0);
		baidu.performMarkerClick(marker);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("车之家洗车美容中心", ((TextView) d.findViewById(R.id.tv_yuyuemap_shopname)).getText().toString());
		d.findViewById(R.id.tv_yuyuemap_shopyuyue).performClick();
		Activity xiadan = next(map);
		assertTrue(xiadan instanceof YuYueXiaDanActivity);
		assertEquals("ditu", xiadan.getIntent().getStringExtra("from"));
		assertTrue(texts(xiadan).contains("车之家洗车美容中心"));
	}

	@Test
	public void busRouteToShop() {
		Activity type = washShops();
		child(shops(type, R.id.elv_yuyue_xunzhao_tuijian), 0, R.id.btn_yuyue_child_go).performClick();
		Activity route = next(type);
		assertTrue(route instanceof YuYueLuXianMapActivity);
		assertTrue(texts(route).contains("江东区百丈东路88号"));
		tap(route, R.id.btn_yuyue_map_search);
		BaiduMap baidu = ((MapView) route.findViewById(R.id.map_mapview)).getMap();
		idleUntil(() -> !baidu.getOverlays().isEmpty());
	}

	@Test
	public void orderPlacedAndListed() {
		Activity xiadan = orderScreen();
		Activity hub = order(xiadan);
		assertTrue(hub instanceof YuYueFuWuActivity);
		idleUntil(() -> hub.findViewById(R.id.rl_yuyue_order).isShown()); // the discount ad, stored before it opened
		assertEquals(null, shadowOf(xiadan).getNextStartedActivity()); // one hub only
		JsonObject o = server.state.vehicleOrders.get(0);
		assertEquals("S001", o.get("ServiceShopId").getAsString());
		assertEquals("美容", o.get("ServiceTypeContent").getAsString());
		assertEquals("李四", o.get("OrderPersonName").getAsString());
		assertEquals(PHONE, o.get("UserTel").getAsString());
		assertTrue(ShadowToast.showedToast("预约成功，订单号" + o.get("OrderCode").getAsString()));
		assertEquals(2, ((ViewPager) hub.findViewById(R.id.vp_ffyy_viewpager)).getCurrentItem());
		orders(hub, "预约中");
		assertTrue(calls("AdvertisementService/getadvertisement", "AdPosition").contains("2"));
	}

	@Test
	public void orderFormChecks() {
		Activity xiadan = orderScreen();
		tap(xiadan, R.id.btn_xiadan_tijiao);
		assertEquals("请输入预订人姓名", ShadowToast.getTextOfLatestToast());
		type(xiadan, R.id.et_xiadan_name, "李四");
		tap(xiadan, R.id.btn_xiadan_tijiao);
		assertEquals("请输入预订时间", ShadowToast.getTextOfLatestToast());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		DaiJiaTest.pickTime(xiadan, R.id.ll_xiadan_time, yesterday);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("您输入的日期有误。"));
		tap(xiadan, R.id.btn_xiadan_tijiao);
		assertEquals("您选择的预约时间有误...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.state.callsTo("MaintenanceService/vehicleorderservice").size());
	}

	@Test
	public void orderCancelled() {
		Activity hub = order(orderScreen());
		ExpandableListView list = orders(hub, "预约中");
		child(list, 0, R.id.btn_yuyue_order_quxiao).performClick();
		idleUntil(() -> "订单已取消".equals(state(list)));
		assertEquals("5", server.state.vehicleOrders.get(0).get("Statue").getAsString());
		assertEquals("1", calls("BaseDataService/cancelorder", "Type").get(0));
		child(list, 0, R.id.btn_yuyue_order_zaici).performClick(); // 再次下单
		Activity again = next(hub);
		assertEquals("zaici", again.getIntent().getStringExtra("from"));
		assertTrue(texts(again).contains("车之家洗车美容中心"));
	}

	@Test
	public void cancelRefusedKeepsOrder() {
		Activity hub = order(orderScreen());
		ExpandableListView list = orders(hub, "预约中");
		server.state.vehicleOrders.get(0).addProperty("Statue", "1"); // the shop has confirmed it meanwhile
		child(list, 0, R.id.btn_yuyue_order_quxiao).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing()); // the refusal has been handled
		assertNotEquals("订单已取消", state(list));
		assertEquals("1", server.state.vehicleOrders.get(0).get("Statue").getAsString());
	}

	@Test
	public void finishedOrderRated() {
		Activity xiadan = orderScreen();
		submit(xiadan);
		idleUntil(() -> server.state.vehicleOrders.size() == 1);
		server.state.vehicleOrders.get(0).addProperty("Statue", "4"); // the shop has done the work
		Activity hub = next(xiadan);
		ExpandableListView list = orders(hub, "订单完成");
		idleUntil(() -> ((YuYueFuWuActivity) hub).mVehicleappraiseInfo != null); // the rating tags, asked for at the start
		child(list, 0, R.id.btn_yuyue_order_chenggong).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RatingBar) pop.findViewById(R.id.rb_merchant_level)).setRating(3);
		GridView tags = pop.findViewById(R.id.gv_merchant_evaluation);
		tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
		tags.performItemClick(tags.getAdapter().getView(3, null, tags), 3, 3);
		pop.findViewById(R.id.btn_pingjia_commit).performClick();
		idleUntil(() -> "3.0".equals(server.state.vehicleOrders.get(0).get("Score").getAsString()));
		assertEquals("1;4;", server.state.ratings.get(0).get("AppraiseId").getAsString());
		idleUntil(() -> "已评价".equals(((TextView) child(list, 0, R.id.btn_yuyue_order_chenggong)).getText().toString()));
	}
}

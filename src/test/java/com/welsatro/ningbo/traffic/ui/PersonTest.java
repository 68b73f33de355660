package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.CollectBusStopPerference;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.view.GeRenAreaActivity;
import com.welsatro.ningbo.traffic.ui.view.GeRenCollectActivity;
import com.welsatro.ningbo.traffic.ui.view.GeRenMessageActivity;
import com.welsatro.ningbo.traffic.ui.view.GerenSetActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.LinePlanMainActivity;
import com.welsatro.ningbo.traffic.ui.view.ParkRouteLineActivity;
import com.welsatro.ningbo.traffic.ui.view.PersonCancel;
import com.welsatro.ningbo.traffic.ui.view.PersonRegist;
import com.welsatro.ningbo.traffic.ui.view.PlayerActivity;
import com.welsatro.ningbo.traffic.ui.view.StyleDinYueActivity;
import com.welsatro.ningbo.traffic.ui.view.WeatherActivity;
import com.welsatro.ningbo.traffic.ui.view.YuYinFuWuActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.IocContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** PERSON-01..03, 05..11: the personal centre and its screens, from the home's 个人中心 button. */
public class PersonTest extends AppTestBase {
	static final String PHONE = "13805741234";

	static Activity hub() {
		Activity home = home();
		home.findViewById(R.id.btn_gerenzhongxin).performClick();
		return next(home);
	}

	static Activity open(Activity from, int button) {
		from.findViewById(button).performClick();
		return next(from);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String param(String call, int index, String key) {
		List<JsonObject> c = server.state.callsTo(call);
		return c.get(index < 0 ? c.size() + index : index).getAsJsonObject("params").get(key).getAsString();
	}

	/** Taps the button with this word in the latest dialog. */
	static void confirm(String word) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<View> all = new ArrayList<View>();
		all.add(d.getWindow().getDecorView());
		for (int i = 0; i < all.size(); i++) {
			View v = all.get(i);
			if (v instanceof Button && word.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
			if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
		}
		throw new AssertionError("no button " + word);
	}

	/** Asks for the SMS code and types the one the server sent. */
	void smsCode(Activity a, String phone) {
		int sent = server.state.smsLog.size();
		ShadowToast.reset();
		a.findViewById(R.id.tv_get_yanzhengma).performClick();
		idleUntil(() -> "短信验证码已发送,请注意查收".equals(toast()) && server.state.smsLog.size() > sent);
		type(a, R.id.et_yanzhengma, server.state.smsCode(phone));
	}

	/** PERSON-02 from the hub: nickname, phone, SMS code, 注册. */
	Activity register(Activity hub, String name) {
		Activity reg = open(hub, R.id.btn_person_regist);
		type(reg, R.id.et_name, name);
		type(reg, R.id.et_tel, PHONE);
		smsCode(reg, PHONE);
		reg.findViewById(R.id.bt_regist).performClick();
		idleUntil(reg::isFinishing);
		return reg;
	}

	/** PERSON-01: each button of the hub opens its screen with the extras that screen reads. */
	@Test
	public void hubOpensThePersonalScreens() {
		Activity hub = hub();
		int[] buttons = { R.id.btn_person_regist, R.id.btn_person_message, R.id.btn_person_collect, R.id.btn_person_set,
				R.id.btn_person_area, R.id.btn_person_yuyin };
		Class<?>[] screens = { PersonRegist.class, GeRenMessageActivity.class, GeRenCollectActivity.class, GerenSetActivity.class,
				GeRenAreaActivity.class, YuYinFuWuActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			Intent it = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			if (i == 0) assertEquals(0, it.getIntExtra("from", -1));
			if (i == 1) assertEquals("person", it.getStringExtra("from"));
		}
	}

	/** PERSON-02/03: register, modify, cancel (the form then resets; a later cancel form starts empty). */
	@Test
	public void registerModifyAndCancel() {
		Activity hub = hub();
		register(hub, "小王");
		assertEquals("会员注册成功", toast());
		assertEquals("1", param("BaseDataService/sendmessage", 0, "BusnessType"));
		assertEquals("0", param("BaseDataService/memberRegist", 0, "Flag"));
		assertEquals(PHONE, CommonSharedPrefer.get(hub, "PhoneNumber"));
		assertEquals("小王", GlobalBean.getInstance().userName);

		Activity reg = open(hub, R.id.btn_person_regist);
		assertEquals("修改", text(reg, R.id.bt_regist));
		assertEquals(PHONE, text(reg, R.id.et_tel));
		assertEquals("小王", text(reg, R.id.et_name));
		type(reg, R.id.et_name, "老王");
		smsCode(reg, PHONE);
		assertEquals("3", param("BaseDataService/sendmessage", -1, "BusnessType"));
		assertFalse(reg.findViewById(R.id.tv_get_yanzhengma).isEnabled());
		assertEquals("重发(59)", text(reg, R.id.tv_get_yanzhengma));
		reg.findViewById(R.id.bt_regist).performClick();
		idleUntil(reg::isFinishing);
		assertEquals("会员信息修改成功", toast());
		assertEquals("1", param("BaseDataService/memberRegist", -1, "Flag"));
		assertEquals("老王", server.state.members.values().iterator().next().get("UserName").getAsString());

		reg = open(hub, R.id.btn_person_regist);
		reg.findViewById(R.id.tv_park_area).performClick();
		// built here so that, as on Android, the finished screen is destroyed
		ActivityController<PersonCancel> cc = Robolectric.buildActivity(PersonCancel.class, shadowOf(reg).getNextStartedActivity()).setup();
		Activity cancel = cc.get();
		assertEquals(PHONE, text(cancel, R.id.et_tel));
		smsCode(cancel, PHONE);
		assertEquals("2", param("BaseDataService/sendmessage", -1, "BusnessType"));
		type(cancel, R.id.et_yanzhengma, "000000");
		cancel.findViewById(R.id.bt_cancel).performClick();
		idleUntil(() -> "验证码错误或已失效".equals(toast()));
		type(cancel, R.id.et_yanzhengma, server.state.smsCode(PHONE));
		cancel.findViewById(R.id.bt_cancel).performClick();
		idleUntil(cancel::isFinishing);
		cc.pause().stop().destroy();
		idleUntil(() -> server.state.callsTo("BaseDataService/deletemassege").size() == 1);
		assertEquals("0", param("BaseDataService/deletemassege", 0, "MessageId"));
		assertTrue(server.state.members.isEmpty());
		assertEquals("", CommonSharedPrefer.get(hub, "PhoneNumber"));
		assertEquals("注册", text(reg, R.id.bt_regist));
		assertEquals(View.GONE, reg.findViewById(R.id.tv_park_area).getVisibility());

		register(hub, "小王");
		reg = open(hub, R.id.btn_person_regist);
		reg.findViewById(R.id.tv_park_area).performClick();
		cancel = next(reg);
		assertEquals(PHONE, text(cancel, R.id.et_tel));
		assertEquals("", text(cancel, R.id.et_yanzhengma));
	}

	/** PERSON-02 checks: missing fields, the server's answers on a bad phone or code, 安全宝 only for members. */
	@Test
	public void registerChecks() {
		Activity reg = open(hub(), R.id.btn_person_regist);
		assertEquals("注册", text(reg, R.id.bt_regist));
		assertEquals(View.GONE, reg.findViewById(R.id.tv_park_area).getVisibility());
		reg.findViewById(R.id.tv_get_yanzhengma).performClick();
		assertEquals("请填写手机号码", toast());
		reg.findViewById(R.id.bt_regist).performClick();
		assertEquals("请填写昵称", toast());
		type(reg, R.id.et_name, "小王");
		reg.findViewById(R.id.bt_regist).performClick();
		assertEquals("请填写手机号码", toast());
		type(reg, R.id.et_tel, "12345");
		reg.findViewById(R.id.bt_regist).performClick();
		assertEquals("请填写验证码", toast());
		reg.findViewById(R.id.tv_get_yanzhengma).performClick();
		idleUntil(() -> "手机号码格式不正确".equals(toast()));
		assertTrue(reg.findViewById(R.id.tv_get_yanzhengma).isEnabled());
		type(reg, R.id.et_tel, PHONE);
		type(reg, R.id.et_yanzhengma, "000000");
		reg.findViewById(R.id.bt_regist).performClick();
		idleUntil(() -> "验证码错误或已失效".equals(toast()));
		assertFalse(reg.isFinishing());
		reg.findViewById(R.id.rl_anquanbao).performClick();
		assertEquals("请先进行会员注册", toast());
		assertTrue(server.state.members.isEmpty());
	}

	/** PERSON-05: personal and system messages; open marks read, long-press deletes; from the home it opens on the system tab. */
	@Test
	public void messages() {
		Activity hub = hub();
		open(hub, R.id.btn_person_message);
		assertEquals("暂无可查看的个人消息...", toast());
		register(hub, "小王");
		Activity msg = open(hub, R.id.btn_person_message);
		ListView personal = ReflectionHelpers.getField(msg, "lvGeRen");
		ListView system = ReflectionHelpers.getField(msg, "lvXiTong");
		idleUntil(() -> personal.getAdapter().getCount() == 1 && system.getAdapter().getCount() > 0);
		assertEquals(0, ((ViewPager) msg.findViewById(R.id.vp_message_viewpager)).getCurrentItem());
		assertTrue(server.state.callsTo("BaseDataService/getmassege").stream()
				.anyMatch(c -> "0".equals(c.getAsJsonObject("params").get("MessageType").getAsString())));
		View row = personal.getAdapter().getView(0, null, personal);
		assertEquals("尊敬的小王，您已成功注册成为天翼看交通会员。", text(row, R.id.message_content));
		assertEquals("天翼看交通V2.13发布：新增地铁1号线周边查询。", text(system.getAdapter().getView(0, null, system), R.id.message_content));

		personal.performItemClick(row, 0, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("系统公告", text(popup, R.id.tv_dialog_message_title));
		assertEquals("尊敬的小王，您已成功注册成为天翼看交通会员。", text(popup, R.id.tv_dialog_message_content));
		String id = server.state.messages.get(0).get("MessageId").getAsString();
		idleUntil(() -> "1".equals(server.state.messages.get(0).get("BeRead").getAsString()));
		assertEquals(id, param("BaseDataService/updatemassege", 0, "MessageId"));

		personal.getOnItemLongClickListener().onItemLongClick(personal, row, 0, 0);
		confirm("确定");
		idleUntil(() -> personal.getAdapter().getCount() == 0);
		assertEquals(id, param("BaseDataService/deletemassege", 0, "MessageId"));
		assertTrue(server.state.messages.isEmpty());
		msg.findViewById(R.id.ib_daijia_more).performClick();
		assertEquals("没有可删除的消息...", toast());

		Activity home = home();
		home.findViewById(R.id.fl_main).performClick();
		Activity fromHome = next(home);
		assertEquals(1, ((ViewPager) fromHome.findViewById(R.id.vp_message_viewpager)).getCurrentItem());
	}

	/** PERSON-06: a favourite park (dialog with free spaces, ad query, refresh, route) and camera (player); long-press deletes. */
	@Test
	public void favourites() {
		ParkResultBean.ParkInfo park = new ParkResultBean().new ParkInfo();
		park.ParkId = "P001";
		park.ParkName = "天一广场地下停车场";
		park.ParkAdd = "海曙区中山东路天一广场";
		park.ParkAccountLoad = "800";
		park.ParkAvailLoad = "126";
		CollectBusStopPerference parks = IocContainer.getShare().get(CollectBusStopPerference.class);
		parks.busStopBean.add(park);
		parks.isCollectBusStop.put("P001", true);
		parks.commit();
		VedioResult.VideoItem cam = new VedioResult().new VideoItem();
		cam.VideoId = "1001";
		cam.VideoName = "宁波火车站南广场";
		GlobalPerference g = IocContainer.getShare().get(GlobalPerference.class);
		g.collectVideoItems.add(cam);
		g.isCollectVideo.put("1001", true);
		g.commit();

		Activity fav = open(hub(), R.id.btn_person_collect);
		AdapterView<?> parkGrid = (AdapterView<?>) fav.findViewById(R.id.gv_collect_busstop);
		AdapterView<?> camGrid = (AdapterView<?>) fav.findViewById(R.id.gv_collect_shiping);
		assertEquals("宁波火车站南广场", text(camGrid.getAdapter().getView(0, null, camGrid), R.id.tv_collect_sp_item));
		parkGrid.performItemClick(parkGrid.getAdapter().getView(0, null, parkGrid), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		View dv = d.getWindow().getDecorView();
		assertEquals("天一广场地下停车场", text(dv, R.id.tv_park_detail_name));
		assertEquals("0126", text(dv, R.id.tv_num_1) + text(dv, R.id.tv_num_2) + text(dv, R.id.tv_num_3) + text(dv, R.id.tv_num_4));
		idleUntil(() -> server.state.callsTo("AdvertisementService/getadvertisement").stream().anyMatch(c -> "4".equals(c.getAsJsonObject("params").get("AdPosition").getAsString())
				&& "天一广场地下停车场".equals(c.getAsJsonObject("params").get("AdContent").getAsString())));
		dv.findViewById(R.id.ib_line_park_refresh).performClick();
		idleUntil(() -> server.state.callsTo("TrafficService/GetPark").size() == 1);
		assertEquals("P001", param("TrafficService/GetPark", 0, "ParkId"));
		dv.findViewById(R.id.ib_park_route).performClick();
		Intent route = shadowOf(fav).getNextStartedActivity();
		assertEquals(ParkRouteLineActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("P001", ((ParkResultBean.ParkInfo) route.getSerializableExtra("parkinfo")).ParkId);

		camGrid.performItemClick(camGrid.getAdapter().getView(0, null, camGrid), 0, 0);
		assertEquals(PlayerActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", GlobalBean.getInstance().cur_point.VideoId);

		camGrid.getOnItemLongClickListener().onItemLongClick(camGrid, null, 0, 0);
		confirm("确定");
		g.load();
		assertTrue(g.collectVideoItems.isEmpty());
		assertEquals(View.GONE, fav.findViewById(R.id.rl_collect_shiping).getVisibility());
		assertFalse(fav.isFinishing());
		parkGrid.getOnItemLongClickListener().onItemLongClick(parkGrid, null, 0, 0);
		confirm("确定");
		assertTrue(fav.isFinishing());
	}

	/** PERSON-07: module toggles per scene, the theme-1 rule, the mandatory road module; saving rebuilds the theme-1 home. */
	@Test
	public void settings() {
		Activity home = home();
		home.findViewById(R.id.btn_gerenzhongxin).performClick();
		Activity set = open(next(home), R.id.btn_person_set);
		assertEquals("(6/6)", text(set, R.id.tv_zijia_num));
		assertEquals("(3/3)", text(set, R.id.tv_gongjiao_num));
		AdapterView<?> bus = (AdapterView<?>) set.findViewById(R.id.gv_gongjiao);
		bus.performItemClick(null, 1, 1);
		assertEquals("(2/3)", text(set, R.id.tv_gongjiao_num));
		AdapterView<?> road = (AdapterView<?>) set.findViewById(R.id.gv_daolu);
		road.performItemClick(null, 0, 0);
		assertEquals("该模块为必选模块", toast());
		assertEquals("(1/1)", text(set, R.id.tv_daolu_num));
		AdapterView<?> book = (AdapterView<?>) set.findViewById(R.id.gv_yuyue);
		book.performItemClick(null, 0, 0);
		assertEquals("5个场景中最少各自有1个模块被选中，才可使用主题一噢", toast());
		assertEquals(2, IocContainer.getShare().get(GlobalPerference.class).style);
		ShadowToast.reset();
		set.findViewById(R.id.ll_theme1).performClick();
		assertEquals("5个场景中最少各自有1个模块被选中，才可使用主题一噢", toast());
		book.performItemClick(null, 0, 0);
		set.findViewById(R.id.ll_theme1).performClick();
		set.findViewById(R.id.bt_ok).performClick();
		assertEquals("设置已保存", toast());

		GlobalPerference g = new GlobalPerference();
		g.load();
		assertEquals(1, g.style);
		assertEquals(14, g.moduleMap.size());
		assertEquals(Boolean.FALSE, g.moduleMap.get("bike"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> busModules = new ArrayList<String>();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_gongjiao);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) busModules.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_wode_item));
		assertEquals(java.util.Arrays.asList("掌上公交", "地铁出行"), busModules);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // no theme popup, no restart
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertFalse(home.isFinishing());
	}

	/** PERSON-08: subscribing to the bus card shows the saved stop's next buses and opens its line; the trip card opens the planner. A stop with no bus coming shows 暂无到站信息 and no count. */
	@Test
	public void subscriptions() {
		GongJiaoPerference p = IocContainer.getShare().get(GongJiaoPerference.class);
		Station.StationInfo s = new Station().new StationInfo();
		s.LineName = "1路";
		s.StationName = "天一广场";
		s.upDownLink = "0";
		s.busNoid = 3;
		s.busLineId = 1;
		p.station.add(s);
		p.commit();

		Activity sub = open(home(), R.id.bt_dingyue);
		assertTrue(sub instanceof StyleDinYueActivity);
		assertTrue(sub.findViewById(R.id.iv_welcome).isShown());
		ListView kinds = (ListView) sub.findViewById(R.id.lv_style_dinyue);
		kinds.performItemClick(null, 1, 1);
		idleUntil(() -> server.state.callsTo("BusService/SearchNextBusLocation").size() == 1);
		assertEquals("3", param("BusService/SearchNextBusLocation", 0, "NoID"));
		assertEquals("1", param("BusService/SearchNextBusLocation", 0, "LineID"));
		assertEquals("0", param("BusService/SearchNextBusLocation", 0, "UpDownLink"));
		// the saved stop already shows "0" before the reply: wait for the reply's second row too
		idleUntil(() -> "0".equals(text(sub, R.id.tv_main_next1)) && sub.findViewById(R.id.tv_mian_wu2).getVisibility() == View.VISIBLE);
		assertEquals("1路", text(sub, R.id.tv_main_busname1));
		assertEquals("天一广场", text(sub, R.id.tv_main_stationname1));
		assertTrue(sub.findViewById(R.id.tv_mian_wu2).getVisibility() == View.VISIBLE);
		((View) sub.findViewById(R.id.tv_main_busname1).getParent()).performClick();
		Intent line = shadowOf(sub).getNextStartedActivity();
		assertEquals(GongJiaoBusStopActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("1路", line.getStringExtra("busName"));
		assertEquals("0", line.getStringExtra("upDownLink"));

		kinds.performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewPager cards = (ViewPager) sub.findViewById(R.id.vp_menu_views);
		assertEquals(2, cards.getAdapter().getCount());
		View trip = (View) ReflectionHelpers.getField(sub, "viewChuxing");
		trip.performClick();
		assertEquals(LinePlanMainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
		GlobalPerference g = new GlobalPerference();
		g.load();
		assertTrue(g.bGongJiao && g.bChuxing);

		p.station.clear();
		s.StationName = "鼓楼";
		s.busNoid = 2;
		p.station.add(s);
		p.commit();
		CommonSharedPrefer.put(sub, "NoID", "");
		Activity none = open(home(), R.id.bt_dingyue);
		idleUntil(() -> "2".equals(param("BusService/SearchNextBusLocation", -1, "NoID")));
		idleUntil(() -> !none.findViewById(R.id.tv_main_next1).isShown());
		assertTrue(none.findViewById(R.id.tv_mian_wu1).isShown());
		assertFalse(none.findViewById(R.id.tv_main_zhan1).isShown());
	}

	/** PERSON-09: today and two more days from the home's forecast; a tap closes. A forecast of fewer days leaves the cards empty. */
	@Test
	public void weather() {
		Activity home = home();
		idleUntil(() -> GlobalBean.getInstance().mWeatherInfo != null);
		Activity w = open(home, R.id.iv_main_tianqi);
		assertTrue(w instanceof WeatherActivity);
		LocalDate today = LocalDate.now();
		String[] week = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		assertEquals("今天 " + today.format(DateTimeFormatter.ofPattern("MM/dd")) + " " + week[today.getDayOfWeek().ordinal()],
				text(w, R.id.tv_weather1_date));
		assertEquals("18~25℃", text(w, R.id.tv_weather1_temperature));
		assertEquals("PM2.5 56 10公里", text(w, R.id.tv_weather1_pmfog));
		assertEquals("东风", text(w, R.id.tv_weather1_wind));
		assertEquals("小雨", text(w, R.id.tv_weather2_detail));
		assertEquals("东北风", text(w, R.id.tv_weather2_wind));
		assertEquals(today.plusDays(2).format(DateTimeFormatter.ofPattern("MM/dd")) + " " + week[today.plusDays(2).getDayOfWeek().ordinal()],
				text(w, R.id.tv_weather3_date));
		w.findViewById(R.id.ll_weather).performClick();
		assertTrue(w.isFinishing());

		while (server.state.data.getAsJsonArray("weather").size() > 2) server.state.data.getAsJsonArray("weather").remove(2);
		GlobalBean.getInstance().mWeatherInfo = null;
		Activity home2 = home();
		idleUntil(() -> GlobalBean.getInstance().mWeatherInfo != null);
		Activity w2 = open(home2, R.id.ll_temp_weather);
		assertEquals("", text(w2, R.id.tv_weather1_date));
	}

	/** PERSON-10: the activity page in a web view. */
	@Test
	public void activityArea() {
		Activity area = open(hub(), R.id.btn_person_area);
		assertEquals("活动专区", text(area, R.id.title_text));
		assertEquals("http://www.city-transit.example:8070/portal/advertiment.jsp",
				shadowOf((android.webkit.WebView) area.findViewById(R.id.area_webview)).getLastLoadedUrl());
	}

	/** PERSON-11: no SIM, no call; with a SIM the confirmed call goes to the system. */
	@Test
	public void voiceService() {
		Activity voice = open(hub(), R.id.btn_person_yuyin);
		voice.findViewById(R.id.btn_yuyinfuwu).performClick();
		assertEquals("没有SIM卡，无法使用电话拨打功能！", toast());
		assertEquals(null, shadowOf(voice).getNextStartedActivity());
		TelephonyManager tm = (TelephonyManager) voice.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		voice.findViewById(R.id.btn_yuyinfuwu).performClick();
		confirm("确定");
		Intent call = shadowOf(voice).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057400000000", call.getDataString());
	}
}

package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.NodeInfo;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusLineActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoCircumMapActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoCircumSearchResultActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoRouteAcitivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoTiXingActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoTransferResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BUS-01..11 and START-10: 掌上公交 from the home screen against the backend replacement. */
public class BusTest extends AppTestBase {

	// ---------------------------------------------------------------- helpers

	static GongJiaoActivity busHome() {
		GongJiaoActivity bus = (GongJiaoActivity) openModule(home(), "掌上公交");
		idleUntil(() -> GlobalBean.getInstance().mAllBusLineInfo != null);
		return bus;
	}

	static void page(Activity bus, int page) {
		((ViewPager) bus.findViewById(R.id.viewpager)).setCurrentItem(page);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row views of a list or grid, as its adapter builds them. */
	static List<View> rows(Activity a, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		ListAdapter ad = (ListAdapter) list.getAdapter();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < ad.getCount(); i++) out.add(ad.getView(i, null, list));
		return out;
	}

	static List<String> rowTexts(Activity a, int list, int id) {
		List<String> out = new ArrayList<String>();
		for (View v : rows(a, list)) out.add(text(v, id));
		return out;
	}

	String param(String call, int index, String key) {
		List<JsonObject> c = server.state.callsTo(call);
		return c.get(index < 0 ? c.size() + index : index).getAsJsonObject("params").get(key).getAsString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 时刻 page: types a line and taps search. */
	static void searchLine(GongJiaoActivity bus, String line) {
		page(bus, 1);
		type(bus, R.id.et_timesearch, line);
		bus.findViewById(R.id.btn_bus_timesearch).performClick();
	}

	/** BUS-05 with its stops and the live buses shown (a stop with a bus shows its bus marker). */
	static Activity stops(Activity from) {
		Activity stop = next(from);
		idleUntil(() -> {
			for (View r : rows(stop, R.id.lv_linename_busstop)) if (r.findViewById(R.id.iv_bus_stop).getVisibility() == View.VISIBLE || r.findViewById(R.id.ll_bus_go).getVisibility() == View.VISIBLE) return true;
			return false;
		});
		return stop;
	}

	/** The saved stops as stored (read into a copy, so the screens' shared one is left alone). */
	static List<Station.StationInfo> saved() {
		GongJiaoPerference p = new GongJiaoPerference();
		p.load();
		return p.station;
	}

	static List<Marker> markers(Activity a, int mapId) {
		BaiduMap map = ((MapView) a.findViewById(mapId)).getMap();
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
		return out;
	}

	/** Icons of the bus markers (extra "type" 1) of BUS-06's map. */
	static List<Integer> busIcons(Activity map) {
		List<Integer> icons = new ArrayList<Integer>();
		for (Marker m : markers(map, R.id.mMapView)) if (m.getExtraInfo() != null && m.getExtraInfo().getInt("type") == 1) icons.add(m.getIcon().getResourceId());
		return icons;
	}

	/** BUS-05 "+" on a stop of a line, back on a new BUS-01 that shows the saved stops. */
	static GongJiaoActivity withSavedStop(GongJiaoActivity bus, String line, int row) {
		searchLine(bus, line);
		Activity stop = stops(bus);
		rows(stop, R.id.lv_linename_busstop).get(row).findViewById(R.id.iv_bus_add).performClick();
		return (GongJiaoActivity) next(stop);
	}

	static boolean clickText(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), label)) return true;
		return false;
	}

	static void longPress(Activity bus, int row) {
		ListView lv = (ListView) bus.findViewById(R.id.lv_video);
		lv.getOnItemLongClickListener().onItemLongClick(lv, rows(bus, R.id.lv_video).get(row), row, row);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
	}

	static ListView popupList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 换乘 page: types start and end and taps search. */
	static void transfer(GongJiaoActivity bus, String from, String to) {
		page(bus, 2);
		type(bus, R.id.et_mTransfer_start, from);
		type(bus, R.id.et_mTransfer_end, to);
		bus.findViewById(R.id.btn_mTransfer).performClick();
	}

	/** BUS-10: expands the first plan and returns its first step's row once the next bus is shown. */
	static View expandFirstPlan(Activity result) {
		ExpandableListView elv = (ExpandableListView) result.findViewById(R.id.elv_bus_searchresult);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		elv.performItemClick(ad.getGroupView(0, false, null, elv), 0, 0);
		idleUntil(() -> ad.getChildView(0, 0, false, null, elv).findViewById(R.id.tv_transfer_item_qidian_time).getVisibility() == View.VISIBLE);
		return ad.getChildView(0, 0, false, null, elv);
	}

	// ---------------------------------------------------------------- jobs

	/** BUS-01: the module loads the line list and reports module 6; pages swipe; no stops yet. */
	@Test
	public void busHomeLoadsLines() {
		GongJiaoActivity bus = busHome();
		assertEquals(6, GlobalBean.getInstance().mAllBusLineInfo.size());
		assertEquals(1, server.state.callsTo("BusService/GetAllBusLine").size());
		assertEquals("6", param("BaseDataService/postmoduleaction", -1, "ModuleType"));
		assertEquals("掌上公交", text(bus, R.id.tv_zsgj_title));
		assertTrue(bus.findViewById(R.id.tv_add_busstop).isShown());
		page(bus, 2);
		ViewGroup dots = (ViewGroup) bus.findViewById(R.id.ll_cursor);
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	/** START-10: the line list is copied into SQLite for suggestions, new lines are added, none twice. */
	@Test
	public void lineCacheFeedsSuggestions() {
		GongJiaoActivity bus = busHome();
		page(bus, 1);
		type(bus, R.id.et_timesearch, "1");
		assertEquals(Arrays.asList("160路", "1路"), rowTexts(bus, R.id.lv_timesearch, R.id.tv_timesearch_item));

		JsonObject line = new JsonObject();
		line.addProperty("LineID", 55);
		line.addProperty("LineName", "55路");
		line.addProperty("LineProperty", "1");
		line.add("stations", new Gson().toJsonTree(Arrays.asList("鼓楼", "天一广场")));
		line.add("buses", new JsonArray());
		server.state.data.getAsJsonArray("busLines").add(line);
		type(bus, R.id.et_timesearch, "55");
		assertTrue(rows(bus, R.id.lv_timesearch).isEmpty()); // no match: no old rows either
		idleUntil(() -> server.state.callsTo("BusService/GetAllBusLine").size() == 2);
		idleUntil(() -> GlobalBean.getInstance().mAllBusLineInfo.size() == 7);
		type(bus, R.id.et_timesearch, "55");
		assertEquals(Arrays.asList("55路"), rowTexts(bus, R.id.lv_timesearch, R.id.tv_timesearch_item));
		type(bus, R.id.et_timesearch, "1");
		assertEquals(Arrays.asList("160路", "1路"), rowTexts(bus, R.id.lv_timesearch, R.id.tv_timesearch_item));
	}

	/** BUS-04: a suggested line opens its stops, direction "0". */
	@Test
	public void lineSuggestionOpensStops() {
		GongJiaoActivity bus = busHome();
		page(bus, 1);
		type(bus, R.id.et_timesearch, "36");
		AdapterView<?> lv = (AdapterView<?>) bus.findViewById(R.id.lv_timesearch);
		lv.performItemClick(rows(bus, R.id.lv_timesearch).get(0), 0, 0);
		Activity stop = stops(bus);
		assertTrue(stop instanceof GongJiaoBusStopActivity);
		assertEquals("366路", stop.getIntent().getStringExtra("busName"));
		assertEquals("0", stop.getIntent().getStringExtra("upDownLink"));
	}

	/** BUS-04 checks: the line list not loaded (server unreachable), empty text, unknown line. */
	@Test
	public void lineSearchChecks() {
		Activity home = home();
		System.setProperty("http.proxyPort", "1");
		GongJiaoActivity bus = (GongJiaoActivity) openModule(home, "掌上公交");
		searchLine(bus, "1");
		assertEquals("服务目前繁忙，请稍后再试!", toast());
		server.useAsProxy();
		type(bus, R.id.et_timesearch, "2");  // nothing cached yet: the list is asked for again
		idleUntil(() -> GlobalBean.getInstance().mAllBusLineInfo != null);
		searchLine(bus, "");
		assertEquals("请输入要查询的公交线路名称", toast());
		searchLine(bus, "999");
		assertEquals("暂无该线路公交信息", toast());
		assertEquals(null, shadowOf(bus).getNextStartedActivity());

		// a cached line that the server no longer knows: its error reply closes the loading dialog
		JsonArray lines = server.state.data.getAsJsonArray("busLines");
		for (int i = lines.size() - 1; i >= 0; i--) if ("1路".equals(lines.get(i).getAsJsonObject().get("LineName").getAsString())) lines.remove(i);
		searchLine(bus, "1");
		next(bus);
		idleUntil(() -> "暂无该线路信息".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** BUS-05: stops of a typed line with terminals, times and live buses; direction; "+" saves a stop. */
	@Test
	public void lineStopsWithBusesAndAddStop() {
		GongJiaoActivity bus = busHome();
		searchLine(bus, "1");
		Activity stop = stops(bus);
		assertEquals("1路", text(stop, R.id.tv_zsgj_title));
		assertEquals("宁波火车站", text(stop, R.id.tv_busstop_start));
		assertEquals("老外滩", text(stop, R.id.tv_busstop_end));
		assertEquals("06:00~21:30", text(stop, R.id.tv_busstop_time));
		assertEquals(Arrays.asList("宁波火车站", "鼓楼", "天一广场", "东门口", "老外滩"), rowTexts(stop, R.id.lv_linename_busstop, R.id.tv_busname));
		assertEquals("-100", param("BusService/SearchBusLocation", -1, "NoID"));
		assertEquals("1", param("BusService/SearchBusLocation", -1, "LineID"));
		assertEquals("1", param("StatisticsService/postbuslinequery", -1, "LineId"));
		assertEquals("9", param("AdvertisementService/getadvertisement", -1, "AdPosition"));
		List<View> rows = rows(stop, R.id.lv_linename_busstop);
		assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.ll_bus_go).getVisibility()); // 350 m before 天一广场
		assertEquals(View.VISIBLE, rows.get(3).findViewById(R.id.iv_bus_stop).getVisibility()); // 60 m before 老外滩
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_bus_stop).getVisibility());

		stop.findViewById(R.id.btn_busstop_updownlink).performClick();
		idleUntil(() -> "老外滩".equals(rowTexts(stop, R.id.lv_linename_busstop, R.id.tv_busname).get(0)));
		assertEquals("老外滩", text(stop, R.id.tv_busstop_start));
		assertEquals("06:20~22:00", text(stop, R.id.tv_busstop_time));
		assertEquals("1", param("BusService/SearchBusLineAllStation", -1, "UpDownLink"));

		rows(stop, R.id.lv_linename_busstop).get(2).findViewById(R.id.iv_bus_add).performClick();
		GongJiaoActivity back = (GongJiaoActivity) next(stop);
		Station.StationInfo s = saved().get(0);
		assertEquals("天一广场", s.StationName);
		assertEquals("1路", s.LineName);
		assertEquals("1", s.upDownLink);
		assertEquals(1, s.busLineId);
		assertEquals(3, s.busNoid);
		assertEquals("宁波火车站", s.BusDirection);
		assertEquals(s.StationID, param("StatisticsService/postbusstationfavorites", -1, "StationId"));

		// a line reply without terminal names, in the down direction and for property "0"
		GongJiaoBusStopActivity open = (GongJiaoBusStopActivity) stop;
		open.onSearchBusLineDetail(new Gson().fromJson("{ReturnCode:0,LineID:1,LineName:'1路',LineProperty:'3'}", SearchBusLineDetailResult.class));
		assertEquals("暂无", text(stop, R.id.tv_busstop_end));
		open.onSearchBusLineDetail(new Gson().fromJson("{ReturnCode:0,LineID:1,LineName:'1路',LineProperty:'0'}", SearchBusLineDetailResult.class));
		assertEquals("暂无", text(stop, R.id.tv_busstop_start));

		// the saved stop opens direction "1": the toggle goes to direction "0"
		((ListView) back.findViewById(R.id.lv_video)).performItemClick(rows(back, R.id.lv_video).get(0), 0, 0);
		Activity again = stops(back);
		again.findViewById(R.id.btn_busstop_updownlink).performClick();
		idleUntil(() -> "宁波火车站".equals(rowTexts(again, R.id.lv_linename_busstop, R.id.tv_busname).get(0)));
		assertEquals("宁波火车站", text(again, R.id.tv_busstop_start));
		assertEquals("06:00~21:30", text(again, R.id.tv_busstop_time));

	}

	/** BUS-06: the line on the map with its buses; the one within 100 m of its next stop is red. */
	@Test
	public void lineOnMapWithBuses() {
		GongJiaoActivity bus = busHome();
		searchLine(bus, "1");
		Activity stop = stops(bus);
		stop.findViewById(R.id.tv_zsgj_refresh).performClick();
		Activity map = next(stop);
		assertTrue(map instanceof GongJiaoBusLineActivity);
		idleUntil(() -> text(map, R.id.tv_step_name).startsWith("1路"));
		idleUntil(() -> busIcons(map).size() == 2);
		assertTrue(busIcons(map).containsAll(Arrays.asList(R.drawable.mapredbus, R.drawable.mapgreenbus)));
		server.state.data.getAsJsonArray("busLines").get(0).getAsJsonObject().getAsJsonArray("buses").remove(1); // the red bus leaves
		map.findViewById(R.id.tv_zsgj_map).performClick(); // refresh asks for the positions again
		idleUntil(() -> server.state.callsTo("BusService/SearchBusLocation").size() == 3 && ((GongJiaoBusLineActivity) map).searchBus.size() == 1);
		assertEquals(Arrays.asList(R.drawable.mapgreenbus), busIcons(map));
		map.findViewById(R.id.ib_next).performClick();
		assertFalse(text(map, R.id.tv_step_name).startsWith("1路"));
	}

	/** BUS-02 and BUS-03: lines around the current fix, the hub filter, then the map with numbered stops. */
	@Test
	public void nearbyLinesAndMap() {
		System.setProperty("baidu.location.lat", "29.8640");
		System.setProperty("baidu.location.lon", "121.5545");
		GongJiaoActivity bus = busHome();
		bus.findViewById(R.id.btn_circumsearch).performClick();
		Activity result = next(bus);
		assertTrue(result instanceof GongJiaoCircumSearchResultActivity);
		assertEquals("宁波火车站", param("BusService/ArroundBusStationAllLine", -1, "StationName"));
		List<String> lines = rowTexts(result, R.id.gv_circumsearch, R.id.tv_circum_busname);
		assertEquals(2, lines.size());
		assertTrue(lines.containsAll(Arrays.asList("1路", "160路")));
		View row = rows(result, R.id.gv_circumsearch).get(lines.indexOf("160路"));
		assertEquals("宁波栎社机场", text(row, R.id.tv_circum_busdirection_end));
		row.findViewById(R.id.ll_shuniu_linename).performClick();
		assertEquals("160路", shadowOf(result).getNextStartedActivity().getStringExtra("busName"));

		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // hubs (getroadidentify) loaded
		result.findViewById(R.id.ll_buscircum).performClick();
		List<String> hubs = new ArrayList<String>();
		for (int i = 0; i < popupList().getAdapter().getCount(); i++) hubs.add(text(popupList().getAdapter().getView(i, null, popupList()), R.id.tv_shuniu_item));
		assertEquals("全部枢纽", hubs.get(0));
		popupList().performItemClick(null, hubs.indexOf("天一广场枢纽"), 0);
		assertEquals("天一广场枢纽", text(result, R.id.tv_buscircum));
		assertEquals(0, rows(result, R.id.gv_circumsearch).size());
		result.findViewById(R.id.ll_buscircum).performClick();
		popupList().performItemClick(null, hubs.indexOf("宁波火车站枢纽"), 0);
		assertEquals(2, rows(result, R.id.gv_circumsearch).size());

		result.findViewById(R.id.tv_zsgj_map).performClick();
		Activity map = next(result);
		assertTrue(map instanceof GongJiaoCircumMapActivity);
		assertEquals(1, markers(map, R.id.bmapView).size());
		View poi = rows(map, R.id.lv_video).get(0);
		assertEquals("1", text(poi, R.id.tv_circumsearch_item_map));
		AdapterView<?> grid = (AdapterView<?>) poi.findViewById(R.id.gv_circumsearch_item_map);
		assertEquals(2, grid.getAdapter().getCount());
		((ListAdapter) grid.getAdapter()).getView(0, null, grid).findViewById(R.id.tv_common_item).performClick();
		assertTrue(next(map) instanceof GongJiaoBusStopActivity);
	}

	/** BUS-07: a saved stop on the 电子站牌 panel: refresh, open its line, delete it (never posted: locally). */
	@Test
	public void savedStopPanel() {
		GongJiaoActivity bus = withSavedStop(busHome(), "1", 3);
		assertFalse(bus.findViewById(R.id.tv_add_busstop).isShown());
		View row = rows(bus, R.id.lv_video).get(0);
		assertEquals("1路", text(row, R.id.tv_addbusstop_busname));
		assertEquals("往老外滩方向", text(row, R.id.tv_addbusstop_busdir));
		assertEquals("东门口还有2站", text(row, R.id.tv_addbusstop_busNum));
		// the bus that was 350 m before 天一广场 moves on towards 东门口
		server.state.list("busLines").get(0).getAsJsonArray("buses").get(0).getAsJsonObject().addProperty("NextStationNo", 4);
		row.findViewById(R.id.btn_busrefresh).performClick();
		idleUntil(() -> text(rows(bus, R.id.lv_video).get(0), R.id.tv_addbusstop_busNum).equals("东门口即将到站"));
		assertEquals("4", param("BusService/SearchNearestBusLocation", -1, "NoID"));
		assertEquals("1", param("BusService/SearchNearestBusLocation", -1, "LineID"));

		((ListView) bus.findViewById(R.id.lv_video)).performItemClick(row, 0, 0);
		assertEquals("1路", shadowOf(bus).getNextStartedActivity().getStringExtra("busName"));
		longPress(bus, 0);
		assertTrue(saved().isEmpty());
		assertTrue(bus.findViewById(R.id.tv_add_busstop).isShown());
		assertEquals(0, server.state.callsTo("BusService/DeleteRecommand").size());
	}

	/** BUS-08: the reminder for a saved stop: another stop, weekdays, last bus, 2 stops ahead. */
	@Test
	public void arrivalReminder() {
		GongJiaoActivity bus = withSavedStop(busHome(), "1", 3);
		rows(bus, R.id.lv_video).get(0).findViewById(R.id.ll_click).performClick();
		Activity tx = next(bus);
		assertTrue(tx instanceof GongJiaoTiXingActivity);
		assertEquals("东门口", text(tx, R.id.tv_arrival_linename));
		tx.findViewById(R.id.btn_click_start).performClick();
		assertEquals("请选择提醒日期...", toast());

		tx.findViewById(R.id.ll_arrival_linename).performClick();
		ListView stopsList = popupList();
		idleUntil(() -> stopsList.getAdapter().getCount() == 5);
		stopsList.performItemClick(null, 4, 4);
		assertEquals("老外滩", text(tx, R.id.tv_arrival_linename));
		tx.findViewById(R.id.ll_tixing).performClick();
		popupList().performItemClick(null, 2, 2);
		assertEquals("提前2站提醒", text(tx, R.id.tv_popup_tixing));
		((CheckBox) tx.findViewById(R.id.cb_one)).setChecked(true);
		((CheckBox) tx.findViewById(R.id.cb_three)).setChecked(true);
		((CheckBox) tx.findViewById(R.id.cb_lastbus)).setChecked(true);
		tx.findViewById(R.id.btn_click_start).performClick();
		idleUntil(tx::isFinishing);
		assertEquals("到站提醒设置成功", toast());
		JsonObject r = server.state.reminders.get(0);
		assertEquals("老外滩", r.get("StationName").getAsString());
		assertEquals(5, r.get("NoID").getAsInt());
		assertEquals("1;3", r.get("PierodTime").getAsString());
		assertEquals("2", r.get("NumOfBefore").getAsString());
		assertEquals("1", r.get("IfLastOpen").getAsString());
		Station.StationInfo s = saved().get(0);
		assertTrue(s.isClock);
		assertEquals(r.get("RecommandId").getAsString(), s.StationNumber);
		assertEquals(5, s.busNoid);
		idleUntil(() -> server.state.callsTo("BusService/SearchNearestBusLocation").size() == 1);
		assertEquals("5", param("BusService/SearchNearestBusLocation", 0, "NoID"));
	}

	/** BUS-07 with reminders: the clock of the second stop opens BUS-08 and that stop is refreshed; clock off and on; delete. */
	@Test
	public void savedStopReminderClock() {
		GongJiaoActivity bus = withSavedStop(withSavedStop(busHome(), "1", 3), "2", 1);
		assertEquals("暂无后续到站信息", text(rows(bus, R.id.lv_video).get(1), R.id.tv_addbusstop_busNum)); // both buses have passed it
		rows(bus, R.id.lv_video).get(1).findViewById(R.id.iv_click).performClick();
		Activity tx = next(bus);
		((CheckBox) tx.findViewById(R.id.cb_five)).setChecked(true);
		tx.findViewById(R.id.btn_click_start).performClick();
		idleUntil(() -> server.state.callsTo("BusService/SearchNearestBusLocation").size() == 1);
		assertEquals("2", param("BusService/SearchNearestBusLocation", 0, "LineID"));
		JsonObject r = server.state.reminders.get(0);
		assertEquals("宁波市政府", r.get("StationName").getAsString());

		rows(bus, R.id.lv_video).get(1).findViewById(R.id.iv_click).performClick();
		idleUntil(() -> server.state.callsTo("BusService/OffRecommand").size() == 1);
		idleUntil(() -> !saved().get(1).isClock);
		assertEquals("0", r.get("IfOpen").getAsString());
		rows(bus, R.id.lv_video).get(1).findViewById(R.id.iv_click).performClick();
		idleUntil(() -> "到站提醒设置成功".equals(toast()));
		assertEquals("1", r.get("IfOpen").getAsString());
		assertEquals(1, server.state.reminders.size());

		longPress(bus, 1);
		idleUntil(() -> server.state.reminders.isEmpty() && saved().size() == 1);
		assertEquals("删除成功", toast());
		assertEquals("1路", saved().get(0).LineName);
	}

	/** BUS-09: from the current position (start left empty) to a suggested place; swap; the input checks. */
	@Test
	public void transferSearch() {
		GongJiaoActivity bus = busHome();
		transfer(bus, "", "");
		assertEquals("请输入目的地", toast());
		transfer(bus, "天一广场", "火星");
		idleUntil(() -> "抱歉，未查询到结果...".equals(toast()));
		transfer(bus, "老外滩", "老外滩");
		idleUntil(() -> "数据正在维护中，敬请期待。".equals(toast()));

		type(bus, R.id.et_mTransfer_end, "");
		type(bus, R.id.et_mTransfer_start, "老外");
		AutoCompleteTextView start = (AutoCompleteTextView) bus.findViewById(R.id.et_mTransfer_start);
		idleUntil(() -> start.getAdapter().getCount() > 0);
		type(bus, R.id.et_mTransfer_start, (String) start.getAdapter().getItem(0));
		bus.findViewById(R.id.btn_mTransfer_change).performClick();
		assertEquals("", text(bus, R.id.et_mTransfer_start));
		assertEquals("老外滩", text(bus, R.id.et_mTransfer_end));
		bus.findViewById(R.id.btn_mTransfer).performClick();
		Activity result = next(bus);
		assertTrue(result instanceof GongJiaoTransferResultActivity);
		assertEquals("宁波市政府", GlobalBean.getInstance().mTransfer_start);
		NodeInfo node = ((List<NodeInfo>) result.getIntent().getSerializableExtra("nextNode")).get(0);
		assertEquals("宁波市政府", node.mapTop);
		assertEquals("老外滩", node.mapNode);
		assertEquals(1, GlobalBean.getInstance().mList.size());
	}

	/** BUS-10: expanding a plan shows the next bus to the boarding stop; "时刻" opens the line; a second search starts afresh. */
	@Test
	public void transferResults() {
		GongJiaoActivity bus = busHome();
		transfer(bus, "东门口", "老外滩");
		Activity result = next(bus);
		assertEquals("8", param("AdvertisementService/getadvertisement", -1, "AdPosition"));
		View step = expandFirstPlan(result);
		assertEquals("1路:还有1站", text(step, R.id.tv_transfer_item_qidian_time));
		assertEquals("东门口", text(step, R.id.tv_transfer_item_qidian_name));
		assertEquals("4", param("BusService/SearchBusLocation", -1, "NoID"));
		step.findViewById(R.id.tv_transfer_item_time).performClick();
		assertEquals("1路", shadowOf(result).getNextStartedActivity().getStringExtra("busName"));

		transfer(bus, "天一广场", "老外滩");
		assertEquals("1路即将到站", text(expandFirstPlan(next(bus)), R.id.tv_transfer_item_qidian_time));

		// no bus before 鼓楼: no count is shown once the positions are in
		int asked = server.state.callsTo("BusService/SearchBusLocation").size();
		transfer(bus, "鼓楼", "老外滩");
		Activity none = next(bus);
		ExpandableListView elv = (ExpandableListView) none.findViewById(R.id.elv_bus_searchresult);
		elv.performItemClick(elv.getExpandableListAdapter().getGroupView(0, false, null, elv), 0, 0);
		idleUntil(() -> server.state.callsTo("BusService/SearchBusLocation").size() > asked);
		long settled = System.currentTimeMillis() + 1000; // the reply, handled on the main looper
		idleUntil(() -> System.currentTimeMillis() > settled);
		View first = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
		assertEquals(View.GONE, first.findViewById(R.id.tv_transfer_item_qidian_time).getVisibility());
	}

	/** BUS-11: a plan's route on the map, browsed step by step. */
	@Test
	public void transferRouteMap() {
		GongJiaoActivity bus = busHome();
		transfer(bus, "东门口", "老外滩");
		Activity result = next(bus);
		ExpandableListView elv = (ExpandableListView) result.findViewById(R.id.elv_bus_searchresult);
		elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.tv_transfer_map).performClick();
		Activity route = next(result);
		assertTrue(route instanceof GongJiaoRouteAcitivity);
		assertEquals("1路", text(route, R.id.tv_zsgj_title));
		idleUntil(() -> route.findViewById(R.id.rl_node_info).getVisibility() == View.VISIBLE);
		assertFalse(markers(route, R.id.mMapView_routemap).isEmpty());
		route.findViewById(R.id.ib_next).performClick();
		assertTrue(text(route, R.id.tv_step_name).startsWith("乘坐1路"));
	}
}

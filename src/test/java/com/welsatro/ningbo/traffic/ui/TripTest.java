package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.LineBook;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.view.LineMapActivity;
import com.welsatro.ningbo.traffic.ui.view.LineParkListActivity;
import com.welsatro.ningbo.traffic.ui.view.LinePlayerActivity;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.IocContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** TRIP-01..04: the trip planner, from the home module 出行早报. */
public class TripTest extends AppTestBase {

	/** Types start and end, ticks 停车场 as asked, taps GO and runs until the replies are in. */
	private void go(Activity plan, String from, String to, boolean park) {
		((AutoCompleteTextView) plan.findViewById(R.id.et_start)).setText(from);
		AutoCompleteTextView end = (AutoCompleteTextView) plan.findViewById(R.id.et_end);
		end.setText(to);
		shadowOf(plan).setCurrentFocus(end);
		((CheckBox) plan.findViewById(R.id.cb_park)).setChecked(park);
		int videos = calls("TrafficService/RoadSideVideo"), parks = calls("TrafficService/RoadSidePark");
		plan.findViewById(R.id.rl_go).performClick();
		idleUntil(() -> calls("TrafficService/RoadSideVideo") > videos && (!park || calls("TrafficService/RoadSidePark") > parks));
		idleUntil(() -> stored().lineBooks.size() > 0 && current(plan).videoItems != null && (!park || current(plan).curParkName != null));
	}

	private int calls(String sm) {
		return server.state.callsTo(sm).size();
	}

	private JsonObject last(String sm) {
		List<JsonObject> l = server.state.callsTo(sm);
		return l.get(l.size() - 1);
	}

	private static LinePlanPerference stored() {
		LinePlanPerference p = new LinePlanPerference();
		p.load();
		return p;
	}

	private static LineBook current(Activity plan) {
		LinePlanPerference p = stored();
		int i = ((ViewPager) plan.findViewById(R.id.viewpager_line)).getCurrentItem();
		return i < p.lineBooks.size() ? p.lineBooks.get(i) : new LineBook();
	}

	private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	/** The camera list of the plan page now shown. */
	private static ListView cameras(Activity plan) {
		ViewPager pager = (ViewPager) plan.findViewById(R.id.viewpager_line);
		LineBook b = current(plan);
		for (ListView l : find(pager, ListView.class, new ArrayList<ListView>())) {
			if (l.getId() == R.id.lv_line_video && l.getAdapter() != null && l.getAdapter().getCount() == b.videoItems.size()
					&& l.getAdapter().getItem(0) != null) return l;
		}
		throw new AssertionError("no camera list");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void planWithCamerasParkAndAd() {
		Activity plan = openModule(home(), "出行早报");
		idleUntil(() -> server.state.callsTo("BaseDataService/postmoduleaction").stream().anyMatch(c -> "4".equals(RoadTest.param(c, "ModuleType"))));
		AutoCompleteTextView end = (AutoCompleteTextView) plan.findViewById(R.id.et_end);
		end.setText("天一");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天一广场", end.getAdapter().getItem(0));
		go(plan, "宁波火车站", "天一广场", true);
		LineBook b = stored().lineBooks.get(0);
		assertEquals("宁波火车站", b.start);
		assertEquals("[宁波火车站, 行驶约1.0公里,到达天一广场, 天一广场]", b.steps.toString());
		// cameras along the route (the exit point of each step)
		assertEquals("121.559_29.8721", RoadTest.param(last("TrafficService/RoadSideVideo"), "LonLatItems"));
		assertEquals("天一广场中山东路口", b.videoItems.get(0).VideoName);
		assertEquals(b.videoItems.size(), cameras(plan).getAdapter().getCount());
		// the park nearest the end point, free / total
		JsonObject park = last("TrafficService/RoadSidePark");
		assertEquals("121.559", RoadTest.param(park, "Lon"));
		assertEquals("天一广场地下停车场", text(plan, R.id.tv_park_name));
		assertEquals("126", text(plan, R.id.tv_park_num));
		assertEquals("/800", text(plan, R.id.tv_park_total));
		// the trip ad for the destination
		assertEquals("天一广场", RoadTest.param(last("AdvertisementService/getadvertisement"), "AdContent"));
		idleUntil(() -> plan.findViewById(R.id.rl_ad).isShown());
		plan.findViewById(R.id.iv_ad).performClick();
		idleUntil(() -> server.state.adClicks.containsKey("10"));
		assertEquals("天一广场", RoadTest.param(last("AdvertisementService/clickadvertisement"), "AdContent"));
	}

	@Test
	public void planInputChecks() {
		Activity plan = openModule(home(), "出行早报");
		((AutoCompleteTextView) plan.findViewById(R.id.et_end)).setText("");
		plan.findViewById(R.id.rl_go).performClick();
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		// an end no place matches
		AutoCompleteTextView end = (AutoCompleteTextView) plan.findViewById(R.id.et_end);
		end.setText("火星基地");
		shadowOf(plan).setCurrentFocus(end);
		plan.findViewById(R.id.rl_go).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据正在维护中，敬请期待。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored().lineBooks.size());
		// no start: from where the phone is
		go(plan, "", "鼓楼", false);
		assertEquals("宁波市政府", stored().lineBooks.get(0).start);
		assertEquals("宁波市政府", stored().lineBooks.get(0).steps.get(0));
		// the same trip again is shown, not added
		go(plan, "宁波火车站", "天一广场", false);
		int videos = calls("TrafficService/RoadSideVideo");
		((AutoCompleteTextView) plan.findViewById(R.id.et_start)).setText("宁波火车站");
		plan.findViewById(R.id.rl_go).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, stored().lineBooks.size());
		assertEquals(videos, calls("TrafficService/RoadSideVideo"));
		// at most five plans
		go(plan, "宁波火车站", "鼓楼", false);
		go(plan, "宁波火车站", "老外滩", false);
		go(plan, "宁波火车站", "江东", false);
		end.setText("宁波东站");
		plan.findViewById(R.id.rl_go).performClick();
		assertEquals("超出路书收藏个数限制", ShadowToast.getTextOfLatestToast());
		assertEquals(5, stored().lineBooks.size());
	}

	@Test
	public void swipeRefreshesParkAndDeleteRemovesPlan() {
		Activity plan = openModule(home(), "出行早报");
		go(plan, "宁波火车站", "天一广场", true);
		go(plan, "宁波火车站", "鼓楼", false);
		assertFalse(plan.findViewById(R.id.rl_park).isShown());
		server.state.list("parks").get(0).addProperty("ParkAvailLoad", 77);
		((ViewPager) plan.findViewById(R.id.viewpager_line)).setCurrentItem(0);
		idleUntil(() -> "77".equals(text(plan, R.id.tv_park_num)));
		assertEquals("P001", RoadTest.param(last("TrafficService/GetPark"), "ParkId"));
		assertTrue(plan.findViewById(R.id.rl_park).isShown());
		plan.findViewById(R.id.ib_del_plan).performClick();
		assertEquals(1, stored().lineBooks.size());
		assertEquals("鼓楼", stored().lineBooks.get(0).end);
		assertFalse(plan.findViewById(R.id.rl_park).isShown());
	}

	private static Instrumentation instrumentation() {
		return ((android.app.ActivityThread) org.robolectric.RuntimeEnvironment.getActivityThread()).getInstrumentation();
	}

	private static Marker markerAt(BaiduMap map, LatLng p) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker && ((Marker) o).getPosition().latitude == p.latitude && ((Marker) o).getPosition().longitude == p.longitude) return (Marker) o;
		}
		return null;
	}

	/** Taps 途经点, then the map at p, then the bubble that offers it as a way point. */
	private static void addWayPoint(Activity m, BaiduMap map, LatLng p) {
		m.findViewById(R.id.tv_add).performClick();
		map.performMapClick(p);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) map.getInfoWindow().getView()).getText().toString().endsWith("为途经点"));
		map.performInfoWindowClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a way point's marker, then 删除. */
	private static void deleteWayPoint(BaiduMap map, LatLng p) {
		shadowOf(Looper.getMainLooper()).idle();
		map.performMarkerClick(markerAt(map, p));
		assertEquals("删除", ((TextView) map.getInfoWindow().getView()).getText().toString());
		map.performInfoWindowClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void routeEditorWayPointsSavedIntoPlan() {
		Activity plan = openModule(home(), "出行早报");
		go(plan, "宁波火车站", "天一广场", false);
		plan.findViewById(R.id.ib_map).performClick();
		Activity m = next(plan);
		assertTrue(m instanceof LineMapActivity);
		instrumentation().callActivityOnPause(plan);
		BaiduMap map = ((MapView) m.findViewById(R.id.line_map)).getMap();
		assertEquals("宁波火车站", text(m, R.id.tv_step_name));
		m.findViewById(R.id.ib_next).performClick();
		assertEquals("行驶约1.0公里,到达天一广场", text(m, R.id.tv_step_name));
		LatLng a = new LatLng(29.87, 121.55), b = new LatLng(29.86, 121.54);
		LatLng x = new LatLng(29.865, 121.545), y = new LatLng(29.868, 121.548);
		addWayPoint(m, map, a);
		addWayPoint(m, map, x);
		addWayPoint(m, map, y);
		map.performMapClick(new LatLng(29.869, 121.549));
		assertEquals("最多只能选择三个途经点", ShadowToast.getTextOfLatestToast());
		deleteWayPoint(map, x);
		deleteWayPoint(map, y);
		m.findViewById(R.id.ib_back).performClick();
		LineBook saved = stored().lineBooks.get(0);
		assertEquals(1, saved.wayPoints.size());
		assertEquals("121.55_29.87;121.559_29.8721", saved.lonlat_items);
		assertEquals(4, saved.steps.size());
		// back on the plan: the cameras along the new route
		instrumentation().callActivityOnResume(plan);
		idleUntil(() -> "121.55_29.87;121.559_29.8721".equals(RoadTest.param(last("TrafficService/RoadSideVideo"), "LonLatItems")));
		// again: the way point moved elsewhere is saved too
		instrumentation().callActivityOnPause(plan);
		plan.findViewById(R.id.ib_map).performClick();
		Activity m2 = next(plan);
		BaiduMap map2 = ((MapView) m2.findViewById(R.id.line_map)).getMap();
		deleteWayPoint(map2, a);
		addWayPoint(m2, map2, b);
		m2.findViewById(R.id.ib_back).performClick();
		assertEquals("121.54_29.86;121.559_29.8721", stored().lineBooks.get(0).lonlat_items);
		assertEquals(b.latitude, stored().lineBooks.get(0).wayPoints.get(0).lat, 0);
		// back on the plan: the cameras along the moved way point's route, though the steps are still 4
		instrumentation().callActivityOnResume(plan);
		idleUntil(() -> "121.54_29.86;121.559_29.8721".equals(RoadTest.param(last("TrafficService/RoadSideVideo"), "LonLatItems")));
	}

	@Test
	public void parksAlongRouteChosenParkShownInPlan() {
		Activity plan = openModule(home(), "出行早报");
		go(plan, "宁波火车站", "鼓楼", false);
		go(plan, "宁波火车站", "天一广场", true);
		plan.findViewById(R.id.ib_park_all).performClick();
		Intent asked = shadowOf(plan).peekNextStartedActivityForResult().intent;
		Activity parks = next(plan);
		assertTrue(parks instanceof LineParkListActivity);
		ExpandableListView list = (ExpandableListView) parks.findViewById(R.id.lv_line_park);
		assertTrue(list.getExpandableListAdapter().getGroupCount() > 1);
		// pick the second park and refresh its free spaces
		list.performItemClick(list.getExpandableListAdapter().getGroupView(1, false, null, list), 1, 1);
		assertTrue(list.isGroupExpanded(1));
		server.state.list("parks").get(1).addProperty("ParkAvailLoad", 9);
		View detail = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		detail.findViewById(R.id.ib_line_park_refresh).performClick();
		idleUntil(() -> "9".equals(((ParkResultBean.ParkInfo) list.getExpandableListAdapter().getGroup(1)).ParkAvailLoad));
		String name = ((ParkResultBean.ParkInfo) list.getExpandableListAdapter().getGroup(1)).ParkName;
		parks.findViewById(R.id.ib_back).performClick();
		assertTrue(parks.isFinishing());
		shadowOf(plan).receiveResult(asked, shadowOf(parks).getResultCode(), shadowOf(parks).getResultIntent());
		assertEquals(name, text(plan, R.id.tv_park_name));
		assertEquals("9", text(plan, R.id.tv_park_num));
		LineBook b = IocContainer.getShare().get(LinePlanPerference.class).lineBooks.get(1);
		assertEquals(1, b.curParkIndex);
		assertEquals(name, b.curParkName);
	}

	@Test
	public void routeCameraPlayerStopsAtLicenceCheck() {
		Activity plan = openModule(home(), "出行早报");
		go(plan, "宁波火车站", "天一广场", false);
		ListView cams = cameras(plan);
		assertTrue(cams.getAdapter().getCount() >= 2);
		cams.performItemClick(cams.getAdapter().getView(0, null, cams), 0, 0);
		Activity p = next(plan);
		assertTrue(p instanceof LinePlayerActivity);
		assertEquals("天一广场中山东路口", text(p, R.id.title_text));
		assertEquals("视频库文件初始化失败", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> texts(p).contains("无法连接到服务器"));
		idleUntil(() -> "1002".equals(RoadTest.param(last("BaseDataService/postuseraction"), "UserContent")));
		// ♥, then the gallery switches to the next camera
		p.findViewById(R.id.ib_player_love).performClick();
		Gallery g = (Gallery) p.findViewById(R.id.player_videos_gallery);
		assertEquals(cams.getAdapter().getCount(), g.getAdapter().getCount());
		g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
		String second = current(plan).videoItems.get(1).VideoName;
		assertEquals(second, text(p, R.id.title_text));
		idleUntil(() -> current(plan).videoItems.get(1).VideoId.equals(RoadTest.param(last("BaseDataService/postuseraction"), "UserContent")));
		assertTrue(current(plan).videoItems.get(0).imagepath.endsWith(".jpg"));
		// back to the first (the favourite), then exit: its snapshot becomes the plan's and the favourite's thumbnail
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		p.findViewById(R.id.ib_back).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
		String thumb = current(plan).videoItems.get(0).imagepath;
		assertTrue(thumb.endsWith(".jpg"));
		GlobalPerference fav = new GlobalPerference();
		fav.load();
		assertEquals("1002", fav.collectVideoItems.get(0).VideoId);
		assertEquals(thumb, fav.collectVideoItems.get(0).imagepath);
	}
}

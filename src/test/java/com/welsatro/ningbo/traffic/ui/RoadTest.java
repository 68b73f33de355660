package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioADBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ContoEn;
import com.welsatro.ningbo.traffic.ui.view.PlayerActivity;
import com.welsatro.ningbo.traffic.ui.view.RoadMapActivity;
import com.welsatro.ningbo.traffic.ui.view.RoadVideoPositionActivity;
import com.welsatro.ningbo.traffic.ui.view.RoadVideoSearchActivity;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadQuxianGridViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadShuniuGridViewAdapter;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ROAD-01..08, START-06: road cameras, from the home module 道路视频. */
public class RoadTest extends AppTestBase {

	private TabActivity road;

	/** ROAD-01 and the screen behind one of its tabs; the map tab is the one a TabHost starts first. */
	private Activity tab(String tag) {
		road = (TabActivity) openModule(home(), "道路视频");
		TabHost host = road.getTabHost();
		Activity map = start(shadowOf(shadowOf(host).getSpecByTag("MAP")).getContentAsIntent());
		if (tag.equals("MAP")) return map;
		idleUntil(() -> !GlobalBean.getInstance().curQuXianList.isEmpty());
		return start(shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
	}

	private static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** The player a screen asked for, with the camera it handed over. */
	private static VedioResult.VideoItem playerAsked(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
		return GlobalBean.getInstance().cur_point;
	}

	private static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((VedioResult.VideoItem) list.getAdapter().getItem(i)).VideoName);
		return out;
	}

	private static void tapRow(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	private static GridView grid(Activity list, Class<?> adapter) {
		for (GridView g : find(list.findViewById(R.id.pager), GridView.class, new ArrayList<GridView>())) {
			if (adapter.isInstance(g.getAdapter())) return g;
		}
		throw new AssertionError("no grid " + adapter);
	}

	private ListView popupList() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) p.getContentView().findViewById(R.id.lv_video);
	}

	@Test
	public void roadHomeHostsMapAndListAndOpensSearch() {
		road = (TabActivity) openModule(home(), "道路视频");
		TabHost host = road.getTabHost();
		assertEquals(RoadMapActivity.class.getName(), shadowOf(shadowOf(host).getSpecByTag("MAP")).getContentAsIntent().getComponent().getClassName());
		assertTrue(shadowOf(host).getSpecByTag("LIST") != null);
		idleUntil(() -> server.state.callsTo("BaseDataService/postmoduleaction").stream().anyMatch(c -> param(c, "ModuleType").equals("3")));
		road.findViewById(R.id.ib_search).performClick();
		assertTrue(next(road) instanceof RoadVideoSearchActivity);
	}

	@Test
	public void cameraMapCountiesCamerasAndNearby() {
		Activity m = tab("MAP");
		BaiduMap bmap = map(m, R.id.road_map);
		idleUntil(() -> bmap.getOverlays().size() == 6);
		// county 海曙区 (marker 0): only its cameras, and the map jumps to zoom 15
		bmap.performMarkerClick((Marker) bmap.getOverlays().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15f, bmap.getMapStatus().zoom, 0.01);
		int county = GlobalBean.getInstance().curQuXianList.get(0).CountyId;
		int inCounty = 0;
		for (VedioResult.VideoItem v : GlobalBean.getInstance().curCityVideoList) if (v.VideoInCountyId == county) inCounty++;
		assertEquals(inCounty, bmap.getOverlays().size());
		// camera → info window → player
		bmap.performMarkerClick((Marker) bmap.getOverlays().get(0));
		bmap.performInfoWindowClick();
		VedioResult.VideoItem cam = playerAsked(m);
		assertEquals(county, cam.VideoInCountyId);
		// long-press: the cameras nearby, listed and marked on the map
		bmap.performMapLongClick(new LatLng(29.8721, 121.5590));
		assertTrue(bmap.performInfoWindowClick());
		ListView nearby = (ListView) m.findViewById(R.id.lv_video);
		idleUntil(() -> nearby.getAdapter().getCount() > 0);
		JsonObject call = last("BaseDataService/getallvideo");
		assertEquals("4", param(call, "GetType"));
		assertEquals("121.559;29.8721", param(call, "QueryContent"));
		assertEquals(nearby.getAdapter().getCount(), bmap.getOverlays().size());
		// 定位: the next fix loads the cameras around it
		locateAfterMove(m.findViewById(R.id.ib_location));
		idleUntil(() -> param(last("BaseDataService/getallvideo"), "QueryContent").equals("121.544;29.87"));
	}

	@Test
	public void camerasByCounty() {
		Activity list = tab("LIST");
		GridView counties = grid(list, RoadQuxianGridViewAdapter.class);
		idleUntil(() -> counties.getAdapter().getCount() == 6);
		tapRow(counties, 0);
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("1", param(last("BaseDataService/getallvideo"), "QueryContent"));
		ListView cams = popupList();
		List<String> names = names(cams);
		assertTrue(names.size() > 1);
		List<String> sorted = new ArrayList<String>(names);
		sorted.sort((a, b) -> ContoEn.getFirstSpell(a).compareTo(ContoEn.getFirstSpell(b)));
		assertEquals(sorted, names);
		tapRow(cams, 1);
		assertEquals(names.get(1), playerAsked(list).VideoName);
	}

	@Test
	public void camerasByHub() {
		Activity list = tab("LIST");
		GridView hubs = grid(list, RoadShuniuGridViewAdapter.class);
		idleUntil(() -> hubs.getAdapter().getCount() == 4);
		tapRow(hubs, 0);
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		JsonObject call = last("BaseDataService/getallvideo");
		assertEquals("3", param(call, "GetType"));
		assertEquals("101", param(call, "QueryContent"));
		ListView cams = popupList();
		assertTrue(names(cams).contains("宁波火车站南广场"));
		tapRow(cams, 0);
		assertEquals(names(cams).get(0), playerAsked(list).VideoName);
	}

	@Test
	public void mostViewedWithRefreshAndPosition() {
		Activity list = tab("LIST");
		list.findViewById(R.id.tv_qianshi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView top = (ListView) list.findViewById(R.id.lv_qianshi_video);
		idleUntil(() -> top.getAdapter() != null && top.getAdapter().getCount() == 10);
		assertEquals("天一广场中山东路口", names(top).get(0));
		int calls = server.state.callsTo("BaseDataService/getallvideo").size();
		long t = SystemClock.uptimeMillis();
		top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 1000, 0));
		idleUntil(() -> server.state.callsTo("BaseDataService/getallvideo").size() == calls + 1);
		// position (ROAD-07): one marker at the camera
		top.getAdapter().getView(2, null, top).findViewById(R.id.ib_video_position).performClick();
		Activity pos = next(list);
		assertTrue(pos instanceof RoadVideoPositionActivity);
		BaiduMap pmap = map(pos, R.id.map_mapview);
		assertEquals(1, pmap.getOverlays().size());
		VedioResult.VideoItem third = (VedioResult.VideoItem) top.getAdapter().getItem(2);
		assertEquals(Double.parseDouble(third.VideoLat), ((Marker) pmap.getOverlays().get(0)).getPosition().latitude, 1e-9);
		assertTrue(texts(pos).contains("监控点位置"));
		tapRow(top, 0);
		assertEquals("天一广场中山东路口", playerAsked(list).VideoName);
	}

	@Test
	public void searchByName() {
		road = (TabActivity) openModule(home(), "道路视频");
		road.findViewById(R.id.ib_search).performClick();
		Activity search = next(road);
		EditText box = (EditText) search.findViewById(R.id.et_search_content);
		ListView found = (ListView) search.findViewById(R.id.lv_search_video);
		box.setText("广场");
		assertTrue(found.getAdapter().getCount() >= 2);
		for (String n : names(found)) assertTrue(n.contains("广场"));
		tapRow(found, 0);
		assertEquals(names(found).get(0), playerAsked(search).VideoName);
		box.setText("不存在的路口");
		search.findViewById(R.id.ib_search).performClick();
		assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, found.getAdapter().getCount());
	}

	@Test
	public void emptyCameraListsShowServerMessage() {
		Activity m = tab("MAP");
		BaiduMap bmap = map(m, R.id.road_map);
		idleUntil(() -> bmap.getOverlays().size() == 6);
		bmap.performMapLongClick(new LatLng(30.5, 120.0));
		bmap.performInfoWindowClick();
		idleUntil(() -> "该区域暂无监控点".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) m.findViewById(R.id.lv_video)).getAdapter().getCount());
		// a county whose cameras are all gone
		server.state.cameras.clear();
		Activity list = start(shadowOf(shadowOf(road.getTabHost()).getSpecByTag("LIST")).getContentAsIntent());
		ShadowToast.reset();
		tapRow(grid(list, RoadQuxianGridViewAdapter.class), 2);
		idleUntil(() -> "该区域暂无监控点".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** ROAD-08 opened from the search (ROAD-06) on the camera named by the text. */
	private Activity player(String name) {
		Activity home = home();
		// the player's ads are the ones the splash loaded
		idleUntil(() -> VedioADBean.getInstance().vedioAdvertisementBean != null && VedioADBean.getInstance().vedioAdvertisementBean.bitmap != null
				&& VedioADBean.getInstance().vedioBottomAdvertisementBeans.size() == 2);
		road = (TabActivity) openModule(home, "道路视频");
		road.findViewById(R.id.ib_search).performClick();
		Activity search = next(road);
		((EditText) search.findViewById(R.id.et_search_content)).setText(name);
		tapRow((ListView) search.findViewById(R.id.lv_search_video), 0);
		return next(search);
	}

	/** Back, then 确定 in the exit dialog. */
	private static void exit(Activity player) {
		player.findViewById(R.id.ib_back).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出播放吗？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void playerStopsAtLicenceCheckWithAdsAndFavourite() {
		Activity p = player("天一广场中山东路口");
		assertTrue(texts(p).contains("天一广场中山东路口"));
		assertEquals("视频库文件初始化失败", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> texts(p).contains("无法连接到服务器"));
		JsonObject play = last("BaseDataService/postuseraction");
		assertEquals("1", param(play, "ActionType"));
		assertEquals("1002", param(play, "UserContent"));
		// big ad: shown, tapped, gone after 4 s; bottom ads rotate
		assertTrue(p.findViewById(R.id.rl_ad).isShown());
		p.findViewById(R.id.iv_ad).performClick();
		idleUntil(() -> server.state.adClicks.containsKey("7"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(p).getNextStartedActivity().getAction());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(p.findViewById(R.id.rl_ad).isShown());
		ImageView bottom = (ImageView) p.findViewById(R.id.player_news_imageview);
		idleUntil(() -> bottom.getDrawable() != null);
		bottom.performClick();
		idleUntil(() -> server.state.adClicks.containsKey("8") || server.state.adClicks.containsKey("9"));
		// full screen, and a touch back
		View screen = p.findViewById(R.id.player_context_layout);
		int normal = screen.getLayoutParams().height;
		p.findViewById(R.id.ib_player_full_screen).performClick();
		assertEquals(p.getWindowManager().getDefaultDisplay().getWidth(), screen.getLayoutParams().width);
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(normal, screen.getLayoutParams().height);
		// ♥ keeps the camera in the favourites
		p.findViewById(R.id.ib_player_love).performClick();
		GlobalPerference fav = new GlobalPerference();
		fav.load();
		assertEquals(Boolean.TRUE, fav.isCollectVideo.get("1002"));
		assertEquals("1002", fav.collectVideoItems.get(0).VideoId);
		exit(p);
	}

	@Test
	public void shareFromPlayer() {
		Activity p = player("鼓楼");
		p.findViewById(R.id.ib_player_share).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		assertEquals("Wechat", OnekeyShare.lastPlatform);
		String link = "http://www.transit-portal.example:8070/portal/appShare";
		assertEquals(GlobalBean.getInstance().loginResult.RecommandContent + link, OnekeyShare.lastShared.getText());
		assertEquals("天翼看交通", OnekeyShare.lastShared.getTitle());
		idleUntil(() -> "4".equals(param(last("BaseDataService/postuseraction"), "ActionType")));
		assertEquals("1", param(last("BaseDataService/postuseraction"), "UserContent"));
		exit(p);
	}

	private JsonObject last(String sm) {
		List<JsonObject> l = server.state.callsTo(sm);
		return l.get(l.size() - 1);
	}

	static String param(JsonObject call, String key) {
		JsonObject p = call.getAsJsonObject("params");
		return p.has(key) ? p.get(key).getAsString() : null;
	}
}

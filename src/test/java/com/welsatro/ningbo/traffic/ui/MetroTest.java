package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.view.NbSubwayActivity;
import com.welsatro.ningbo.traffic.ui.view.NbSubwayMapActivity;
import com.welsatro.ningbo.traffic.ui.view.NbSubwaySceneryActivity;
import com.welsatro.ningbo.traffic.ui.view.NbSubwaySceneryMapActivity;
import com.welsatro.ningbo.traffic.ui.view.NbSubwaySceneryStationActivity;
import com.welsatro.ningbo.traffic.ui.view.NbSubwayonlySceneryMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** METRO-01..06: 地铁出行 from the home screen against the backend replacement. */
public class MetroTest extends AppTestBase {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static View row(View root, int listId, int i) {
		ListView lv = (ListView) root.findViewById(listId);
		return lv.getAdapter().getView(i, null, lv);
	}

	static View row(Activity a, int listId, int i) {
		return row(a.getWindow().getDecorView(), listId, i);
	}

	/** The value of a parameter in the last call the server received for "Service/method". */
	static String sent(AppTestBase t, String call, String k) {
		List<JsonObject> c = t.server.state.callsTo(call);
		return c.get(c.size() - 1).getAsJsonObject("params").get(k).getAsString();
	}

	/** The list of one tab of the station surroundings. */
	static ListView tabList(android.support.v4.app.Fragment tab) {
		return (ListView) tab.getView().findViewById(R.id.frag_nb_subway_staion_lv);
	}

	static List<Marker> markers(Activity a, int mapId) {
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : ((MapView) a.findViewById(mapId)).getMap().getOverlays()) if (o instanceof Marker) out.add((Marker) o);
		return out;
	}

	static NbSubwayActivity line() {
		NbSubwayActivity a = (NbSubwayActivity) openModule(home(), "地铁出行");
		idleUntil(() -> text(a, R.id.a_subway_ll_highest_ticket_tv).startsWith("最高票价"));
		return a;
	}

	static void tapStation(Activity a, int i) {
		row(a, R.id.a_subway_lv, i).findViewById(R.id.item_subway_station_iv).performClick();
	}

	static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop == null || !pop.isShowing() ? null : pop.getContentView();
	}

	@Test
	public void lineWithFares() {
		NbSubwayActivity a = line();
		assertEquals("高塘桥", text(a, R.id.a_subway_ll_startplace_tv));
		assertEquals("06:00", text(a, R.id.a_subway_ll_firstbus_time_tv));
		assertEquals("最高票价4元", text(a, R.id.a_subway_ll_highest_ticket_tv));
		assertEquals("1", sent(this, "MetroService/getrailinfo", "LineNo"));
		assertEquals("14", sent(this, "BaseDataService/postmoduleaction", "ModuleType"));
		tapStation(a, 1);
		tapStation(a, 4);
		View p = popup();
		idleUntil(() -> text(p, R.id.pop_subway_price_tv).length() > 0);
		assertEquals("宁波市政府", text(p, R.id.pop_subway_startstation_tv));
		assertEquals("经3站", text(p, R.id.pop_subway_distance_tv));
		assertEquals("约6分钟", text(p, R.id.pop_subway_time_tv));
		assertEquals("2元", text(p, R.id.pop_subway_price_tv));
		String endId = sent(this, "MetroService/getrailprice", "EndStationId");
		p.findViewById(R.id.pop_subway_returnprice_tv).performClick();
		idleUntil(() -> text(p, R.id.pop_subway_startstation_tv).equals("江东"));
		assertEquals("宁波市政府", text(p, R.id.pop_subway_endstation_tv));
		assertEquals(endId, sent(this, "MetroService/getrailprice", "StartStationId"));
	}

	@Test
	public void directionSameStationAndPriceError() {
		NbSubwayActivity a = line();
		a.findViewById(R.id.a_subway_map_tv).performClick();
		idleUntil(() -> text(a, R.id.a_subway_ll_startplace_tv).equals("北仑"));
		assertEquals("1", sent(this, "MetroService/getrailinfo", "StationProperty"));
		assertEquals("06:05", text(a, R.id.a_subway_ll_firstbus_time_tv));
		assertEquals("22:35", text(a, R.id.a_subway_ll_lastbus_time_tv));
		assertEquals("北仑", text(row(a, R.id.a_subway_lv, 0), R.id.item_subway_stationname_tv));
		tapStation(a, 2);
		tapStation(a, 2);
		assertEquals("选择的与上一次一样！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, popup());
		// the station disappears from the server's data before the fare is asked: the reply's message, popup closed
		JsonArray stations = server.state.data.getAsJsonObject("metro").getAsJsonArray("stations");
		stations.remove(stations.size() - 1);
		tapStation(a, 0);
		assertTrue(popup() != null);
		idleUntil(() -> ShadowToast.showedToast("地铁站点不存在"));
		assertEquals(null, popup());
	}

	@Test
	public void mapToStation() {
		NbSubwayActivity a = line();
		a.findViewById(R.id.a_subway_map_iv).performClick();
		NbSubwayMapActivity map = (NbSubwayMapActivity) next(a);
		idleUntil(() -> markers(map, R.id.a_nb_subway_staion_mapview).size() == 9);
		BaiduMap bm = ((MapView) map.findViewById(R.id.a_nb_subway_staion_mapview)).getMap();
		Marker gulou = markers(map, R.id.a_nb_subway_staion_mapview).get(2);
		assertEquals("鼓楼", gulou.getTitle());
		bm.performMarkerClick(gulou);
		assertTrue(bm.performInfoWindowClick());
		Intent i = shadowOf(map).getNextStartedActivity();
		assertEquals(NbSubwaySceneryStationActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("鼓楼", i.getStringExtra("name"));
		assertEquals("103", i.getStringExtra("stationId"));
	}

	@Test
	public void stationSurroundingsAndTheirMap() {
		NbSubwayActivity a = line();
		ListView lv = (ListView) a.findViewById(R.id.a_subway_lv);
		lv.performItemClick(row(a, R.id.a_subway_lv, 2), 2, 2);
		NbSubwaySceneryStationActivity st = (NbSubwaySceneryStationActivity) next(a);
		assertEquals("鼓楼", text(st, R.id.title_text));
		idleUntil(() -> tabList(st.adapter.getmFragmentBus()).getAdapter().getCount() > 0);
		assertEquals("103", sent(this, "MetroService/getstationinfo", "StationId"));
		ViewPager pager = (ViewPager) st.findViewById(R.id.vp_yymanager_viewpager);
		assertEquals(0, pager.getCurrentItem());
		View bus = st.adapter.getmFragmentBus().getView();
		assertTrue(text(row(bus, R.id.frag_nb_subway_staion_lv, 0), R.id.item_nb_subway_bus_name_tv).endsWith("路"));
		pager.setCurrentItem(1);
		View bike = st.adapter.getmFragmentBicycle().getView();
		assertEquals("鼓楼租赁点", text(row(bike, R.id.frag_nb_subway_staion_lv, 0), R.id.item_nb_subway_bicycle_name_tv));
		row(bike, R.id.frag_nb_subway_staion_lv, 0).findViewById(R.id.item_nb_subway_bicycle_map_iv).performClick();
		NbSubwaySceneryMapActivity m = (NbSubwaySceneryMapActivity) next(st);
		assertEquals("鼓楼周边信息", text(m, R.id.title_text));
		idleUntil(() -> markers(m, R.id.a_nb_subway_staion_mapview).size() > 0);
		List<Marker> bikes = markers(m, R.id.a_nb_subway_staion_mapview);
		assertEquals("鼓楼租赁点", bikes.get(bikes.size() - 1).getTitle());
		m.findViewById(R.id.subway_station_map_bus_ll).performClick();
		List<Marker> stops = markers(m, R.id.a_nb_subway_staion_mapview);
		assertEquals(tabList(st.adapter.getmFragmentBus()).getAdapter().getCount(), stops.size());
		assertEquals(text(row(bus, R.id.frag_nb_subway_staion_lv, 0), R.id.item_nb_subway_bus_scenery_tv), stops.get(0).getTitle());
	}

	@Test
	public void sceneryListDetailAndMap() {
		NbSubwayActivity a = line();
		a.findViewById(R.id.nb_tv_park_area).performClick();
		NbSubwaySceneryActivity sc = (NbSubwaySceneryActivity) next(a);
		idleUntil(() -> ((ListView) sc.findViewById(R.id.a_nb_subway_scenery_lv)).getAdapter().getCount() > 0);
		View r = row(sc, R.id.a_nb_subway_scenery_lv, 0);
		assertEquals("月湖公园", text(r, R.id.item_subway_scenery_name));
		r.findViewById(R.id.item_subway_scenery_details).performClick();
		Intent web = shadowOf(sc).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().endsWith("/scenery/yuehu.html"));
		r.findViewById(R.id.item_subway_scenery_location).performClick();
		NbSubwayonlySceneryMapActivity m = (NbSubwayonlySceneryMapActivity) next(sc);
		assertEquals("月湖公园", text(m, R.id.title_text));
		List<Marker> one = markers(m, R.id.a_nb_subway_scenery_mapview);
		assertEquals(1, one.size());
		assertEquals(m.getIntent().getDoubleExtra("lon", 0), one.get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void sceneryIconOpensTheSceneryTab() {
		NbSubwayActivity a = line();
		int i = 0;
		while (row(a, R.id.a_subway_lv, i).findViewById(R.id.item_subway_scenery_iv).getVisibility() != View.VISIBLE) i++;
		String name = text(row(a, R.id.a_subway_lv, i), R.id.item_subway_stationname_tv);
		row(a, R.id.a_subway_lv, i).findViewById(R.id.item_subway_scenery_iv).performClick();
		NbSubwaySceneryStationActivity st = (NbSubwaySceneryStationActivity) next(a);
		assertEquals(name, text(st, R.id.title_text));
		assertTrue(texts(st).containsAll(Arrays.asList("公交", "自行车", "景点")));
		idleUntil(() -> tabList(st.adapter.getmFragmentScenery()).getAdapter().getCount() > 0);
		assertEquals(2, ((ViewPager) st.findViewById(R.id.vp_yymanager_viewpager)).getCurrentItem());
		View sights = st.adapter.getmFragmentScenery().getView();
		assertTrue(text(row(sights, R.id.frag_nb_subway_staion_lv, 0), R.id.item_nb_subway_Scenery_export_tv).startsWith("地铁出口："));
	}
}

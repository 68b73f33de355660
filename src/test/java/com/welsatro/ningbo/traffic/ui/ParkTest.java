package com.welsatro.ningbo.traffic.ui;

import static com.welsatro.ningbo.traffic.ui.MetroTest.row;
import static com.welsatro.ningbo.traffic.ui.MetroTest.sent;
import static com.welsatro.ningbo.traffic.ui.MetroTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.view.ParkHotAreaListActivity;
import com.welsatro.ningbo.traffic.ui.view.ParkMapActivity;
import com.welsatro.ningbo.traffic.ui.view.ParkRouteLineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PARK-01..04: 停车场 from the home screen against the backend replacement. */
public class ParkTest extends AppTestBase {

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.line_map)).getMap();
	}

	static String digits(View dialog) {
		return text(dialog, R.id.tv_num_1) + text(dialog, R.id.tv_num_2) + text(dialog, R.id.tv_num_3) + text(dialog, R.id.tv_num_4);
	}

	static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.findViewById(R.id.tv_num_1).getRootView();
	}

	/** The park map after the first fix, searched for a typed place. */
	ParkMapActivity searched(String place) {
		ParkMapActivity a = (ParkMapActivity) openModule(home(), "停车场");
		AutoCompleteTextView where = (AutoCompleteTextView) a.findViewById(R.id.et_position);
		idleUntil(() -> where.getText().length() > 0);
		shadowOf(a).setCurrentFocus(where); // the user types in the box
		where.setText(place);
		a.findViewById(R.id.ib_park_search).performClick();
		idleUntil(() -> ((ListView) a.findViewById(R.id.lv_video)).getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void parkMapSearchDialogAndRoute() {
		ParkMapActivity a = searched("天一广场");
		assertEquals("8", sent(this, "BaseDataService/postmoduleaction", "ModuleType"));
		assertEquals("29.8721", sent(this, "TrafficService/RoadSidePark", "Lat"));
		ListView lv = (ListView) a.findViewById(R.id.lv_video);
		View r = row(a, R.id.lv_video, 0);
		assertEquals("1", text(r, R.id.tv_park_id));
		assertEquals("天一广场地下停车场", text(r, R.id.tv_park_name));
		assertEquals("/800", text(r, R.id.tv_park_total_num));
		assertEquals(lv.getAdapter().getCount(), map(a).getOverlays().size());

		lv.performItemClick(r, 0, 0);
		View d = dialogView();
		assertEquals("天一广场地下停车场", text(d, R.id.tv_park_detail_name));
		assertEquals("总数:800", text(d, R.id.tv_park_total_num));
		assertEquals("0126", digits(d));
		idleUntil(() -> server.state.callsTo("TrafficService/GetPark").size() == 1
				&& server.state.callsTo("AdvertisementService/getadvertisement").size() > 3);
		assertEquals("P001", sent(this, "TrafficService/GetPark", "ParkId"));
		assertEquals("4", sent(this, "AdvertisementService/getadvertisement", "AdPosition"));
		assertEquals("天一广场地下停车场", sent(this, "AdvertisementService/getadvertisement", "AdContent"));
		d.findViewById(R.id.ib_park_collect).performClick();
		assertTrue(GlobalBean.getInstance().isCollectBusStop.get("P001"));

		d.findViewById(R.id.ib_park_route).performClick();
		ParkRouteLineActivity route = (ParkRouteLineActivity) next(a);
		assertEquals("天一广场地下停车场", text(route, R.id.tv_park_position));
		AutoCompleteTextView from = (AutoCompleteTextView) route.findViewById(R.id.et_my_position);
		idleUntil(() -> from.getText().toString().equals("宁波市政府")); // the fix, reverse geocoded
		shadowOf(route).setCurrentFocus(from);
		route.findViewById(R.id.ib_park_route_line_search).performClick();
		idleUntil(() -> map(route).getOverlays().size() >= 3);
		route.findViewById(R.id.ib_next).performClick();
		String step = text(route, R.id.tv_step_name);
		assertTrue(step, !step.equals("宁波市政府"));
		Marker end = null;
		for (Overlay o : map(route).getOverlays()) if (o instanceof Marker) end = (Marker) o;
		assertEquals(29.8721, end.getPosition().latitude, 0.01);
		map(route).performMarkerClick(end);
		View ed = dialogView();
		assertEquals("天一广场地下停车场", text(ed, R.id.tv_park_detail_name));
		ed.findViewById(R.id.ib_line_park_refresh).performClick();
		idleUntil(() -> server.state.callsTo("TrafficService/GetPark").size() == 2);
	}

	@Test
	public void markerDialogRefreshThenSearchAgainAndChecks() {
		ParkMapActivity a = searched("老外滩");
		Marker first = (Marker) map(a).getOverlays().get(0);
		server.state.list("parks").get(3).addProperty("ParkAvailLoad", "5");
		map(a).performMarkerClick(first);
		View d = dialogView();
		assertEquals("老外滩停车场", text(d, R.id.tv_park_detail_name));
		assertEquals(View.GONE, d.findViewById(R.id.ib_park_collect).getVisibility()); // IfHaveLoad "0"
		assertEquals("0000", digits(d));
		idleUntil(() -> digits(d).equals("0005")); // the tap's own fetch has landed, so no late reply rewrites the next list
		server.state.list("parks").get(3).addProperty("ParkAvailLoad", "7");
		d.findViewById(R.id.ib_line_park_refresh).performClick();
		idleUntil(() -> digits(d).equals("0007"));
		assertEquals("7", text(row(a, R.id.lv_video, 0), R.id.tv_park_empty_num));
		ShadowDialog.getLatestDialog().dismiss();

		// a new search after the refresh: its reply is a list again
		AutoCompleteTextView where = (AutoCompleteTextView) a.findViewById(R.id.et_position);
		where.setText("宁波东站");
		a.findViewById(R.id.ib_park_search).performClick();
		idleUntil(() -> text(row(a, R.id.lv_video, 0), R.id.tv_park_name).equals("宁波东站停车场"));

		where.setText("");
		a.findViewById(R.id.ib_park_search).performClick();
		assertEquals("请输入位置", ShadowToast.getTextOfLatestToast());
		where.setText("不存在的地方");
		a.findViewById(R.id.ib_park_search).performClick();
		idleUntil(() -> "数据正在维护中，敬请期待。".equals(ShadowToast.getTextOfLatestToast()));
		map(a).performMapLongClick(new LatLng(31.0, 120.0));
		assertEquals("选择显示周边停车场", ((TextView) map(a).getInfoWindow().getView()).getText().toString());
		map(a).performInfoWindowClick();
		idleUntil(() -> "周边暂无停车场".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("31.0", sent(this, "TrafficService/RoadSidePark", "Lat"));
		// the long-press pin is no park: a tap on it opens no park's dialog
		Marker pin = (Marker) map(a).getOverlays().get(0);
		assertEquals(31.0, pin.getPosition().latitude, 0);
		assertFalse(map(a).performMarkerClick(pin));

		// 定位: the next fix re-centres the map and reloads around it
		locateAfterMove(a.findViewById(R.id.ib_location));
		idleUntil(() -> sent(this, "TrafficService/RoadSidePark", "Lat").equals("29.87"));
		assertEquals(29.87, map(a).getLocationData().latitude, 1e-9); // the reply then centres on the parks
	}

	@Test
	public void hotAreasAndAnAreasParks() {
		ParkMapActivity a = (ParkMapActivity) openModule(home(), "停车场");
		a.findViewById(R.id.tv_park_area).performClick();
		ParkHotAreaListActivity hot = (ParkHotAreaListActivity) next(a);
		ListView areas = (ListView) hot.findViewById(R.id.lv_line_park);
		idleUntil(() -> areas.getAdapter().getCount() == 3);
		assertEquals("", sent(this, "TrafficService/getareapark", "AreaId"));
		View area = areas.getAdapter().getView(0, null, areas);
		assertEquals("三江口商圈", text(area, R.id.tv_area_name));
		GridView grid = (GridView) area.findViewById(R.id.gv_park);
		assertEquals(4, grid.getAdapter().getCount());
		View more = grid.getAdapter().getView(3, null, grid);
		assertEquals(View.VISIBLE, more.findViewById(R.id.tv_more).getVisibility());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("鼓楼步行街停车场", text(cell, R.id.tv_park_name));
		grid.performItemClick(cell, 1, 1);
		View d = dialogView();
		assertEquals("0018", digits(d));
		idleUntil(() -> "P002".equals(server.state.callsTo("TrafficService/GetPark").isEmpty() ? null
				: sent(this, "TrafficService/GetPark", "ParkId")));
		ShadowDialog.getLatestDialog().dismiss();

		grid.performItemClick(more, 3, 3);
		Activity list = next(hot);
		assertEquals("三江口商圈", text(list, R.id.title_text));
		ListView parks = (ListView) list.findViewById(R.id.lv_line_park);
		assertEquals(4, parks.getAdapter().getCount());
		View first = parks.getAdapter().getView(0, null, parks);
		assertEquals("天一广场地下停车场", text(first, R.id.tv_park_name));
		// free spaces drop from 126 to 18 after the list was loaded: the dialog's refresh shows 0018
		server.state.list("parks").get(0).addProperty("ParkAvailLoad", "18");
		parks.performItemClick(first, 0, 0);
		View ld = dialogView();
		assertEquals("0126", digits(ld));
		idleUntil(() -> digits(ld).equals("0018"));
		ld.findViewById(R.id.ib_park_route).performClick();
		Intent toRoute = shadowOf(list).getNextStartedActivity();
		assertEquals(ParkRouteLineActivity.class.getName(), toRoute.getComponent().getClassName());
		assertEquals("P001", ((ParkResultBean.ParkInfo) toRoute.getSerializableExtra("parkinfo")).ParkId);
	}
}

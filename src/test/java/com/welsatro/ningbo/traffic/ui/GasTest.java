package com.welsatro.ningbo.traffic.ui;

import static com.welsatro.ningbo.traffic.ui.MetroTest.row;
import static com.welsatro.ningbo.traffic.ui.MetroTest.sent;
import static com.welsatro.ningbo.traffic.ui.MetroTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.view.JYZMainActivity;
import com.welsatro.ningbo.traffic.ui.view.JYZPositionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** GAS-01..03: 加油站 from the home screen against the backend replacement. */
public class GasTest extends AppTestBase {

	static JYZMainActivity gas() {
		return (JYZMainActivity) openModule(home(), "加油站");
	}

	static View tab(JYZMainActivity a, int fragmentId) {
		return a.getSupportFragmentManager().findFragmentById(fragmentId).getView();
	}

	@Test
	public void nearbyListAndStationPosition() {
		JYZMainActivity a = gas();
		View near = tab(a, R.id.fragement_zhoubian);
		assertTrue(near.isShown());
		assertFalse(tab(a, R.id.fragement_map).isShown());
		idleUntil(() -> ((ListView) near.findViewById(R.id.lv_jyz)).getAdapter().getCount() > 0);
		assertEquals("7", sent(this, "BaseDataService/postmoduleaction", "ModuleType"));
		assertEquals("29.8683", sent(this, "TrafficService/GetStation", "Lat"));
		View r = row(near, R.id.lv_jyz, 0);
		assertEquals("中石化高塘桥加油站", text(r, R.id.tv_jyz_name));
		assertEquals("海曙区环城西路南段", text(r, R.id.tv_jyz_add));
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_jyz_yizhifu).getVisibility());
		r.findViewById(R.id.ib_jyz_position).performClick();
		JYZPositionActivity pos = (JYZPositionActivity) next(a);
		BaiduMap map = ((MapView) pos.findViewById(R.id.map_mapview)).getMap();
		assertEquals(1, map.getOverlays().size());
		LatLng at = ((Marker) map.getOverlays().get(0)).getPosition();
		assertEquals(pos.getIntent().getDoubleExtra("lat", 0), at.latitude, 1e-9);
		assertEquals(29.8520, at.latitude, 0.01); // 高塘桥
	}

	static BaiduMap gasMap(View mapTab) {
		return ((MapView) mapTab.findViewById(R.id.jyz_map)).getMap();
	}

	@Test
	public void mapSearchAndLongPress() {
		JYZMainActivity a = gas();
		a.findViewById(R.id.tv_map).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View m = tab(a, R.id.fragement_map);
		assertTrue(m.isShown());
		assertEquals(0, ((ListView) m.findViewById(R.id.lv_video)).getAdapter().getCount()); // no stations asked for yet
		AutoCompleteTextView where = (AutoCompleteTextView) m.findViewById(R.id.et_position);
		idleUntil(() -> where.getText().length() > 0); // the first fix, reverse geocoded
		int asked = server.state.callsTo("TrafficService/GetStation").size();
		m.findViewById(R.id.ib_jyz_search).performClick(); // searched as filled in, the box never touched
		idleUntil(() -> server.state.callsTo("TrafficService/GetStation").size() > asked);
		long settled = System.currentTimeMillis() + 1000; // its reply, handled on the main looper
		idleUntil(() -> System.currentTimeMillis() > settled);
		where.setText("");
		shadowOf(a).setCurrentFocus(where); // the user types in the box
		m.findViewById(R.id.ib_jyz_search).performClick();
		assertEquals("请输入位置", ShadowToast.getTextOfLatestToast());
		where.setText("江东");
		idleUntil(() -> where.getAdapter().getCount() > 0);
		m.findViewById(R.id.ib_jyz_search).performClick();
		idleUntil(() -> sent(this, "TrafficService/GetStation", "Lat").equals("29.869"));
		ListView lv = (ListView) m.findViewById(R.id.lv_video);
		idleUntil(() -> text(row(m, R.id.lv_video, 0), R.id.tv_jyz_name).equals("中石油江东加油站"));
		assertEquals("1", text(row(m, R.id.lv_video, 0), R.id.tv_jyz_id));
		assertEquals(lv.getAdapter().getCount(), gasMap(m).getOverlays().size());

		where.setText("不存在的地方");
		m.findViewById(R.id.ib_jyz_search).performClick();
		idleUntil(() -> "数据正在维护中，敬请期待。".equals(ShadowToast.getTextOfLatestToast()));

		gasMap(m).performMapLongClick(new LatLng(31.0, 120.0));
		assertEquals("选择显示周边加油站", ((TextView) gasMap(m).getInfoWindow().getView()).getText().toString());
		gasMap(m).performInfoWindowClick();
		idleUntil(() -> "附近暂无加油站".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("31.0", sent(this, "TrafficService/GetStation", "Lat"));
		assertEquals(1, gasMap(m).getOverlays().size()); // the pressed point only

		// 定位: the next fix re-centres the map and reloads around it
		locateAfterMove(m.findViewById(R.id.ib_location));
		idleUntil(() -> sent(this, "TrafficService/GetStation", "Lat").equals("29.87"));
		assertEquals(29.87, gasMap(m).getLocationData().latitude, 1e-9); // the reply then centres on the stations
	}
}

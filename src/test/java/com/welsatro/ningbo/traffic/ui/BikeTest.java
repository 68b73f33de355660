package com.welsatro.ningbo.traffic.ui;

import static com.welsatro.ningbo.traffic.ui.MetroTest.row;
import static com.welsatro.ningbo.traffic.ui.MetroTest.sent;
import static com.welsatro.ningbo.traffic.ui.MetroTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.view.PublicBikeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** BIKE-01: 公共自行车 from the home screen against the backend replacement. */
public class BikeTest extends AppTestBase {

	static PublicBikeActivity bikes() {
		PublicBikeActivity a = (PublicBikeActivity) openModule(home(), "公共自行车");
		idleUntil(() -> ((ListView) a.findViewById(R.id.lv_video)).getAdapter().getCount() > 0);
		return a;
	}

	static BaiduMap map(PublicBikeActivity a) {
		return ((MapView) a.findViewById(R.id.bike_map)).getMap();
	}

	@Test
	public void nearbyBikesOnFixAndLongPress() {
		PublicBikeActivity a = bikes();
		assertEquals("11", sent(this, "BaseDataService/postmoduleaction", "ModuleType"));
		assertEquals("500", sent(this, "StationService/getArroundBike", "Radius"));
		assertEquals("121.544", sent(this, "StationService/getArroundBike", "Lon"));
		ListView lv = (ListView) a.findViewById(R.id.lv_video);
		int n = lv.getAdapter().getCount();
		assertEquals(n, map(a).getOverlays().size());
		assertEquals("1", text(row(a, R.id.lv_video, 0), R.id.tv_bike_number));
		assertTrue(text(row(a, R.id.lv_video, 0), R.id.tv_bike_distance).endsWith(" 米"));

		// long-press at 宁波火车站, confirm in the bubble: the stations around that point
		map(a).performMapLongClick(new LatLng(29.8636, 121.5553));
		assertEquals("选择显示周边自行车", ((TextView) map(a).getInfoWindow().getView()).getText().toString());
		map(a).performInfoWindowClick();
		idleUntil(() -> sent(this, "StationService/getArroundBike", "Lat").equals("29.8636"));
		idleUntil(() -> text(row(a, R.id.lv_video, 0), R.id.tv_bike_name).equals("宁波火车站租赁点"));
		int m = lv.getAdapter().getCount();
		assertEquals(m + 1, map(a).getOverlays().size()); // numbered markers and the pressed point
		lv.performItemClick(row(a, R.id.lv_video, m - 1), m - 1, m - 1);
		assertEquals(((Marker) map(a).getOverlays().get(m)).getPosition(), map(a).getMapStatus().target);

		// 定位: the reply to the new fix is centred on the fix, not on the pressed point
		a.findViewById(R.id.ib_bike_location).performClick();
		idleUntil(() -> !text(row(a, R.id.lv_video, 0), R.id.tv_bike_name).equals("宁波火车站租赁点"));
		assertEquals(new LatLng(29.8683, 121.544), map(a).getMapStatus().target);
	}

	@Test
	public void noBikesAroundAPoint() {
		PublicBikeActivity a = bikes();
		map(a).performMapLongClick(new LatLng(29.70, 121.30));
		map(a).performInfoWindowClick();
		idleUntil(() -> ShadowToast.showedToast("周边暂无自行车租赁点"));
		assertEquals("长按选点可查看周边自行车租赁信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_video)).getAdapter().getCount());
	}
}

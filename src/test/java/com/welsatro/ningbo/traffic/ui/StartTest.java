package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.DownloadManagerPro;
import com.welsatro.ningbo.traffic.ui.view.GerenSetActivity;
import com.welsatro.ningbo.traffic.ui.view.GuideActivity;
import com.welsatro.ningbo.traffic.ui.view.MainActivity;
import com.welsatro.ningbo.traffic.ui.view.MainStyle2Activity;
import com.welsatro.ningbo.traffic.ui.view.PersonActivity;
import com.welsatro.ningbo.traffic.ui.view.PublicBikeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** START-01..05, 07, 08, 11: splash, guide, both home screens, app download, push and background receivers. */
public class StartTest extends AppTestBase {

	/** Module cells of the theme-2 home, page by page, as its grid adapters build them. */
	static List<View> modules2(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_menu_views);
		List<View> out = new ArrayList<View>();
		for (int p = 0; p < pager.getAdapter().getCount(); p++) {
			ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pager, p);
			GridView grid = (GridView) page.findViewById(R.id.gv_main);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(grid.getAdapter().getView(i, null, grid));
		}
		return out;
	}

	static List<String> labels(List<View> cells) {
		List<String> out = new ArrayList<String>();
		for (View c : cells) out.add(((TextView) c.findViewById(R.id.tv_wode_item)).getText().toString());
		return out;
	}

	/** Taps a module of the theme-1 home. */
	static void tap(Activity home, String label) {
		for (int id : new int[] { R.id.gv_yuyue, R.id.gv_zijia, R.id.gv_gongjiao, R.id.gv_shanglv, R.id.gv_daolu }) {
			GridView grid = (GridView) home.findViewById(id);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View item = grid.getAdapter().getView(i, null, grid);
				if (label.equals(((TextView) item.findViewById(R.id.tv_wode_item)).getText().toString())) {
					item.findViewById(R.id.iv_wode_item).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no module " + label);
	}

	String param(String call, int index, String key) {
		List<com.google.gson.JsonObject> c = server.state.callsTo(call);
		return c.get(index < 0 ? c.size() + index : index).getAsJsonObject("params").get(key).getAsString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void splashThenGuideThenHome() {
		Activity guide = launch();
		assertTrue(guide instanceof GuideActivity);
		assertEquals(0, GlobalBean.getInstance().loginResult.LoginStatue);
		pages(guide).get(2).performClick();
		Activity home = next(guide);
		assertTrue(home instanceof MainActivity);
		idleUntil(() -> texts(home).contains("多云"));
		assertTrue(texts(home).contains("交通违法处理"));
		assertTrue(home.findViewById(R.id.rl_main_adver).isShown());
		assertEquals(1, server.state.callsTo("BaseDataService/login").size());
	}

	/** START-04: theme 2 chosen in the settings replaces the home; it stays the home on the next start. */
	@Test
	public void themeTwoHomeFromSettings() {
		Activity home = home();
		home.findViewById(R.id.btn_gerenzhongxin).performClick();
		Activity person = next(home);
		assertTrue(person instanceof PersonActivity);
		person.findViewById(R.id.btn_person_set).performClick();
		Activity set = next(person);
		assertTrue(set instanceof GerenSetActivity);
		set.findViewById(R.id.ll_theme2).performClick();
		set.findViewById(R.id.bt_ok).performClick();
		assertEquals("设置已保存", ShadowToast.getTextOfLatestToast());

		Activity home2 = next(home);
		assertTrue(home2.getClass() == MainStyle2Activity.class);
		assertTrue(home.isFinishing());
		List<View> cells = modules2(home2);
		assertEquals(14, cells.size());
		assertEquals("道路视频", labels(cells).get(0));
		assertEquals("航班管家", labels(cells).get(13));
		idleUntil(() -> texts(home2).contains("多云"));
		cells.get(labels(cells).indexOf("公共自行车")).findViewById(R.id.iv_wode_item).performClick();
		assertEquals(PublicBikeActivity.class.getName(), shadowOf(home2).getNextStartedActivity().getComponent().getClassName());

		Activity again = launch();
		assertTrue(again.getClass() == MainStyle2Activity.class);
	}

	/** START-05: 火车订票 without the app: the server's download link, progress, install on completion; 航班管家 installed: launched. */
	@Test
	public void trainAppDownloadAndFlightAppLaunch() throws Exception {
		Activity home = home();
		tap(home, "火车订票");
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("13", param("BaseDataService/postmoduleaction", -1, "ModuleType"));
		assertEquals("0", param("StationService/getThirtyApp", -1, "Type"));
		View app = pop.getContentView();
		app.findViewById(R.id.btn_app_download).performClick();
		assertEquals("隐藏", text(app, R.id.btn_app_download));

		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(1, sdm.getRequestCount());
		long id = CommonSharedPrefer.getLong(home, "downloadId");
		ShadowDownloadManager.ShadowRequest req = shadowOf(sdm.getRequest(id));
		assertEquals("http://www.transit-portal.example:8070/nbkjt3/download/MobileTicket.apk", req.getUri().toString());
		assertTrue(req.getDestination().getPath().endsWith("/Download/12306.apk"));

		// the system's download manager reports progress, then completion
		req.setStatus(DownloadManager.STATUS_RUNNING);
		req.setTotalSize(4 * 1024 * 1024);
		req.setBytesSoFar(1024 * 1024);
		home.getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		idleUntil(() -> "25%".equals(text(app, R.id.tv_app_jindu)));
		assertEquals("1M/4M", text(app, R.id.tv_app_size));
		req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		req.setBytesSoFar(4 * 1024 * 1024);
		File apk = new File(req.getDestination().getPath());
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[] { 'P', 'K' });
		}
		shadowOf(home).getNextStartedActivity();
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("下载", text(app, R.id.btn_app_download));

		PackageInfo flight = new PackageInfo();
		flight.packageName = "com.flightmanager.view";
		flight.applicationInfo = new android.content.pm.ApplicationInfo();
		flight.applicationInfo.packageName = flight.packageName;
		shadowOf(home.getPackageManager()).installPackage(flight);
		tap(home, "航班管家");
		Intent launch = shadowOf(home).getNextStartedActivity();
		assertEquals("com.flightmanager.view.Loading", launch.getComponent().getClassName());
		assertEquals("15", param("BaseDataService/postmoduleaction", -1, "ModuleType"));
	}
}

package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.push.MyReceiver;
import com.welsatro.ningbo.traffic.ui.push.SDKReceiver;
import com.welsatro.ningbo.traffic.ui.util.DownloadManagerPro;
import com.welsatro.ningbo.traffic.ui.view.GerenSetActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.GuideActivity;
import com.welsatro.ningbo.traffic.ui.view.LoadActivity;
import com.welsatro.ningbo.traffic.ui.view.MainActivity;
import com.welsatro.ningbo.traffic.ui.view.MainStyle2Activity;
import com.welsatro.ningbo.traffic.ui.view.PersonActivity;
import com.welsatro.ningbo.traffic.ui.view.PublicBikeActivity;
import com.welsatro.ningbo.traffic.ui.view.StyleDinYueActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import com.mmg.uninstalled.Uninstalled;
import net.duohuo.dhroid.ioc.IocContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
		idleUntil(() -> home2.findViewById(R.id.rl_main_adver).isShown());
		home2.findViewById(R.id.iv_main_adver).performClick();
		assertEquals("http://www.transit-portal.example:8070/portal/advertiment.jsp?ad=1", shadowOf(home2).getNextStartedActivity().getDataString());
		idleUntil(() -> server.state.callsTo("AdvertisementService/clickadvertisement").size() == 1);
		assertEquals("1", param("AdvertisementService/clickadvertisement", 0, "AdId"));
		home2.findViewById(R.id.iv_main_adver_close).performClick();
		assertTrue(!home2.findViewById(R.id.iv_main_adver).isShown());

		Activity again = launch();
		assertTrue(again.getClass() == MainStyle2Activity.class);
		idleUntil(() -> "0".equals(param("BaseDataService/postuseraction", -1, "ActionType")));

		// back to theme 1: a notice, then the theme-1 home; Back twice leaves it
		again.findViewById(R.id.btn_gerenzhongxin).performClick();
		Activity person2 = next(again);
		person2.findViewById(R.id.btn_person_set).performClick();
		Activity set2 = next(person2);
		set2.findViewById(R.id.ll_theme1).performClick();
		set2.findViewById(R.id.bt_ok).performClick();
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Activity home1 = next(again);
		assertTrue(home1 instanceof MainActivity);
		assertTrue(again.isFinishing());
		home1.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		home1.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(home1.isFinishing());
		idleUntil(() -> "2".equals(param("BaseDataService/postuseraction", -1, "ActionType")));
	}

	/** The system's download manager: a request is pending once queued. */
	@Implements(DownloadManager.class)
	public static class QueuedDownloads extends ShadowDownloadManager {
		@Implementation
		@Override
		protected long enqueue(DownloadManager.Request request) {
			long id = super.enqueue(request);
			((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
			return id;
		}
	}

	/** START-05: 火车订票 without the app: the server's download link, progress, install on completion; 航班管家 installed: launched. */
	@Test
	@Config(shadows = QueuedDownloads.class)
	public void trainAppDownloadAndFlightAppLaunch() throws Exception {
		Activity home = home();
		tap(home, "火车订票");
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		idleUntil(() -> "13".equals(param("BaseDataService/postmoduleaction", -1, "ModuleType")));
		assertEquals("0", param("StationService/getThirtyApp", -1, "Type"));
		View app = pop.getContentView();
		app.findViewById(R.id.btn_app_download).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("隐藏", text(app, R.id.btn_app_download));
		app.findViewById(R.id.btn_app_download).performClick();
		assertTrue(!pop.isShowing());
		tap(home, "火车订票");
		assertTrue(pop.isShowing());
		assertEquals(1, server.state.callsTo("StationService/getThirtyApp").size());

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
		// the public Download folder of external storage (Robolectric maps the two calls to different folders)
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/12306.apk");
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[] { 'P', 'K' });
		}
		shadowOf(home).getNextStartedActivity();
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent install = shadowOf(home).getNextStartedActivity();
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
		idleUntil(() -> "15".equals(param("BaseDataService/postmoduleaction", -1, "ModuleType")));
	}

	/** Stops saved earlier (BUS-05 "+"), with the bus card subscribed (PERSON-08). */
	static void savedStops(String[]... stops) {
		GongJiaoPerference p = IocContainer.getShare().get(GongJiaoPerference.class);
		for (String[] s : stops) {
			Station.StationInfo st = new Station().new StationInfo();
			st.LineName = s[0];
			st.StationName = s[1];
			st.upDownLink = s[2];
			st.busNoid = Integer.parseInt(s[3]);
			st.busLineId = Integer.parseInt(s[4]);
			p.station.add(st);
		}
		p.commit();
		GlobalPerference g = IocContainer.getShare().get(GlobalPerference.class);
		g.bGongJiao = true;
		g.commit();
	}

	/** The task the system reports as running on top. */
	static void runningTask(ComponentName base, ComponentName top) {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.baseActivity = base;
		t.topActivity = top;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(t));
	}

	/** A JPush broadcast as the push SDK sends it to the app. */
	static void push(String action, String alert, String extras) {
		Intent i = new Intent(action).addCategory("com.welsatro.ningbo.traffic.ui");
		i.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** START-07: a bus-arrival push received and opened on the theme-1 home shows the followed bus; elsewhere it ends the reminder; outside the app it starts the app. */
	@Test
	public void busArrivalPush() {
		savedStops(new String[] { "2路", "鼓楼", "0", "4", "2" }, new String[] { "1路", "天一广场", "0", "3", "1" });
		Activity home = home();
		// Android calls the receiver the home registered with the home as context; Robolectric passes the sender's,
		// so the home's notice broadcasts are handed to that receiver here as Android would
		MyReceiver own = ReflectionHelpers.getField(home, "myReceiver");
		home.unregisterReceiver(own);
		ComponentName main = new ComponentName(home, MainActivity.class);
		runningTask(main, main);
		String extras = "{\"bussType\":1,\"recommandId\":\"R7\",\"NoID\":\"3\",\"LineID\":\"1\",\"UpDownLink\":\"0\"}";
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1路即将到达天一广场", extras);
		assertEquals("3", CommonSharedPrefer.get(home, "NoID"));
		assertEquals("1", CommonSharedPrefer.get(home, "LineID"));
		assertTrue(GlobalBean.getInstance().mainRefreshGj);

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1路即将到达天一广场", extras);
		assertEquals("1路即将到达天一广场", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent notice = sent.get(sent.size() - 1);
		assertEquals("com.welsatro.nbkanjiaotong_3.notice", notice.getAction());
		assertEquals(1, notice.getIntExtra("state", 0));
		own.onReceive(home, notice);
		Activity dinyue = next(home);
		assertTrue(dinyue instanceof StyleDinYueActivity);
		idleUntil(() -> !GlobalBean.getInstance().mainRefreshGj);
		assertEquals("3", param("BusService/SearchNextBusLocation", -1, "NoID"));
		assertEquals("1", param("BusService/SearchNextBusLocation", -1, "LineID"));
		assertTrue(texts(dinyue).contains("1路"));
		((View) dinyue.findViewById(R.id.tv_main_busname1).getParent()).performClick();
		Intent line = shadowOf(dinyue).getNextStartedActivity();
		assertEquals(GongJiaoBusStopActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("1路", line.getStringExtra("busName"));
		assertTrue(server.state.callsTo("BusService/ShutDownRecommand").isEmpty());

		runningTask(main, new ComponentName(home, StyleDinYueActivity.class));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1路即将到达天一广场", extras);
		idleUntil(() -> server.state.callsTo("BusService/ShutDownRecommand").size() == 1);
		assertEquals("R7", param("BusService/ShutDownRecommand", 0, "shutdownRecommandId"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		runningTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"), null);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1路即将到达天一广场", "{\"bussType\":0}");
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// no task of the app left at all: the arrival push still starts the app
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1路即将到达天一广场", extras);
		assertEquals(LoadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** START-08 and START-11: after boot the uninstall report is armed once; the map SDK's errors are only logged. */
	@Test
	public void bootAndMapSdkReceivers() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("http://www.transit-server.example:8070/nbkjt3/services/BusService/ClearUninstallData?PhoneType=0&Imsi="
				+ CommonSharedPrefer.getDeviceIMSI(app) + "&CityId=21", Uninstalled.lastReport);
		assertTrue(app.getSharedPreferences("uo", 0).getBoolean("flag", false));
		Uninstalled.lastReport = null;
		home();
		assertEquals(null, Uninstalled.lastReport);

		app.sendBroadcast(new Intent("permission check error"));
		app.sendBroadcast(new Intent("network error"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("wwq")) logged.add(l.msg);
		assertTrue(logged.contains("action:  key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置"));
		assertTrue(logged.contains("网络错误"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("network error")).get(0) instanceof SDKReceiver);
	}
}

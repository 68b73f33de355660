package com.welsatro.ningbo.traffic.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.view.GuideActivity;
import com.welsatro.ningbo.traffic.ui.view.LoadActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.duohuo.dhroid.ioc.IocContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Runs the app from its start against the backend replacement, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		server.useAsProxy();
		GlobalBean.getInstance().setInstance(null);
		Field f = GlobalBeanNoSer.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		for (Field c : IocContainer.class.getDeclaredFields()) {
			if (Map.class.isAssignableFrom(c.getType())) {
				c.setAccessible(true);
				((Map<?, ?>) c.get(IocContainer.getShare())).clear();
			}
		}
		IocContainer.getShare().initApplication(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lon");
		BackendServer.clearProxy();
		server.stop();
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Taps 定位 after the phone has moved to latitude 29.87; the next fix, one scan span later, answers it. */
	public static void locateAfterMove(View button) {
		System.setProperty("baidu.location.lat", "29.87");
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Starts the next screen that the given one asked for, waiting for it to be asked. */
	public static Activity next(Activity from) {
		final Intent[] intent = new Intent[1];
		idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(intent[0]);
	}

	/** Starts the screen an intent names, the intent delivered through a Parcel as Android delivers it. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent sent) {
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The app's start: the splash, then the screen it hands over to. */
	public static Activity launch() {
		Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		return next(splash);
	}

	/** The home screen, reached from the splash (through the guide on a first start). */
	public static Activity home() {
		Activity a = launch();
		if (a instanceof GuideActivity) {
			pages(a).get(2).performClick();
			a = next(a);
		}
		return a;
	}

	/** The guide's pages, as the guide screen holds them. */
	@SuppressWarnings("unchecked")
	public static List<View> pages(Activity guide) {
		try {
			Field f = GuideActivity.class.getDeclaredField("view");
			f.setAccessible(true);
			return (List<View>) f.get(guide);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps the module with this label on the theme-1 home and returns the screen it opens. */
	public static Activity openModule(Activity home, String label) {
		for (int id : new int[] { R.id.gv_yuyue, R.id.gv_zijia, R.id.gv_gongjiao, R.id.gv_shanglv, R.id.gv_daolu }) {
			GridView grid = (GridView) home.findViewById(id);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View item = grid.getAdapter().getView(i, null, grid);
				if (label.equals(((TextView) item.findViewById(R.id.tv_wode_item)).getText().toString())) {
					item.findViewById(R.id.iv_wode_item).performClick();
					return next(home);
				}
			}
		}
		throw new AssertionError("no module " + label);
	}

	/** The texts a user sees on the screen. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}

package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The ways in from the start on a phone of 360 by 740 dp, followed by touch: each control is there to be touched. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

	@Test
	public void everyWayInFromTheStartIsReachedByTouch() {
		Activity guide = launch();
		usable(guide);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		touch(pages(guide).get(2));
		Activity home = next(guide);
		idleUntil(() -> !server.state.callsTo("WeatherService/getweatherforecast").isEmpty());
		usable(home);
		int opened = 0;
		for (int id : new int[] { R.id.gv_yuyue, R.id.gv_zijia, R.id.gv_gongjiao, R.id.gv_shanglv, R.id.gv_daolu }) {
			GridView grid = (GridView) home.findViewById(id);
			for (int i = 0; i < grid.getChildCount(); i++) {
				touch(grid.getChildAt(i).findViewById(R.id.iv_wode_item));
				Intent intent = shadowOf(home).getNextStartedActivity();
				if (intent == null || intent.getComponent() == null) continue;
				Activity screen = start(intent);
				usable(screen);
				screen.finish();
				opened++;
			}
		}
		assertTrue(opened >= 11);
		for (int id : new int[] { R.id.ll_temp_weather, R.id.bt_dingyue, R.id.btn_gerenzhongxin }) {
			touch(home.findViewById(id));
			usable(next(home));
		}
	}

	/** Touches a view at its middle, as a finger would, after scrolling it into sight. */
	static void touch(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		float[] at = reachable(v);
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each shown control and text of the screen has room, lies on the screen (or in what scrolls) and is not covered. */
	static void usable(Activity a) {
		check(a.getWindow().getDecorView(), false);
	}

	private static void check(View v, boolean scrolls) {
		if (v.getVisibility() != View.VISIBLE) return;
		boolean control = v.hasOnClickListeners() || v instanceof EditText;
		if (control || v instanceof TextView && ((TextView) v).getText().length() > 0) {
			if (scrolls) assertTrue(name(v) + " has no room", v.getWidth() > 0 && v.getHeight() > 0);
			else if (control) reachable(v);
			else inside(v);
		}
		if (v instanceof ViewGroup) {
			boolean inner = scrolls || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
					|| v instanceof ViewPager;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), inner);
		}
	}

	private static float[] inside(View v) {
		assertTrue(name(v) + " has no room", v.getWidth() > 0 && v.getHeight() > 0);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		assertTrue(name(v) + " is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth()
				&& at[1] + v.getHeight() <= root.getHeight());
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	/** The point a finger touches, when the topmost touchable view there is this one or lies in it. */
	private static float[] reachable(View v) {
		assertTrue(name(v) + " is not shown", v.isShown());
		float[] at = inside(v);
		View hit = hit(v.getRootView(), at[0], at[1]);
		for (View p = hit; p != v; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			assertTrue(name(v) + " is covered by " + name(hit), p != null);
		return at;
	}

	private static View hit(View v, float x, float y) {
		if (v.getVisibility() != View.VISIBLE) return null;
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View h = hit(((ViewGroup) v).getChildAt(i), x, y);
				if (h != null) return h;
			}
		}
		return v.isClickable() || v.hasOnClickListeners() ? v : null;
	}

	private static String name(View v) {
		if (v == null) return "nothing";
		String id = v.getClass().getSimpleName();
		if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView) id += " '" + ((TextView) v).getText() + "'";
		return id + " on " + v.getContext().getClass().getSimpleName();
	}
}

package com.welsatro.ningbo.traffic.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.welsatro.ningbo.traffic.ui.view.GuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command: runs the app from view/LoadActivity under Robolectric against the
 * backend replacement, follows it to the home screen and prints what that screen shows.
 */
public class StartApp extends AppTestBase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Activity screen = launch();
		if (screen instanceof GuideActivity) {
			System.out.println("Screen: " + screen.getClass().getSimpleName() + " (first start of this version)");
			ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
			pager.setCurrentItem(2);
			pages(screen).get(2).performClick();
			screen = next(screen);
		}
		final Activity home = screen;
		idleUntil(() -> !server.state.callsTo("WeatherService/getweatherforecast").isEmpty() && texts(home).size() > 2);
		System.out.println("Screen: " + home.getClass().getSimpleName());
		for (String t : texts(home)) System.out.println("  " + t);
		if (home.findViewById(R.id.rl_main_adver).isShown())
			System.out.println("  [banner] " + com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer.getInstance().advertisementBean.get(0).PicAdd);
	}
}

package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.GuideActivity;
import com.welsatro.ningbo.traffic.ui.view.MainActivity;

import org.junit.Test;

/** START-01..03: splash, guide on a first start, then the theme-1 home with the server's weather and banner. */
public class StartTest extends AppTestBase {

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
}

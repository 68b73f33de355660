/*
 * Hosts two tabs, a map and a video list, each running its own activity, plus a home button that
 * closes the screen and a search button that opens RoadVideoSearchActivity. The TabHost sits in a
 * public static field that each onCreate overwrites. Tab labels are recolored at setup and on
 * every tab change, so only the selected tab's text is blue. onVideoResult keys and sorts a video
 * list and stores it in GlobalBean.curCityVideoList.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ContactorOperation;
import com.welsatro.ningbo.traffic.ui.util.ContoEn;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RoadVedioMainActivity extends TabActivity implements IRoadVideo {
	@InjectView(click = "onClick", id = R.id.ib_home)
	private ImageButton ib_home;
	@InjectView(click = "onClick", id = R.id.ib_search)
	private ImageButton ib_search;
	/**
	 * Static, so it is reachable without an instance and outlives this activity; each onCreate
	 * replaces it.
	 */
	public static TabHost tabHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadvedio_main);
		// Runs after setContentView because the injected buttons live in that layout.
		InjectUtil.inject(this);
		initTab();
		// Reports module "3" through PostModuleActionUtils each time the screen is created.
		new PostModuleActionUtils(this).postModuleAction("3");
	}

	/** 初始化Tab **/
	private void initTab() {
		tabHost = this.getTabHost();
		// Each indicator is a custom view carrying tv_tab, which updateTabStyle looks up.
		View view = this.initView(R.drawable.road_mian_tab_map_selector, "地图");
		TabHost.TabSpec spec1 = tabHost.newTabSpec("MAP").setIndicator(view)
				.setContent(new Intent(this, RoadMapActivity.class));
		tabHost.addTab(spec1);
		View view_2 = this.initView(R.drawable.road_mian_tab_list_selector,
				"视频");
		TabHost.TabSpec spec2 = tabHost.newTabSpec("LIST").setIndicator(view_2)
				.setContent(new Intent(this, RoadListActivity.class));
		tabHost.addTab(spec2);
		// Colors the first tab; the listener below only handles later changes.
		this.updateTabStyle(tabHost);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				RoadVedioMainActivity.this.updateTabStyle(tabHost);
			}
		});
	}

	/** 初始化view **/
	private View initView(int imageSrc, String text) {
		// Inflated without a parent; its background selector supplies the tab image.
		View view = LayoutInflater.from(this).inflate(R.layout.tab, null);
		view.setBackgroundResource(imageSrc);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(text);
		return view;
	}

	/** 更新view的样式 **/
	private void updateTabStyle(TabHost mTabHost) {
		TabWidget tabWidget = mTabHost.getTabWidget();
		// With two tabs and tab 1 selected, child 0 is set to white and child 1 to blue.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView text = (TextView) tabWidget.getChildAt(i).findViewById(
					R.id.tv_tab);
			if (mTabHost.getCurrentTab() == i) {
				text.setTextColor(getResources().getColor(R.color.blue_word));
			} else {
				text.setTextColor(getResources().getColor(android.R.color.white));
			}
		}
	}

	/** 点击事件 **/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_home:
			// Home closes this screen, along with the tabs it hosts.
			this.finish();
			break;
		case R.id.ib_search:
			Intent i = new Intent(RoadVedioMainActivity.this,
					RoadVideoSearchActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/** 视频结果返回 **/
	@Override
	public void onVideoResult(VedioResult mVedioResult) {
		switch (mVedioResult.ReturnCode) {
		case 0: {
			// Each name gets a key: an ASCII first letter is lowercased, and anything else goes to
			// ContoEn.getFirstSpell.
			for (VedioResult.VideoItem item : mVedioResult.items) {
				String name = item.VideoName;
				if ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z')
						| (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z')) {
					item.name_pingyin = String.valueOf(name.charAt(0))
							.toLowerCase();
				} else {
					item.name_pingyin = ContoEn.getFirstSpell(name);
				}
			}
			ContactorOperation.sortContactor(mVedioResult.items);
			// The sorted list replaces any earlier city list held in the singleton.
			GlobalBean.getInstance().curCityVideoList = mVedioResult.items;
		}
			break;
		default:
			// Nonzero codes leave the stored list unchanged.
			break;
		}
	}
}

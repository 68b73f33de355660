package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.MenuInfo;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuGridAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuItemAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuZijiaAdapter;

import java.util.LinkedList;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 主题1首页：按 预约/自驾/公交/商旅/道路 场景排列模块；天气、广告、个人中心、消息、订阅与模块跳转同主题2首页。
 */
public class MainActivity extends MainStyle2Activity {

	/** 推送到站提醒（MyReceiver 发 100）：打开订阅页刷新关注的公交 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				startActivity(new Intent(MainActivity.this, StyleDinYueActivity.class));
			}
		}
	};

	@Override
	public void initView() {
		super.initView();
		GlobalPerference perference = IocContainer.getShare().get(GlobalPerference.class);
		View scenes = getLayoutInflater().inflate(R.layout.main_scenes, null);
		MenuItemAdapter yuyue = new MenuItemAdapter(this);
		yuyue.setDate(menus(perference, new String[] { "2" }, new String[] { "代驾" },
				new int[] { R.drawable.daijia_icon }));
		((GridView) scenes.findViewById(R.id.gv_yuyue)).setAdapter(yuyue);
		MenuZijiaAdapter zijia = new MenuZijiaAdapter(this);
		zijia.setDate(menus(perference, new String[] { "weizhang", "chuxing", "busstop", "jiayouzhan", "cheguansuo", "yiche" },
				new String[] { "交通违法处理", "出行早报", "停车场", "加油站", "网上车管所", "挪车服务" },
				new int[] { R.drawable.weizhang, R.drawable.lukuang, R.drawable.tingchechang, R.drawable.jiayouzhan,
						R.drawable.cheguansuo, R.drawable.yicheed }));
		((GridView) scenes.findViewById(R.id.gv_zijia)).setAdapter(zijia);
		MenuGridAdapter gongjiao = new MenuGridAdapter(this);
		gongjiao.setDate(menus(perference, new String[] { "gongjiao", "bike", "ditie" },
				new String[] { "掌上公交", "公共自行车", "地铁出行" },
				new int[] { R.drawable.zsgongjiao, R.drawable.pbike, R.drawable.ditie }));
		((GridView) scenes.findViewById(R.id.gv_gongjiao)).setAdapter(gongjiao);
		MenuGridAdapter shanglv = new MenuGridAdapter(this);
		shanglv.setDate(menus(perference, new String[] { "changtu", "huoche", "hangkong" },
				new String[] { "长途客车", "火车订票", "航班管家" },
				new int[] { R.drawable.daba, R.drawable.gaotie, R.drawable.hangban }));
		((GridView) scenes.findViewById(R.id.gv_shanglv)).setAdapter(shanglv);
		MenuItemAdapter daolu = new MenuItemAdapter(this);
		daolu.setDate(menus(perference, new String[] { "daolu" }, new String[] { "道路视频" },
				new int[] { R.drawable.daolu_icon }));
		((GridView) scenes.findViewById(R.id.gv_daolu)).setAdapter(daolu);

		((LinearLayout) findViewById(R.id.viewGroup)).removeAllViews();
		LinkedList<View> pages = new LinkedList<View>();
		pages.add(scenes);
		((ViewPager) findViewById(R.id.vp_menu_views)).setAdapter(new MenuPagerAdapter(pages, this));
	}

	/** 场景内的模块，moduleMap 非空时只取已开启的 */
	private LinkedList<MenuInfo> menus(GlobalPerference perference, String[] ids, String[] names, int[] icons) {
		LinkedList<MenuInfo> infos = new LinkedList<MenuInfo>();
		for (int i = 0; i < ids.length; i++) {
			if (perference.moduleMap.size() == 0 || Boolean.TRUE.equals(perference.moduleMap.get(ids[i]))) {
				MenuInfo info = new MenuInfo();
				info.mId = ids[i];
				info.mName = names[i];
				info.mIcon = String.valueOf(icons[i]);
				infos.add(info);
			}
		}
		return infos;
	}

	public void onMenuZijiaItemClick(String id) {
		onMenuItemClick(id);
	}

	public void onItemClick(String id) {
		onMenuItemClick(id);
	}

	@Override
	protected void onResume() {
		// 设置页改为主题2时换到主题2首页，否则按新的模块重排场景。登记在主题2首页的名下（它的 onStop 注销），
		// 主题1首页只有这一个监听：先取走停下时存着的事件，super.onResume() 登记主题2的弹窗监听后再换回
		OnEventListener set = new OnEventListener() {
			@Override
			public Boolean doInUI(Event event) {
				super.doInUI(event);
				if (IocContainer.getShare().get(GlobalPerference.class).style == 1) {
					initView();
				} else {
					startActivity(new Intent(MainActivity.this, MainStyle2Activity.class));
					finish();
				}
				return false;
			}
		};
		bus.registerListener("set", MainStyle2Activity.class.getSimpleName(), set);
		super.onResume();
		bus.registerListener("set", MainStyle2Activity.class.getSimpleName(), set);
	}
}

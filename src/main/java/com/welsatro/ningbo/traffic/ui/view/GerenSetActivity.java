/*
 * Lets the user pick which feature modules appear in five groups (yuyue, zijia, gongjiao, shanglv,
 * daolu), and choose between two themes. On create, the activity loads GlobalPerference and builds
 * one label list and one parallel boolean selection array per group. Each selection is seeded from
 * moduleMap, or set to all-true when the map is empty. initView counts the selected items per
 * group, shows the counts, and wires GridView taps that toggle selections. onBtnClick expands or
 * collapses groups, switches the theme, and on confirm writes every selection back into moduleMap,
 * commits it, and fires a "set" event on the EventBus.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.view.adapter.GerenSetDaoluAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GerenSetGongjiaoAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GerenSetShanglvAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GerenSetYuyueAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GerenSetZijiaAdapter;

import java.util.ArrayList;

import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

@SuppressLint("NewApi")
public class GerenSetActivity extends BaseTittleActivity {

	/**
	 * Injected event bus; after the settings are committed, onBtnClick fires the "set" event on
	 * it.
	 */
	@Inject
	EventBus bus;

	/**
	 * Count labels, one per group, rendered as "(selected/total)" both at startup and after every
	 * toggle.
	 */
	@InjectView(id = R.id.tv_daolu_num)
	private TextView tv_daolu_num;

	@InjectView(id = R.id.tv_yuyue_num)
	private TextView tv_yuyue_num;

	@InjectView(id = R.id.tv_gongjiao_num)
	private TextView tv_gongjiao_num;

	@InjectView(id = R.id.tv_zijia_num)
	private TextView tv_zijia_num;

	@InjectView(id = R.id.tv_shanglv_num)
	private TextView tv_shanglv_num;

	/**
	 * Group header rows; each tap toggles the visibility of the matching GridView and swaps its
	 * expand arrow.
	 */
	@InjectView(click = "onBtnClick", id = R.id.rl_yuyue)
	private RelativeLayout rl_yuyue;

	@InjectView(click = "onBtnClick", id = R.id.rl_zijia)
	private RelativeLayout rl_zijia;

	@InjectView(click = "onBtnClick", id = R.id.rl_gongjiao)
	private RelativeLayout rl_gongjiao;

	@InjectView(click = "onBtnClick", id = R.id.rl_shanglv)
	private RelativeLayout rl_shanglv;

	@InjectView(click = "onBtnClick", id = R.id.rl_daolu)
	private RelativeLayout rl_daolu;

	/**
	 * Theme rows; ib_theme1 and ib_theme2 work as a pair of radio images, with exactly one showing
	 * danxuaned after each theme change.
	 */
	@InjectView(click = "onBtnClick", id = R.id.ll_theme1)
	private LinearLayout ll_theme1;

	@InjectView(click = "onBtnClick", id = R.id.ll_theme2)
	private LinearLayout ll_theme2;

	@InjectView(click = "onBtnClick", id = R.id.bt_ok)
	private Button bt_ok;

	@InjectView(id = R.id.gv_shanglv)
	private GridView gv_shanglv;

	@InjectView(id = R.id.gv_daolu)
	private GridView gv_daolu;

	@InjectView(id = R.id.gv_yuyue)
	private GridView gv_yuyue;

	@InjectView(id = R.id.gv_zijia)
	private GridView gv_zijia;

	@InjectView(id = R.id.gv_gongjiao)
	private GridView gv_gongjiao;

	@InjectView(id = R.id.iv_shanglv_expand)
	private ImageView iv_shanglv_expand;

	@InjectView(id = R.id.iv_daolu_expand)
	private ImageView iv_daolu_expand;

	@InjectView(id = R.id.iv_yuyue_expand)
	private ImageView iv_yuyue_expand;

	@InjectView(id = R.id.iv_zijia_expand)
	private ImageView iv_zijia_expand;

	@InjectView(id = R.id.iv_gongjiao_expand)
	private ImageView iv_gongjiao_expand;

	@InjectView(id = R.id.ib_theme1)
	private ImageButton ib_theme1;

	@InjectView(id = R.id.ib_theme2)
	private ImageButton ib_theme2;

	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;

	@InjectView(id = R.id.title_text)
	private TextView title_text;

	/**
	 * Expand flags start false; they must stay in step with each GridView's visibility, because
	 * onBtnClick decides show or hide from the flag alone.
	 */
	private boolean yuyueExpand = false;

	private boolean zijiaExpand = false;

	private boolean gongjiaoExpand = false;

	private boolean shanglvExpand = false;

	private boolean daoluExpand = false;

	/**
	 * Per-group selected counts start at 0 and are filled by initView's counting loops, so
	 * initView must run only once per instance or the counts would double.
	 */
	private int yuyueNum = 0;

	private int zijiaNum = 0;

	private int gongjiaoNum = 0;

	private int shanglvNum = 0;

	private int daoluNum = 0;

	private GerenSetDaoluAdapter daoluAdapter;

	private GerenSetZijiaAdapter zijiaAdapter;

	private GerenSetShanglvAdapter shanglvAdapter;

	private GerenSetGongjiaoAdapter gongjiaoAdapter;

	private GerenSetYuyueAdapter yuyueAdapter;

	private GlobalPerference globalPerference;

	/**
	 * Selection arrays are indexed like the matching label list and ids array; index i means label
	 * i and module id i.
	 */
	private boolean[] yuyueSelect;
	private boolean[] zijiaSelect;
	private boolean[] shanglvSelect;
	private boolean[] gongjiaoSelect;
	private boolean[] daoluSelect;

	private ArrayList<String> mYuyueList;
	private ArrayList<String> mZijiaList;
	private ArrayList<String> mShanglvList;
	private ArrayList<String> mGongjiaoList;
	private ArrayList<String> mDaoluList;

	/**
	 * Ids are the moduleMap keys, matched by index to the label lists; each array must be at least
	 * as long as its list. yuyueIds has two entries, but only index 0 is read because mYuyueList
	 * holds one label.
	 */
	private String[] yuyueIds = { "2", "1" };

	private String[] zijiaIds = { "weizhang", "chuxing", "busstop",
			"jiayouzhan", "cheguansuo", "yiche" };

	private String[] gongjiaoIds = { "gongjiao", "bike", "ditie" };

	private String[] shanglvIds = { "changtu", "huoche", "hangkong" };

	private String[] daoluIds = { "daolu" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before InjectUtil.inject so the injected view ids can be found;
		// initParam must run before initView, which reads the selection arrays it builds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_set);
		InjectUtil.inject(this);
		initParam();
		initView();
	}

	/**
	 * Builds each group's adapter, labels and selection array from the stored preferences, then
	 * hands the labels and selections to the adapter.
	 */
	private void initParam() {
		globalPerference = IocContainer.getShare().get(
				GlobalPerference.class);
		// load() must run before moduleMap is read, or the selections would not reflect saved
		// choices.
		globalPerference.load();

		yuyueAdapter = new GerenSetYuyueAdapter(GerenSetActivity.this);
		mYuyueList = new ArrayList<String>();
		mYuyueList.add("代驾");
		yuyueSelect = new boolean[mYuyueList.size()];
		// An empty moduleMap means nothing has been saved yet, so every module starts selected;
		// otherwise each flag is read by its id key.
		if(globalPerference.moduleMap.size()==0){
			for(int i=0;i<yuyueSelect.length;i++){
				yuyueSelect[i]=true;
			}
		}else{
			for(int i=0;i<yuyueSelect.length;i++){
				// Each stored value is a boxed Boolean unboxed into the array, so every id used
				// here must be present in the map once it is non-empty.
				yuyueSelect[i]=globalPerference.moduleMap.get(yuyueIds[i]);
			}
		}
		yuyueAdapter.setData(mYuyueList,yuyueSelect);

		zijiaAdapter = new GerenSetZijiaAdapter(GerenSetActivity.this);
		mZijiaList = new ArrayList<String>();
		mZijiaList.add("交通违法处理");
		mZijiaList.add("出行早报");
		mZijiaList.add("停车场");
		mZijiaList.add("加油站");
		mZijiaList.add("网上车管所");
		mZijiaList.add("移车服务");
		zijiaSelect = new boolean[mZijiaList.size()];
		if(globalPerference.moduleMap.size()==0){
			for(int i=0;i<zijiaSelect.length;i++){
				zijiaSelect[i]=true;
			}
		}else{
			for(int i=0;i<zijiaSelect.length;i++){
				zijiaSelect[i]=globalPerference.moduleMap.get(zijiaIds[i]);
			}
		}
		zijiaAdapter.setData(mZijiaList,zijiaSelect);

		gongjiaoAdapter = new GerenSetGongjiaoAdapter(GerenSetActivity.this);
		mGongjiaoList = new ArrayList<String>();
		mGongjiaoList.add("掌上公交");
		mGongjiaoList.add("公共自行车");
		mGongjiaoList.add("地铁出行");
		gongjiaoSelect = new boolean[mGongjiaoList.size()];
		if(globalPerference.moduleMap.size()==0){
			for(int i=0;i<gongjiaoSelect.length;i++){
				gongjiaoSelect[i]=true;
			}
		}else{
			for(int i=0;i<gongjiaoSelect.length;i++){
				gongjiaoSelect[i]=globalPerference.moduleMap.get(gongjiaoIds[i]);
			}
		}
		gongjiaoAdapter.setData(mGongjiaoList,gongjiaoSelect);

		shanglvAdapter = new GerenSetShanglvAdapter(GerenSetActivity.this);
		mShanglvList = new ArrayList<String>();
		mShanglvList.add("长途客车");
		mShanglvList.add("火车订票");
		mShanglvList.add("航班管家");
		shanglvSelect = new boolean[mShanglvList.size()];
		if(globalPerference.moduleMap.size()==0){
			for(int i=0;i<shanglvSelect.length;i++){
				shanglvSelect[i]=true;
			}
		}else{
			for(int i=0;i<shanglvSelect.length;i++){
				shanglvSelect[i]=globalPerference.moduleMap.get(shanglvIds[i]);
			}
		}
		shanglvAdapter.setData(mShanglvList,shanglvSelect);

		daoluAdapter = new GerenSetDaoluAdapter(GerenSetActivity.this);
		mDaoluList = new ArrayList<String>();
		mDaoluList.add("道路视频");
		daoluSelect = new boolean[mDaoluList.size()];
		if(globalPerference.moduleMap.size()==0){
			for(int i=0;i<daoluSelect.length;i++){
				daoluSelect[i]=true;
			}
		}else{
			for(int i=0;i<daoluSelect.length;i++){
				daoluSelect[i]=globalPerference.moduleMap.get(daoluIds[i]);
			}
		}
		daoluAdapter.setData(mDaoluList,daoluSelect);

	}

	/**
	 * Sets the title, derives the counts and the initial theme images, and attaches each adapter
	 * and its click listener.
	 */
	private void initView() {
		title_text.setText("设置");

		for (int i = 0; i < yuyueSelect.length; i++) {
			if (yuyueSelect[i]) {
				yuyueNum++;
			}
		}
		for (int i = 0; i < zijiaSelect.length; i++) {
			if (zijiaSelect[i]) {
				zijiaNum++;
			}
		}
		for (int i = 0; i < gongjiaoSelect.length; i++) {
			if (gongjiaoSelect[i]) {
				gongjiaoNum++;
			}
		}

		for (int i = 0; i < shanglvSelect.length; i++) {
			if (shanglvSelect[i]) {
				shanglvNum++;
			}
		}

		for (int i = 0; i < daoluSelect.length; i++) {
			if (daoluSelect[i]) {
				daoluNum++;
			}
		}
		// The denominators are fixed literals that equal each list's size (1, 6, 3, 3, 1); change
		// them if a list changes.
		tv_yuyue_num.setText("(" + yuyueNum + "/1)");
		tv_zijia_num.setText("(" + zijiaNum + "/6)");
		tv_gongjiao_num.setText("(" + gongjiaoNum + "/3)");
		tv_shanglv_num.setText("(" + shanglvNum + "/3)");
		tv_daolu_num.setText("(" + daoluNum + "/1)");

		// Theme 1 needs at least one selection in every group. If any group counts 0, theme 2 is
		// shown and style is set to 2 in memory only; it reaches storage when bt_ok commits.
		if (yuyueNum == 0 || zijiaNum == 0 || gongjiaoNum == 0
				|| shanglvNum == 0 || daoluNum == 0) {
			ib_theme1.setBackgroundResource(R.drawable.danxuan);
			ib_theme2.setBackgroundResource(R.drawable.danxuaned);
			globalPerference.style = 2;
		} else {
			if(globalPerference.style==1){
				ib_theme1.setBackgroundResource(R.drawable.danxuaned);
				ib_theme2.setBackgroundResource(R.drawable.danxuan);
			}else{
				ib_theme1.setBackgroundResource(R.drawable.danxuan);
				ib_theme2.setBackgroundResource(R.drawable.danxuaned);
			}
		}

		gv_yuyue.setAdapter(yuyueAdapter);
		// Tapping an item flips both the adapter's isSelect flag and the activity's array, then
		// adjusts the count by one. Example: two of six zijia items are selected and an unselected
		// one is tapped, so zijiaNum goes from 2 to 3 and the label reads "(3/6)".
		gv_yuyue.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (!yuyueSelect[arg2]) {
					yuyueAdapter.isSelect[arg2] = true;
					yuyueSelect[arg2] = true;
					yuyueNum++;
					tv_yuyue_num.setText("(" + yuyueNum + "/1)");
				} else {
					yuyueAdapter.isSelect[arg2] = false;
					yuyueSelect[arg2] = false;
					yuyueNum--;
					tv_yuyue_num.setText("(" + yuyueNum + "/1)");
				}
				// notifyDataSetChanged redraws the grid so the item shows its new selection state.
				yuyueAdapter.notifyDataSetChanged();

				// When a group drops to zero selections, theme 1 is no longer allowed, so the
				// toast explains why and the screen falls back to theme 2.
				if (yuyueNum == 0) {
					show_Shortmessage();
					ib_theme1.setBackgroundResource(R.drawable.danxuan);
					ib_theme2.setBackgroundResource(R.drawable.danxuaned);
					globalPerference.style = 2;
				}

			}
		});

		gv_zijia.setAdapter(zijiaAdapter);
		gv_zijia.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (!zijiaSelect[arg2]) {
					zijiaAdapter.isSelect[arg2] = true;
					zijiaSelect[arg2] = true;
					zijiaNum++;
					tv_zijia_num.setText("(" + zijiaNum + "/6)");
				} else {
					zijiaAdapter.isSelect[arg2] = false;
					zijiaSelect[arg2] = false;
					zijiaNum--;
					tv_zijia_num.setText("(" + zijiaNum + "/6)");
				}
				zijiaAdapter.notifyDataSetChanged();

				if (zijiaNum == 0) {
					show_Shortmessage();
					ib_theme1.setBackgroundResource(R.drawable.danxuan);
					ib_theme2.setBackgroundResource(R.drawable.danxuaned);
					globalPerference.style = 2;
				}
			}
		});

		gv_gongjiao.setAdapter(gongjiaoAdapter);
		gv_gongjiao.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (!gongjiaoSelect[arg2]) {
					gongjiaoAdapter.isSelect[arg2] = true;
					gongjiaoSelect[arg2] = true;
					gongjiaoNum++;
					tv_gongjiao_num.setText("(" + gongjiaoNum + "/3)");
				} else {
					gongjiaoAdapter.isSelect[arg2] = false;
					gongjiaoSelect[arg2] = false;
					gongjiaoNum--;
					tv_gongjiao_num.setText("(" + gongjiaoNum + "/3)");
				}
				gongjiaoAdapter.notifyDataSetChanged();

				if (gongjiaoNum == 0) {
					show_Shortmessage();
					ib_theme1.setBackgroundResource(R.drawable.danxuan);
					ib_theme2.setBackgroundResource(R.drawable.danxuaned);
					globalPerference.style = 2;
				}
			}
		});

		gv_shanglv.setAdapter(shanglvAdapter);
		gv_shanglv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (!shanglvSelect[arg2]) {
					shanglvAdapter.isSelect[arg2] = true;
					shanglvSelect[arg2] = true;
					shanglvNum++;
					tv_shanglv_num.setText("(" + shanglvNum + "/3)");
				} else {
					shanglvAdapter.isSelect[arg2] = false;
					shanglvSelect[arg2] = false;
					shanglvNum--;
					tv_shanglv_num.setText("(" + shanglvNum + "/3)");
				}
				shanglvAdapter.notifyDataSetChanged();

				if (shanglvNum == 0) {
					show_Shortmessage();
					ib_theme1.setBackgroundResource(R.drawable.danxuan);
					ib_theme2.setBackgroundResource(R.drawable.danxuaned);
					globalPerference.style = 2;
				}
				

			}
		});

		// Daolu items cannot be toggled; a tap only shows a message, so daoluSelect and daoluNum
		// keep the values set at startup.
		gv_daolu.setAdapter(daoluAdapter);
		gv_daolu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				show_message("该模块为必选模块");
			}
		});

	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rl_yuyue:
			// Each expandable group follows the same pattern: the flag picks VISIBLE with the
			// expanded arrow, or GONE with the collapsed arrow, and then flips.
			if (!yuyueExpand) {
				gv_yuyue.setVisibility(View.VISIBLE);
				iv_yuyue_expand.setBackgroundResource(R.drawable.expanded);
				yuyueExpand = true;
			} else {
				gv_yuyue.setVisibility(View.GONE);
				iv_yuyue_expand.setBackgroundResource(R.drawable.expand);
				yuyueExpand = false;
			}
			break;
		case R.id.rl_zijia:
			if (!zijiaExpand) {
				gv_zijia.setVisibility(View.VISIBLE);
				iv_zijia_expand.setBackgroundResource(R.drawable.expanded);
				zijiaExpand = true;
			} else {
				gv_zijia.setVisibility(View.GONE);
				iv_zijia_expand.setBackgroundResource(R.drawable.expand);
				zijiaExpand = false;
			}
			break;
		case R.id.rl_gongjiao:
			if (!gongjiaoExpand) {
				gv_gongjiao.setVisibility(View.VISIBLE);
				iv_gongjiao_expand.setBackgroundResource(R.drawable.expanded);
				gongjiaoExpand = true;
			} else {
				gv_gongjiao.setVisibility(View.GONE);
				iv_gongjiao_expand.setBackgroundResource(R.drawable.expand);
				gongjiaoExpand = false;
			}
			break;
		case R.id.rl_shanglv:
			if (!shanglvExpand) {
				gv_shanglv.setVisibility(View.VISIBLE);
				iv_shanglv_expand.setBackgroundResource(R.drawable.expanded);
				shanglvExpand = true;
			} else {
				gv_shanglv.setVisibility(View.GONE);
				iv_shanglv_expand.setBackgroundResource(R.drawable.expand);
				shanglvExpand = false;
			}
			break;
		case R.id.rl_daolu:
			if (!daoluExpand) {
				gv_daolu.setVisibility(View.VISIBLE);
				iv_daolu_expand.setBackgroundResource(R.drawable.expanded);
				daoluExpand = true;
			} else {
				gv_daolu.setVisibility(View.GONE);
				iv_daolu_expand.setBackgroundResource(R.drawable.expand);
				daoluExpand = false;
			}
			break;
		// Theme 1 is refused with the toast while any group has zero selections, the same rule
		// that initView and the item listeners apply.
		case R.id.ll_theme1:
			if (yuyueNum == 0 || zijiaNum == 0 || gongjiaoNum == 0
					|| shanglvNum == 0 || daoluNum == 0) {
				show_Shortmessage();
			} else {
				ib_theme1.setBackgroundResource(R.drawable.danxuaned);
				ib_theme2.setBackgroundResource(R.drawable.danxuan);
				globalPerference.style = 1;
			}
			break;
		// Theme 2 has no precondition and can always be chosen.
		case R.id.ll_theme2:
			ib_theme1.setBackgroundResource(R.drawable.danxuan);
			ib_theme2.setBackgroundResource(R.drawable.danxuaned);
			globalPerference.style = 2;
			break;
		case R.id.bt_ok:
			// Saving proceeds when at least one group has a selection. The loops then write every
			// group's flags under its id keys, so moduleMap is no longer empty and the next
			// initParam reads these values instead of defaulting to all-true.
			if (yuyueNum > 0 || zijiaNum > 0 || gongjiaoNum > 0
					|| shanglvNum > 0 || daoluNum > 0) {
				for(int i=0;i<yuyueSelect.length;i++){
					globalPerference.moduleMap.put(yuyueIds[i], yuyueSelect[i]);
				}
				for(int i=0;i<zijiaSelect.length;i++){
					globalPerference.moduleMap.put(zijiaIds[i], zijiaSelect[i]);
				}
				for(int i=0;i<gongjiaoSelect.length;i++){
					globalPerference.moduleMap.put(gongjiaoIds[i], gongjiaoSelect[i]);
				}
				for(int i=0;i<shanglvSelect.length;i++){
					globalPerference.moduleMap.put(shanglvIds[i], shanglvSelect[i]);
				}
				for(int i=0;i<daoluSelect.length;i++){
					globalPerference.moduleMap.put(daoluIds[i], daoluSelect[i]);
				}
				// commit persists moduleMap and style; the "set" event is fired only after that,
				// so listeners read the saved state.
				globalPerference.commit();
				show_message("设置已保存");
				bus.fireEvent("set");
			} else {
				show_message("请选择至少一个功能");
			}
			break;
		}
	}

	/**
	 * Shows a long, centred toast stating the theme 1 rule; the message is a fixed literal, so the
	 * length check always passes.
	 */
	public void show_Shortmessage() {
		String message = "5个场景中最少各自有1个模块被选中，才可使用主题一噢";
		if (message != null && message.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(GerenSetActivity.this, message,
					Toast.LENGTH_LONG);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}

}

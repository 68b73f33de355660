/*
 * Shows a "search results" screen whose title bar closes the activity when tapped, with the
 * refresh and map actions hidden. Injection runs before the init methods because all of them use
 * the injected views. No code here fills the expandable result list.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class BusSearchResultActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.ll_zsgj_title)
	private LinearLayout ll_zsgj_title;
	@InjectView(id = R.id.tv_zsgj_title)
	private TextView tv_zsgj_title;
	@InjectView(id = R.id.tv_zsgj_refresh)
	private TextView tv_zsgj_refresh;
	@InjectView(id = R.id.tv_zsgj_map)
	private TextView tv_zsgj_map;
	@InjectView(id = R.id.elv_bus_searchresult)
	private MyExpandListView elv_bus_searchresult;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangshanggongjiao_bussearchresult);
		InjectUtil.inject(this);
		// The init methods run in this order: views first, then the click listener, then the data.
		initView();
		initAction();
		initData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping anywhere on the title bar acts as the back button.
		case R.id.ll_zsgj_title:
			finish();
			break;
		default:
			break;
		}
	}
	public void initView() {
		tv_zsgj_title.setText("搜索结果");
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_map.setVisibility(View.GONE);
	}
	public void initData() {
	}
	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
	}
}

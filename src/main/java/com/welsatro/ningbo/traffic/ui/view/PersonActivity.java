package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsatro.ningbo.traffic.ui.R;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 个人中心：会员注册、消息、收藏、设置、活动专区、114语音服务的入口。
 */
public class PersonActivity extends BaseActivity {

	@InjectView(id = R.id.btn_person_regist, click = "onClick")
	private View btn_person_regist;
	@InjectView(id = R.id.btn_person_message, click = "onClick")
	private View btn_person_message;
	@InjectView(id = R.id.btn_person_collect, click = "onClick")
	private View btn_person_collect;
	@InjectView(id = R.id.btn_person_set, click = "onClick")
	private View btn_person_set;
	@InjectView(id = R.id.btn_person_area, click = "onClick")
	private View btn_person_area;
	@InjectView(id = R.id.btn_person_yuyin, click = "onClick")
	private View btn_person_yuyin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);
		InjectUtil.inject(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_person_regist:
			intent = new Intent(this, PersonRegist.class);
			intent.putExtra("from", 0);
			break;
		case R.id.btn_person_message:
			intent = new Intent(this, GeRenMessageActivity.class);
			intent.putExtra("from", "person");
			break;
		case R.id.btn_person_collect:
			intent = new Intent(this, GeRenCollectActivity.class);
			break;
		case R.id.btn_person_set:
			intent = new Intent(this, GerenSetActivity.class);
			break;
		case R.id.btn_person_area:
			intent = new Intent(this, GeRenAreaActivity.class);
			break;
		default:
			intent = new Intent(this, YuYinFuWuActivity.class);
			break;
		}
		startActivity(intent);
	}
}

/*
 * Shows the fuel-station screen with two tabs, each backed by a fragment declared in the layout.
 * onCreate injects the views, sets the title and the back action, hides both fragments and shows
 * the first, then posts module action "7". Tapping either tab label runs a MyOnClickListener
 * holding that tab's index. The listener moves the cursor indicator and, in one new transaction,
 * hides both fragments and shows the chosen one.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

@SuppressLint("NewApi")
public class JYZMainActivity extends BaseActivity {
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back = null;
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	@InjectView(id = R.id.iv_cursor_zhoubian)
	private ImageView iv_cursor_zhoubian = null;
	@InjectView(id = R.id.iv_cursor_map)
	private ImageView iv_cursor_map = null;
	private FragmentManager fragmentManager;
	/**
	 * Reassigned on every tab switch, because a committed transaction cannot be reused.
	 */
	private FragmentTransaction fragmentTransaction;
	private Fragment[] mFragments;
	private TextView tv_zhoubian;
	private TextView tv_map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyz_main);
		InjectUtil.inject(this);
		initTextView();
		initView();
		new PostModuleActionUtils(this).postModuleAction("7");
	}
	private void initTextView() {
		tv_zhoubian = (TextView)findViewById(R.id.tv_zhoubian);
		tv_map = (TextView)findViewById(R.id.tv_map);
		tv_zhoubian.setOnClickListener(new MyOnClickListener(0));
		tv_map.setOnClickListener(new MyOnClickListener(1));
	}
	private void initView() {
		title_text.setText("加油站");
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JYZMainActivity.this.finish();
			}
		});
		mFragments = new Fragment[2];
		fragmentManager = getSupportFragmentManager();
		// Both fragments are looked up from the layout by id, so slots 0 and 1 must match the tab
		// indexes passed to MyOnClickListener.
		mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_zhoubian);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_map);
		// Hiding both and showing index 0 in one commit leaves only the first tab visible at
		// start.
		fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]);
		fragmentTransaction.show(mFragments[0]).commit();
	}
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Index 0 selects the first cursor; any other index selects the second.
			if(index == 0){
				iv_cursor_zhoubian.setVisibility(View.VISIBLE);
				iv_cursor_map.setVisibility(View.INVISIBLE);
			}else{
				iv_cursor_zhoubian.setVisibility(View.INVISIBLE);
				iv_cursor_map.setVisibility(View.VISIBLE);
			}
			// Because both fragments are hidden and the chosen one is shown in the same
			// transaction, tapping the current tab again just leaves it visible.
			fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]);
			fragmentTransaction.show(mFragments[index]).commit();
		}
	}
}

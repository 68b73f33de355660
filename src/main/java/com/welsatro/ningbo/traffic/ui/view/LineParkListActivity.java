/*
 * Lets the user pick one park from a list handed over in the launching intent and reports the
 * choice when leaving. The parks appear as groups of an expandable list in which only one group
 * stays open at a time. A group click records that park and its position. On back, exit writes the
 * chosen park's position, id and name into one line entry of the shared LinePlanPerference and
 * returns its free and total spaces as the activity result.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.view.adapter.LineParkListAdapter;

import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 线路停车场列表界面
 *
 */
public class LineParkListActivity extends BaseActivity {

	@InjectView(id = R.id.lv_line_park)
	private ExpandableListView lv_line_park;
	private LineParkListAdapter adapter;
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	@InjectView(id = R.id.title_text)
	private TextView title_text;

	// 线路停车场实体列表(线路当前停车场索引，当前线路计划详情索引)
	private List<ParkResultBean.ParkInfo> curParkInfos;
	/**
	 * Park last chosen and its position in curParkInfos; both start from the "index" extra and
	 * change on every group click.
	 */
	private ParkResultBean.ParkInfo curParkInfo;
	private int index;
	private LinePlanPerference perference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_park_list_activity);
		InjectUtil.inject(this);
		// Shared instance from the container, so the values that exit writes are seen by other
		// code holding the same object.
		perference = IocContainer.getShare().get(LinePlanPerference.class);
		index = getIntent().getIntExtra("index", 0);
		curParkInfos = (List<ParkResultBean.ParkInfo>) getIntent()
				.getSerializableExtra("parkList");
		// The "parkList" extra must be present and "index" must lie within it, or this lookup
		// throws.
		curParkInfo = curParkInfos.get(index);
		adapter = new LineParkListAdapter(this, curParkInfos);
		lv_line_park.setAdapter(adapter);
		title_text.setText("停车场");
		lv_line_park.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				curParkInfo = curParkInfos.get(groupPosition);
				index = groupPosition;
				// Returning false keeps the list's own expand and collapse behaviour for the
				// clicked group.
				return false;
			}
		});
		// 在其他组打开时，其他组都关闭
		lv_line_park.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just opened, so at most one stays expanded.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i)// 关闭其他分组
						lv_line_park.collapseGroup(i);
				}
			}
		});
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}

	private void exit() {
		// 设置线路停车场信息
		// the chosen park as the list now holds it (a refresh replaces the item)
		curParkInfo = curParkInfos.get(index);
		// Chooses which lineBooks entry receives the choice; it defaults to entry 0 when the extra
		// is missing.
		int line = getIntent().getIntExtra("line_book_index", 0);
		perference.lineBooks.get(line).curParkIndex = index;
		perference.lineBooks.get(line).curParkId = curParkInfo.ParkId;
		perference.lineBooks.get(line).curParkName = curParkInfo.ParkName;
		Intent intent = new Intent();
		// 剩余车位
		intent.putExtra("emptyNum", curParkInfo.ParkAvailLoad);
		// 总车位
		intent.putExtra("totalNum", curParkInfo.ParkAccountLoad);
		// Result code 0 carries emptyNum and totalNum back to the caller.
		setResult(0, intent);
		finish();
	}
}

/*
 * Filters the current city's video list by name as the user types or taps search, and opens the
 * player for a tapped result. The full list is read once from GlobalBean in onCreate. The text
 * watcher and isHas both refill the same searchItems list and hand it to the adapter, so the list
 * view shows whichever filter ran last. Tapping a row stores that item in GlobalBean.cur_point and
 * then starts PlayerActivity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult.VideoItem;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadVideoSearchListViewAdapter;

import java.util.LinkedList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RoadVideoSearchActivity extends BaseActivity {

	@InjectView(id = R.id.et_search_content)
	private EditText editText;

	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton backBtn;

	@InjectView(click = "onBtnClick", id = R.id.ib_search)
	private ImageButton searchBtn;

	@InjectView(id = R.id.lv_search_video, itemClick = "onItemClick")
	private ListView searchListView;

	private RoadVideoSearchListViewAdapter adapter;
	/**
	 * Shared reference to GlobalBean's curCityVideoList, taken in onCreate; when it is null or
	 * empty, neither filter touches the adapter.
	 */
	private LinkedList<VideoItem> allVideoItems;
	private LinkedList<VideoItem> searchItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadvedio_search);
		// initView reads the injected fields, so injection has to run before it.
		InjectUtil.inject(this);
		allVideoItems = GlobalBean.getInstance().curCityVideoList;
		searchItems = new LinkedList<VideoItem>();
		initView();
	}

	private void initView() {
		adapter=new RoadVideoSearchListViewAdapter(this);
		searchListView.setAdapter(adapter);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (allVideoItems != null && allVideoItems.size() > 0) {
					searchItems.clear();
					// Empty text leaves searchItems cleared, so the adapter gets an empty list
					// rather than every video. Matching is a case-sensitive substring test: typing
					// "ab" keeps a name containing "ab" but not one containing only "AB".
					if (!TextUtils.isEmpty(s)) {
						for (VideoItem item : allVideoItems) {
							if (item != null && item.VideoName.contains(s)) {
								searchItems.add(item);
							}
						}
					}
					adapter.setData(searchItems);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back: {
				finish();
				break;
			}
			case R.id.ib_search: {
				if (!isHas()) {
					show_message("未搜索到结果");
				}
				break;
			}
		}
	}

	/**
	 * Reruns the text watcher's filter on the current text and returns true if at least one item
	 * matched; it returns false for a null or empty list or for empty text.
	 */
	private boolean isHas() {
		boolean flag = false;
		if (allVideoItems != null && allVideoItems.size() > 0) {
			searchItems.clear();
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				for (VideoItem item : allVideoItems) {
					if (item != null
							&& item.VideoName.contains(editText.getText()
							.toString())) {
						searchItems.add(item);
						flag = true;
					}
				}
			}
			adapter.setData(searchItems);
		}
		return flag;
	}
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		VideoItem item = (VideoItem) ((Adapter) parent.getAdapter()).getItem(position);
		// Set before startActivity, so the shared cur_point already holds the tapped item when
		// PlayerActivity is launched.
		GlobalBean.getInstance().cur_point = item;
		Intent intent = new Intent(this, PlayerActivity.class);
		startActivity(intent);
	}
}

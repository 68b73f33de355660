/*
 * Lists the scenery spots for the city and line held in CityId and LineNo. initView attaches the
 * adapter and sends the request, and onSubwayRailSceneryResult fills the adapter or shows a
 * message. The public listeners openUrl and openMap read a row position from the clicked view's
 * tag. They then open the spot's URL in a browser, or open NbSubwayonlySceneryMapActivity with its
 * coordinates and name.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubwayRailSceneryResultControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailSceneryResult;
import com.welsatro.ningbo.traffic.ui.view.adapter.SubwaySceneryAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayRailSceneryResult;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class NbSubwaySceneryActivity extends Activity implements
		ISubwayRailSceneryResult {

	/**
	 * Not injected; initView looks it up and sets its click handler directly.
	 */
	private ImageButton ib_back;
	@InjectView(id = R.id.a_nb_subway_scenery_lv)
	private ListView mSwSceneryLv;
	SubwayRailSceneryResultControl mControl;
	SubwaySceneryAdapter mSSAdapter;
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	public String CityId = "21";
	public String LineNo = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nb_subway_scenery);
		InjectUtil.inject(this);
		initView();
	}

	private void initView() {
		title_text.setText("地铁风景");
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mSSAdapter = new SubwaySceneryAdapter(this);
		mSwSceneryLv.setAdapter(mSSAdapter);

		mControl = new SubwayRailSceneryResultControl(this);
		// The spot list comes back through onSubwayRailSceneryResult.
		mControl.doSubwayRailSceneryResultRequest(CityId, LineNo);
		// 监听
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	public View.OnClickListener openUrl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// 动态内容页面介绍
			int position = ((Integer) v.getTag()).intValue();
			// The tag must be an Integer row index; a null tag throws NullPointerException when
			// unboxed.
			String url = mSSAdapter.getItem(position).Url;
			// A null or empty URL shows a message instead of starting a browser.
			if (url != null && !url.equals("")) {
				openBrower(url);
			} else {
				Toast.makeText(NbSubwaySceneryActivity.this, "没有介绍",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * If no installed app handles the URI, startActivity throws ActivityNotFoundException.
	 */
	protected void openBrower(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	public View.OnClickListener openMap = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = ((Integer) v.getTag()).intValue();
			SubwayRailSceneryResult.ScenerySpot Sitem = mSSAdapter.getItem(position);

			// 跳转到地图显示
			Intent intent = new Intent();
			intent.setClass(NbSubwaySceneryActivity.this,
					NbSubwayonlySceneryMapActivity.class);
			// Lat, Lon and SenceName must all be non-empty; a coordinate that is not numeric
			// throws NumberFormatException.
			if (!TextUtils.isEmpty(Sitem.Lat) && !TextUtils.isEmpty(Sitem.Lon)
					&& !TextUtils.isEmpty(Sitem.SenceName)) {
				intent.putExtra("lat", Double.parseDouble(Sitem.Lat));
				intent.putExtra("lon", Double.parseDouble(Sitem.Lon));
				intent.putExtra("title", Sitem.SenceName);
				startActivity(intent);
			} else {
				Toast.makeText(NbSubwaySceneryActivity.this, "抱歉，暂无景点地图信息",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	public void onSubwayRailSceneryResult(SubwayRailSceneryResult Result) {
		if (Result != null) {
			// Code 0 with items refreshes the adapter, and an empty list shows a message. Every
			// other code shows ReturnMessage. A null Result is ignored.
			switch (Result.ReturnCode) {
			case 0:
				if (Result.items != null && Result.items.size() > 0) {
					mSSAdapter.updateData(Result.items);
				} else {
					Toast.makeText(NbSubwaySceneryActivity.this, "暂无景点数据!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(NbSubwaySceneryActivity.this,
						Result.ReturnMessage, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(NbSubwaySceneryActivity.this,
						Result.ReturnMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}

/*
 * Shows a web page in a titled screen whose back button closes it. InjectUtil.inject must run
 * after setContentView, because the annotated views are found in that layout. It must also run
 * before initView and loadUrl, which would otherwise use null fields.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GeRenAreaActivity extends BaseActivity {
	@InjectView(id = R.id.title_text)
	private TextView title_text;
	@InjectView(id = R.id.area_webview)
	private WebView area_webview;
	@InjectView(click = "OnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren_area);
		InjectUtil.inject(this);
		initView();
		area_webview.loadUrl("http://www.city-transit.example:8070/portal/advertiment.jsp");
	}

	public void initView() {
		title_text.setText("活动专区");
	}
	/**
	 * Called by name through the click attribute on ib_back's injection; other view ids are
	 * ignored.
	 */
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

}

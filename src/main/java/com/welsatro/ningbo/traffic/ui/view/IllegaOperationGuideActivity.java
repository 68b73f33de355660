/*
 * Shows a help page with two tabs, each showing a local HTML asset in a WebView, with the title
 * bar hidden. onCreate must inflate the layout before initGui looks up the views. initGui must run
 * before initAction, because initAction attaches listeners to the fields that initGui fills.
 * Tapping a tab loads that tab's page and switches which of two cursor images is shown; the top
 * back button and the hardware back key both finish the activity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

public class IllegaOperationGuideActivity extends Activity implements OnClickListener{
	
	private TextView illegaloperation_ib_1, illegaloperation_ib_2;
	private ImageButton ib_back;
	private ImageView iv_content;
	private TextView title;
	/**
	 * Indicator images under the two tabs; each tab tap leaves exactly one of them visible.
	 */
	private ImageView cursor_deal, cursor_pay;
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_illega_operation_guide);
		initGui();
		initAction();
 
	}

	private void initAction() {
		illegaloperation_ib_1.setOnClickListener(this);
		illegaloperation_ib_2.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	private void initGui() {
		ib_back = (ImageButton) findViewById(R.id.motordepartment_top_back_ib);
		iv_content = (ImageView) findViewById(R.id.illegaloperation_content_iv);
		title = (TextView) findViewById(R.id.motordepartment_top_name_tv);
		title.setText("操作指南");
		illegaloperation_ib_1 = (TextView) findViewById(R.id.illegaloperation_feixianchang_ib);
 		illegaloperation_ib_2 = (TextView) findViewById(R.id.illegaloperation_famokuan_ib);
		cursor_deal = (ImageView) findViewById(R.id.cursor_deal);
		cursor_pay = (ImageView) findViewById(R.id.cursor_pay);
		webView = (WebView) findViewById(R.id.illegaloperation_webview);
		// Loads the first tab's page so the WebView is not blank before any tap; until then,
		// cursor visibility is whatever the layout sets.
		webView.loadUrl("file:///android_asset/op1.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illegaloperation_feixianchang_ib:
			webView.loadUrl("file:///android_asset/op1.html");
			// 0 is View.VISIBLE and 8 is View.GONE, so the hidden cursor also takes no space in
			// the layout.
			cursor_deal.setVisibility(0);
			cursor_pay.setVisibility(8);
			break;
		case R.id.illegaloperation_famokuan_ib:
			webView.loadUrl("file:///android_asset/op2.html");
			cursor_deal.setVisibility(8);
			cursor_pay.setVisibility(0);
			break;
 		case R.id.motordepartment_top_back_ib:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed and only finishes; any other key returns false, marking it as
		// not handled here.
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		}
		return false;
	}

	public void exit() {
		finish();
 	}
}

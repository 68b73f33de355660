/*
 * Acts as a help menu. Each entry opens another screen, the hotline entry places a phone call, and
 * the top back button or hardware back key finishes the activity. initGui fills the view fields
 * and must run before initAction makes this activity their shared click listener. The
 * personal-center entry is started for a result with request code 2; if it comes back with result
 * code 20, this screen sets 20 as its own result and finishes, passing the outcome one level up
 * the stack.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

public class IllegalHelpActivity extends BaseActivity implements OnClickListener {

	/**
	 * 操作指南 and 服务热线 and 缴款提示
	 */
	private TextView czzn_tv, fwrx_tv, jkts_tv, grzx_tv, illegalhelp_countyoutlets_tv;
	/**
	 * Request code for the personal-center screen; onActivityResult compares against it to tell
	 * that result apart from any other.
	 */
	public final int REQUESTCODE_ALERT_PASSWORD = 2;
	ImageButton top_back_ib = null;
	TextView top_name_tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_illegal_help);
		initGui();
		initAction();

	}

	private void initAction() {
		czzn_tv.setOnClickListener(this);
		fwrx_tv.setOnClickListener(this);
		jkts_tv.setOnClickListener(this);
		grzx_tv.setOnClickListener(this);
		top_back_ib.setOnClickListener(this);
		illegalhelp_countyoutlets_tv.setOnClickListener(this);
	}

	private void initGui() {
		czzn_tv = (TextView) findViewById(R.id.illegalhelp_czzn_tv);
		fwrx_tv = (TextView) findViewById(R.id.illegalhelp_fwrx_tv);
		jkts_tv = (TextView) findViewById(R.id.illegalhelp_jkts_tv);
		grzx_tv = (TextView) findViewById(R.id.illegalhelp_grzx_tv);
		illegalhelp_countyoutlets_tv = (TextView) findViewById(R.id.illegalhelp_countyoutlets_tv);
		top_back_ib = (ImageButton) findViewById(R.id.motordepartment_top_back_ib);
		top_name_tv = (TextView) findViewById(R.id.motordepartment_top_name_tv);
		// The title bar is shared by several screens, so each one sets its own heading text.
		top_name_tv.setText("帮助");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.illegalhelp_czzn_tv:
			Intent operationoIntent = new Intent(this, IllegaOperationGuideActivity.class);
			startActivity(operationoIntent);
			break;
		case R.id.illegalhelp_fwrx_tv: {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// An empty or null subscriber ID is treated as having no SIM: a message goes to
			// show_message and the method returns without dialing.
			if (TextUtils.isEmpty(tm.getSubscriberId())) {
				show_message("没有SIM卡，无法使用电话拨打功能！");
				return;
			}
			// ACTION_CALL dials at once without the dialer's confirmation step, and Android
			// requires the CALL_PHONE permission for it.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:114"));
			startActivity(callIntent);
		}
			break;
		case R.id.illegalhelp_jkts_tv:
			Intent payintent = new Intent(this, IllegalAboutPayActivity.class);
			startActivity(payintent);
			break;
		case R.id.illegalhelp_countyoutlets_tv:
			Intent countyintent = new Intent(this, CountyOutletsActivity.class);
			startActivity(countyintent);
			break;
		case R.id.illegalhelp_grzx_tv:
			Intent intent = new Intent(this, PersonCenterActivity.class);
			// Started for a result so that onActivityResult can react when that screen reports
			// code 20.
			startActivityForResult(intent, REQUESTCODE_ALERT_PASSWORD);
			break;

		case R.id.motordepartment_top_back_ib:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed and simply finishes, with no result set.
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code and the result code 20 must both match; any other pair leaves this menu
		// open.
		if ((requestCode == REQUESTCODE_ALERT_PASSWORD) && (resultCode == 20)) {
			Log.d("wwq", "sdsds");
			// Passes the same code 20 on before finishing, so the screen that opened this menu
			// gets it in turn.
			this.setResult(20);
			exit();
		}
	}

	public void exit() {
		finish();
	}

}

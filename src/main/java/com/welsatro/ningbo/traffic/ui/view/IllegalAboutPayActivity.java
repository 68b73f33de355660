/*
 * Shows fixed payment notes as plain text and returns result code 40 when it closes, whether by
 * tapping the read label or by the back key. The window feature is requested before super.onCreate
 * and setContentView, so the request comes before any content is added.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

public class IllegalAboutPayActivity extends Activity {

	TextView illegalaboutpay_content_tv;
	TextView tv_readed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegalaboutpay_layout);
		illegalaboutpay_content_tv = (TextView) findViewById(R.id.illegalaboutpay_content_tv);
		tv_readed = (TextView) findViewById(R.id.tv_readed);
		// The notes are written inline here as numbered items separated by blank lines.
		illegalaboutpay_content_tv.setText("1、交通罚没款在线缴款时间为03：00——21：00。\n" + "\n" + "2、客户如需行政处罚决定书请在缴款后六个月内凭决定书号及有效身份证明，到本市任一交通违法处理窗口打印。\n" + "\n"
				+ "3、客户如需代收罚没款票据请在缴款后六个月内通过缴费明细查询，凭处罚决定书号及有效身份证件至工行指定网点打印。\n" + "\n" + "4、如果提示缴款成功后客户再次进行查询，发现仍未缴款时，"
				+ "建议客户查询缴费帐户明细，如果已经成功扣款，不需要重复缴纳，如产生重复缴纳，多缴的款项将在7-15个工作日内退回指定帐户。\n" + "\n" + "5、非现场违法暂时仅支持小型车，出租车等营运车辆除外。\n");
		tv_readed.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Setting the result before finishing is what lets a caller that used
				// startActivityForResult receive 40.
				IllegalAboutPayActivity.this.setResult(40);
				exit();

			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns the same code as the read label, so both exits look alike to the
			// caller.
			setResult(40);
			exit();
			return true;
		}
		return false;
	}

	void exit() {
		finish();
	}
}

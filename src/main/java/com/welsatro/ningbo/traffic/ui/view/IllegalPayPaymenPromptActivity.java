/*
 * Shows the usage notice that must be accepted before logging in and reports the choice to the
 * launching activity as a result code. The agree button sends 20, while the cancel button and the
 * back key send 40; every path then finishes the screen.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

/**
 * 用户须知提示页
 */
public class IllegalPayPaymenPromptActivity extends Activity {
	/**
	 * One listener serves both buttons. IllegalLoginActivity closes itself for any code other than
	 * 20, so only the agree button lets login continue.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paymentprompt_agree_btn: 
				IllegalPayPaymenPromptActivity.this.setResult(20);
				exit();
				break;
			case R.id.paymentprompt_cancel_btn:
				IllegalPayPaymenPromptActivity.this.setResult(40);
				exit();
				break;
			}
		}
	};
	Button paymentprompt_agree_btn;
	Button paymentprompt_cancel_btn;
	/** 详细说明 **/
	TextView paymentprompt_content_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to run before any content is set, which is why it comes ahead of
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentprompt);
		paymentprompt_agree_btn = (Button) this
				.findViewById(R.id.paymentprompt_agree_btn);
		paymentprompt_cancel_btn = (Button) this
				.findViewById(R.id.paymentprompt_cancel_btn);
		paymentprompt_content_tv = (TextView) this
				.findViewById(R.id.paymentprompt_content_tv);

		paymentprompt_agree_btn.setOnClickListener(btnClickListener);
		paymentprompt_cancel_btn.setOnClickListener(btnClickListener);
		paymentprompt_content_tv.setText("1、用户注册及用户操作应由机动车驾驶员本人进行；\n\n"
				+ "2、目前注册仅限持有宁波市车辆管理所核发的机动车驾驶证的驾驶员；\n\n"
				+ "3、注册必须关联机动车驾驶证与手机号码，请确保您申领机动车驾驶证时登记的手机号码与您当前持有手机号码相符。如不相符，请及时至就近交警大队或车辆管理所办理更正手续；\n\n"
				+ "4、用户相关信息泄露或交由他人操作导致的一切后果由用户本人负责；\n\n"
				+ "5、用户应牢记本人机动车驾驶证本年度累积记分情况（清分时间为每年初领时间当天零点），本系统显示机动车驾驶证累积记分值仅供参考（外市、省高速交警部门及下属单位窗口处理电子警察和交通违法现场处理的扣分需隔天才能传至本系统）。\n\n"
				+ "6、新增准驾资格的驾驶证，还应注意实习期间（非本年度累积记分，详见驾驶证副本）记分情况，根据相关法律规定，实习期间记分满12分的，相应新增准驾资格将被注销。\n");
	}

	/**
	 * Only the back key is consumed, and it reports 40 just like cancel. Every other key returns
	 * false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			IllegalPayPaymenPromptActivity.this.setResult(40);
			exit();
			returnBool = true;
		}
		return returnBool;
	}

	void exit() {
		finish();
	}

}

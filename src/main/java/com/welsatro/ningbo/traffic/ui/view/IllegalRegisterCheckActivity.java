/*
 * Second step of registration: requests an SMS code for the phone passed in, runs a resend
 * countdown, and submits the code with the details carried over from IllegalRegisterActivity.
 * onCreate reads the intent extras and fires the first code request, and btnClick handles resend
 * and submit. A background thread ticks once a second and posts to the handler, which alone
 * changes countDownNumber and the resend button on the UI thread. Submission sends either a modify
 * or a register request, chosen by GlobalBean.isAlertInfo; on success either callback copies the
 * details into GlobalBean, sets result 20 and finishes.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistModifyControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalYZMControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegist;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistModify;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalYanzhengma;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class IllegalRegisterCheckActivity extends BaseActivity implements
		 IllegalRegist,IllegalYanzhengma,IllegalRegistModify {

	@InjectView(id = R.id.illegalpay_registercheck_checknum_et)
	private EditText illegalpay_registercheck_checknum_et;

	@InjectView(click = "btnClick", id = R.id.illegalpay_registercheck_resend_btn)
	private TextView illegalpay_registercheck_resend_btn;

	@InjectView(click = "btnClick", id = R.id.illegalpay_registercheck_send_ib)
	private Button illegalpay_registercheck_send_ib;

	/**
	 * Filled once from the intent in onCreate; a missing extra leaves the field null.
	 */
	String name;
	String linkphone;
	String account;
	String password;
	String driverid;
	String driverdocumentid;

	private IllegalYZMControl mYzmControl;
	private IllegalRegistControl mRegistControl;
	private IllegalRegistModifyControl mRegistModifyControl;
	
	private GlobalBean globalBean;
	
	private String smsCheckNumer;// 短信验证码

	private boolean isStartCountDount = false;// 是否开始倒计时
	private int countDownNumber = 0;// 倒计时多少秒，倒数为零
	

	/**
	 * Volatile because the countdown thread reads it in its loop while the UI thread writes it; it
	 * also stops the thread being started twice, which Thread.start would reject.
	 */
	private volatile boolean isCountDownThireadRunning = false;

	private final int SMSCHECKCOUNTDOWN_MSG = 70003;// 发送短信验证码倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegalpay_registrcheck_layout);
		InjectUtil.inject(this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		linkphone = intent.getStringExtra("linkphone");
		account = intent.getStringExtra("account");
		password = intent.getStringExtra("password");
		driverid = intent.getStringExtra("driverid");
		driverdocumentid = intent.getStringExtra("driverdocumentid");

		mRegistControl = new IllegalRegistControl(
				IllegalRegisterCheckActivity.this);
		mYzmControl = new IllegalYZMControl(IllegalRegisterCheckActivity.this);
		mRegistModifyControl = new IllegalRegistModifyControl(IllegalRegisterCheckActivity.this);
		globalBean = GlobalBean.getInstance();
		// The first code is requested as soon as the screen opens, using the phone from the
		// intent.
		mYzmControl.doGetYZMRequest(linkphone, "");
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the loop, interrupt wakes the thread from its sleep so it sees
		// the flag, and pending ticks are dropped so the handler no longer touches the button.
		isCountDownThireadRunning = false;
		smsCheckCountDown.interrupt();
		handler.removeMessages(SMSCHECKCOUNTDOWN_MSG);
		super.onDestroy();
	}

	// 按钮点击事件
	public void btnClick(View v) {
		switch (v.getId()) {
		// 重发验证码
		case R.id.illegalpay_registercheck_resend_btn:
			// Resend repeats the request made in onCreate; the countdown restarts only if the
			// server answers with code 0.
			show_prossdialog("请求验证码");
			mYzmControl.doGetYZMRequest(linkphone, "");
			break;
		// 提交短信验证码
		case R.id.illegalpay_registercheck_send_ib:
			smsCheckNumer = illegalpay_registercheck_checknum_et.getText()
					.toString();
			// Only an empty field is caught here; any non-empty text is sent as is, with no length
			// check.
			if (smsCheckNumer == null || smsCheckNumer.length() <= 0) {
				show_message("请输入短信验证码");
			} else {
				show_prossdialog("正在请求...");
				// IllegalRegisterActivity sets isAlertInfo to false before opening this screen,
				// which selects the register branch; the modify branch sends GlobalBean's
				// accountNo in two positions and no password.
				if(globalBean.isAlertInfo)//修改
				{
					mRegistModifyControl.doRegistModifyRequest(globalBean.citiId,
							"11", linkphone, globalBean.accountNo, driverdocumentid,
							driverid, name, globalBean.accountNo,
							smsCheckNumer, account);
				}else {
					// Compared with the modify call, this one passes empty strings where accountNo
					// went, '10' instead of '11' as the second argument, and the password as the
					// last argument.
					mRegistControl.doRegistRequest(globalBean.citiId,
							"10", linkphone, "", driverdocumentid,
							driverid, name, "",
							smsCheckNumer, account, password);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRegistResult(BaseResult mBaseResult) {
		cancel_prossdialog();
		switch (mBaseResult.ReturnCode) {
		//成功
		case 0:
			
			// This local shadows the globalBean field; both come from GlobalBean.getInstance().
			GlobalBean globalBean = GlobalBean.getInstance();
			
			globalBean.name = name;
			globalBean.linkphone = linkphone;
			globalBean.account= account;
			globalBean.driverid = driverid;
			globalBean.driverdocumentid = driverdocumentid;
			// IllegalRegisterActivity waits for result 20 to close itself, so setResult comes
			// before finish, which delivers the result.
			setResult(20);
			show_message(mBaseResult.ReturnMessage);
			finish();
			break;

		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onGetYZMResult(BaseResult mBaseResult) {
		cancel_prossdialog();
		
		switch (mBaseResult.ReturnCode) {
		//验证码请求成功
		case 0:
			show_message("注意查收短信验证码");
			// Starting at 59, the handler subtracts one per tick, so the button reads 重发(58) after
			// about a second and is re-enabled with plain text once the count reaches 0, roughly
			// 59 seconds later.
			countDownNumber = 59;
			illegalpay_registercheck_resend_btn.setEnabled(false);
			illegalpay_registercheck_resend_btn
					.setText("重发" + "(" + countDownNumber + ")");
			isStartCountDount = true;
			if (!isCountDownThireadRunning) {// 表示是第一次开始这个倒计时线程,必须判断，否则如果用户质疑点击再次获取验证码，会多线程
				isCountDownThireadRunning = true;
				smsCheckCountDown.start();
			}
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}

	// 发送短信验证码倒计时
	Thread smsCheckCountDown = new Thread() {

		@Override
		public void run() {
			super.run();
			// The loop runs until onDestroy clears the flag; between countdowns it keeps waking
			// each second but posts nothing while isStartCountDount is false, which is how a later
			// resend reuses the same thread.
			while (isCountDownThireadRunning) {
				try {
					Thread.sleep(1000);
					if (isStartCountDount) {
						handler.sendEmptyMessage(SMSCHECKCOUNTDOWN_MSG);
					}
				} catch (InterruptedException e) {
					// An interrupt from onDestroy lands here; the loop then sees the cleared flag
					// and exits.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Built in a field initializer on the UI thread, so handleMessage runs on the main looper and
	 * may update the button; the countdown thread only sends messages.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 更新短信验证码时间
			if (SMSCHECKCOUNTDOWN_MSG == msg.what) {
				countDownNumber--;
				// Reaching 0 stops further ticks and re-enables resend; the next successful code
				// request sets the count back to 59.
				if (countDownNumber == 0) {
					isStartCountDount = false;
					illegalpay_registercheck_resend_btn.setText("重发");
					illegalpay_registercheck_resend_btn.setEnabled(true);
				} else {
					illegalpay_registercheck_resend_btn.setText("重发" + "("
							+ countDownNumber + ")");
				}
			}
		};
	};

	@Override
	public void onRegistModifyResult(BaseResult mBaseResult) {
		cancel_prossdialog();
		switch (mBaseResult.ReturnCode) {
		//成功
		case 0:
			
			// Same success handling as onRegistResult, so either path leaves the same details in
			// GlobalBean and ends with result 20.
			GlobalBean globalBean = GlobalBean.getInstance();
			
			globalBean.name = name;
			globalBean.linkphone = linkphone;
			globalBean.account= account;
			globalBean.driverid = driverid;
			globalBean.driverdocumentid = driverdocumentid;
			setResult(20);
			show_message(mBaseResult.ReturnMessage);
			finish();
			break;

		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}

}

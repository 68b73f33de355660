/*
 * Implements a registration screen: the user enters a name and an 11-digit phone number, taps the
 * code row to have the server text a verification code, then types the 6-digit code and submits.
 * Both server calls go through HttpNetZhuCe with this activity as the callback, and performDone
 * tells their replies apart by request type 101 (send code) or 102 (register). A successful
 * registration starts a login through LoginResultControl, and onLoginResult stores the result
 * globally and opens YuYueFuWuActivity. The validation methods copy the trimmed inputs into fields
 * that the request builders then read, so validation must pass before the parameter maps are
 * filled.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.control.OpenMemberControl;
import com.welsatro.ningbo.traffic.ui.control.SendMessageControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.network.HttpNetZhuCe;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 功能描述：手机验证界面设计
 */
public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener,
		ILoginResult, PerformCallBack {
	@InjectView(id = R.id.ll_yuyue_title)
	private LinearLayout ll_yuyue_title;
	@InjectView(id = R.id.tv_yuyue_title)
	private TextView tv_yuyue_title;
	@InjectView(id = R.id.btn_yuyue_search)
	private Button btn_yuyue_search;// 自定义标题栏右上角按钮回退

	@InjectView(id = R.id.et_username)
	private EditText et_username;
	@InjectView(id = R.id.et_phonenumber)
	private EditText et_phonenumber;

	@InjectView(id = R.id.et_phonecode)
	private EditText et_phonecode;
	@InjectView(id = R.id.tv_phonecode)
	private TextView tv_phonecode;
	@InjectView(id = R.id.ll_phonecode)
	private LinearLayout ll_phonecode;

	@InjectView(id = R.id.btn_zhuce)
	private Button btn_zhuce;

	private TimingCount mTimingCount;// 发送短信之后的倒计时

	private String mNmae;// 姓名
	private String mPhoneNumber;// 手机号码
	/**
	 * Set to true only by DynamicReceiver, when an incoming message contains mMessageKey and
	 * arrived within mMessageEffectiveTime of mSendMessageTime.
	 */
	private boolean isTheMachinePhone = false;// 发送短信时的手机和接收短信时的手机是不是一台设备
	private long mSendMessageTime = 0;// 发送短信的时间记录
	private final String mMessageKey = "宁波天翼看交通";
	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, compared against the gap between SMS timestamps.
	 */
	private final int mMessageEffectiveTime = 5 * 60 * 1000;// 5分钟

	private LoginResultControl mLoginResultControl;

	private String mCheckCode;
	private SendMessageControl mSendMessageControl;
	private OpenMemberControl mOpenMemberControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_check);
		// Injection must follow setContentView so that the @InjectView ids resolve in the inflated
		// layout, and must precede initView, which dereferences the injected fields.
		InjectUtil.inject(this);
		initView();
		initAction();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void initView() {
		tv_yuyue_title.setText("注册");
		btn_yuyue_search.setVisibility(View.GONE);
	}

	public void initAction() {
		ll_yuyue_title.setOnClickListener(this);
		ll_phonecode.setOnClickListener(this);
		btn_zhuce.setOnClickListener(this);
	}

	public void initData() {
		// The control gets this activity as its ILoginResult, so the outcome of doLoginRequest
		// comes back through onLoginResult.
		mLoginResultControl = new LoginResultControl(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yuyue_title:
			finish();
			break;
		case R.id.ll_phonecode:
			// Besides validating, onCheckPhoneNumber fills mPhoneNumber, which is read when the
			// map is built below.
			if (onCheckPhoneNumber()) {
				// Removing the listener and greying the label blocks repeat taps while the request
				// is pending; performDone case 101 reattaches both when it gets a non-null result.
				ll_phonecode.setOnClickListener(null);
				tv_phonecode.setTextColor(getResources().getColor(R.color.gray));
				Map<String, Object> message_params = new HashMap<String, Object>();
				message_params.put("PhoneType", 0);
				String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
				// A missing IMSI or device id is sent as an empty string, never as null.
				if (imsi == null) {
					imsi = "";
				}
				message_params.put("Imsi", imsi);
				String deviceid = CommonSharedPrefer.getDeviceID(mContext);
				if (deviceid == null) {
					deviceid = "";
				}
				message_params.put("DeviceId", deviceid);
				message_params.put("PhoneNumber", mPhoneNumber);
				HttpNetZhuCe netWork = new HttpNetZhuCe(this, this);
				netWork.setObject(new BaseResult());
				// This type is handed back as requesttype, so the reply lands in case 101 of
				// performDone.
				netWork.setType(101);
				netWork.doRequest(
						"http://traffic.example:8070/app3/services/BaseDataService/sendmessage",
						message_params);
			}
			break;
		case R.id.btn_zhuce:
			// Because of short-circuiting, the code field is checked only after the name and phone
			// pass, so each tap shows at most one error.
			if (onCheckPhoneNumber() && onCheckUserInfo()) {
				Map<String, Object> member_params = new HashMap<String, Object>();
				member_params.put("PhoneType", 0);
				String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
				if (imsi == null) {
					imsi = "";
				}
				member_params.put("Imsi", imsi);
				String deviceid = CommonSharedPrefer.getDeviceID(mContext);
				if (deviceid == null) {
					deviceid = "";
				}
				member_params.put("DeviceId", deviceid);
				member_params.put("ClientType", 1);
				member_params.put("UserName", mNmae);
				member_params.put("Tel", mPhoneNumber);
				member_params.put("IdentifyNumber", mCheckCode);
				HttpNetZhuCe netWork = new HttpNetZhuCe(this, this);
				netWork.setObject(new BaseResult());
				netWork.setType(102);
				netWork.doRequest(
						"http://traffic.example:8070/app3/services/BaseDataService/postregisterinfo",
						member_params);
			}
			break;
		}
	}

	/**
	 * Checks the name, then a non-empty phone, then a length of exactly 11 characters, stopping at
	 * the first failure with a message and focus on that field. For example, "1381234567" has 10
	 * characters and is rejected by the length check. Only the length is tested, not whether the
	 * characters are digits. The fields are stored only when all checks pass.
	 */
	private boolean onCheckPhoneNumber() {
		boolean ret = false;
		String phonenumber = "";
		if (et_username.getText() != null) {
			if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
				this.show_message("请输入姓名！");
				et_username.requestFocus();
				return ret;
			}
		}
		if (et_phonenumber.getText() != null) {
			String number = et_phonenumber.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				this.show_message("请输入手机号码！");
				et_phonenumber.requestFocus();
				return ret;
			} else {
				phonenumber = number;
			}
		}
		// If getText returned null, phonenumber stays "" and fails here with length 0.
		if (phonenumber.length() != 11) {
			this.show_message("请输入11位有效手机号码！");
			et_phonenumber.requestFocus();
			return ret;
		} else {
			mNmae = et_username.getText().toString().trim();// 姓名
			mPhoneNumber = phonenumber;// 手机号码
			ret = true;
		}
		return ret;
	}

	/**
	 * Requires a trimmed code of exactly 6 characters; only then is mCheckCode set for the
	 * registration request.
	 */
	private boolean onCheckUserInfo() {
		boolean ret = false;
		if (et_phonecode.getText() != null) {
			if (TextUtils.isEmpty(et_phonecode.getText().toString().trim())) {
				this.show_message("请输入您收到的验证码！");
				et_phonecode.requestFocus();
				return ret;
			}
		}
		String checkcode = et_phonecode.getText().toString().trim();
		if (checkcode.length() != 6) {
			this.show_message("请输入6位有效验证码！");
			et_phonecode.requestFocus();
			return ret;
		} else {
			mCheckCode = checkcode;
			ret = true;
		}
		return ret;
	}

	private final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private IntentFilter intentFilter = new IntentFilter(SMS_ACTION);
	/**
	 * Receives SMS_RECEIVED broadcasts, matched by intentFilter, and uses them to tell whether the
	 * code message reached this device.
	 */
	private DynamicReceiver dynamicReceiver = new DynamicReceiver();

	class DynamicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SMS_ACTION.equals(action)) {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					// Each raw PDU in the bundle's "pdus" array is decoded into an SmsMessage.
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					for (SmsMessage message : messages) {
						String msg = message.getMessageBody();
						message.getOriginatingAddress();
						long sendMessageTime = message
								.getTimestampMillis();
						// A message counts only if the key appears after its first character and
						// it arrived within five minutes. For example, sent at T and received at T
						// + 240000 gives 240000 < 300000, so it matches; T + 360000 does not.
						if (!TextUtils.isEmpty(msg)
								&& msg.indexOf(mMessageKey) > 0) {
							// 5分钟失效
							if (sendMessageTime - mSendMessageTime < mMessageEffectiveTime) {
								isTheMachinePhone = true;
							}
						}
					}
				}
			}
		}
	}

	// 发送验证码、身份验证注册的回调
	public void performDone(Object object, int requesttype) {
		// A null reply object gives a null mBaseResult, which falls into the busy-service branch.
		BaseResult mBaseResult = (BaseResult) object;
		switch (requesttype) {
		case 101:// 发送验证码
			if (mBaseResult != null) {
				ll_phonecode.setOnClickListener(this);
				tv_phonecode
						.setTextColor(getResources().getColor(R.color.white));
				// Codes 0 and 1 both just display the server's message; any other code shows
				// nothing.
				switch (mBaseResult.ReturnCode) {
				case 0:// OK
					show_message(mBaseResult.ReturnMessage);
					break;
				case 1:// Failed
					this.show_message(mBaseResult.ReturnMessage);
					break;
				}
			} else {
				this.show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		case 102:// 身份验证注册
			if (mBaseResult != null) {
				switch (mBaseResult.ReturnCode) {
				case 0:// OK
					show_message(mBaseResult.ReturnMessage);
					// Successful registration logs in at once; its result arrives in
					// onLoginResult.
					mLoginResultControl.doLoginRequest();
					break;
				case 1:// Failed
					this.show_message(mBaseResult.ReturnMessage);
					break;
				}
			} else {
				this.show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		}
	}

	/**
	 * A CountDownTimer whose tick and finish callbacks do nothing.
	 */
	class TimingCount extends CountDownTimer {

		public TimingCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true for the back key consumes it after finish; other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 尝试登录的结果
	@Override
	public void onLoginResult(LoginResult mLoginResult) {
		if (mLoginResult != null) {
			switch (mLoginResult.LoginStatue) {
			case 0:// OK
				/**
				 * 成功登陆以后会自动进到预约服务界面，不需要进入预约首页
				 */
				GlobalBean.getInstance().loginResult = mLoginResult;
				// Navigation happens only when PhoneNumber is non-empty. Otherwise the login
				// result is still stored globally, but the screen stays open and shows no message.
				if (mLoginResult.PhoneNumber != null
						&& mLoginResult.PhoneNumber.length() > 0) {
					intent = new Intent(this, YuYueFuWuActivity.class);
					GlobalBean.getInstance().yuyue = 1;
					GlobalBean.getInstance().typeIdOne = "1";
					GlobalBean.getInstance().phoneNumber = mLoginResult.PhoneNumberContact;
					// Saves the contact number under the "PhoneNumber" key so it outlasts this
					// activity.
					CommonSharedPrefer.put(this, "PhoneNumber",
							mLoginResult.PhoneNumberContact);
					startActivity(intent);
					finish();
				}
				break;
			case 1:// Failed
				this.show_message(mLoginResult.ReturnMessage);
				break;
			}
		} else {
			this.show_message("服务目前繁忙，请稍后再试!");
		}
	}

	// 查询实时天气的结果
	@Override
	public void onWheatherForeCast(WeatherForeCast mWheatherForeCast) {

	}
}

/*
 * Runs the member screen where the user enters a nickname, a phone number and an SMS code, then
 * registers or changes their details. Button clicks in onBtnClick send HttpNetWork requests, and
 * the replies come back to performDone under the type set on each request: 0 for the code request
 * and 1 for registration. Once a code is sent, a background thread posts one message per second to
 * handler, which counts down the resend label; the two countdown flags are shared between that
 * thread and the UI thread. Form drafts are copied into GlobalBean on pause and destroy and
 * restored by initView. A "cancle" event listener, registered in onResume and removed in onStop,
 * resets the form after the account is deregistered.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.MemberRegist;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 个人中心注册
 */
public class PersonRegist extends BaseTittleActivity implements PerformCallBack, ILoginResult{

    @InjectView(id = R.id.title_text)
    private TextView title_text;
    @InjectView(id = R.id.et_name)
    private EditText et_name;
    @InjectView(id = R.id.et_tel)
    private EditText et_tel;
    @InjectView(id = R.id.et_yanzhengma)
    private EditText et_yanzhengma;
    @InjectView(click = "onBtnClick", id = R.id.rl_anquanbao)
    private RelativeLayout rl_anquanbao;
    @InjectView(click = "onBtnClick", id = R.id.tv_get_yanzhengma)
    private TextView tv_get_yanzhengma;
    @InjectView(click = "onBtnClick", id = R.id.bt_regist)
    private Button bt_regist;
    @InjectView(click = "onBtnClick", id = R.id.ib_back)
    private ImageButton ib_back;
    /**
     * The view with id tv_park_area serves as the deregister button; its click case in onBtnClick
     * opens PersonCancel.
     */
    @InjectView(click = "onBtnClick", id = R.id.tv_park_area)//此为取消
    private TextView tv_cancel;
    /**
     * Filled by InjectUtil.inject in onCreate, so onResume relies on onCreate having run first.
     */
    @Inject EventBus eventBus;

    /**
     * 进入来源，决定注册成功后的跳转
     */
    private int from;
    /**
     * The thread posts ticks only while this is true. It becomes true when a code is sent, and
     * false when the count reaches 0 or the "cancle" event reverts the screen to register mode.
     */
    private boolean isStartCountDount = false;
    /**
     * Seconds left before the code can be requested again. performDone sets it to 59 and handler
     * lowers it by one per tick.
     */
    private int countDownNumber = 0;
    /**
     * Volatile because the UI thread writes it and the countdown thread reads it as its loop
     * condition; setting it false ends the thread.
     */
    private volatile boolean isCountDownThireadRunning = false;
    /**
     * Message code passed from the countdown thread to handler, and removed from the queue in
     * onDestroy.
     */
    private final int SMSCHECKCOUNTDOWN_MSG = 70003;

    private LoginResultControl mLoginResultControl;//登录接口

    private String mFlag = "";
    private String mLevel = "";
    /**
     * 短信验证码倒计时
     */
    Thread smsCheckCountDown = new Thread() {
        // The thread idles between countdowns and does not exit. It posts only when
        // isStartCountDount is set, so one thread serves every countdown.
        public void run() {
            super.run();
            while (isCountDownThireadRunning) {
                try {
                    // Sleeping one second per pass gives the countdown its pace. A tick comes up
                    // to a second after the countdown starts, because the loop does not line up
                    // with when it began.
                    Thread.sleep(1000L);// 每秒检查一次
                    if (isStartCountDount) {
                        handler.sendEmptyMessage(SMSCHECKCOUNTDOWN_MSG);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy lands here; the loop then reads the flag, which
                    // is already false, and exits.
                    e.printStackTrace();
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.geren_regist);
        // Must run after setContentView, because the injected views are looked up in that layout,
        // and before initView, which uses them.
        InjectUtil.inject(this);
        mLoginResultControl = new LoginResultControl(this);
        // Defaults to -1 when no extra is given; then no navigation branch matches and a
        // successful registration stays on this screen.
        from =this.getIntent().getIntExtra("from", -1);
        initView();
    }

    /**
     * Logged-in values take priority over saved drafts. A known phone puts the screen in modify
     * mode: the button reads 修改 and the deregister button is shown.
     */
    private void initView(){
        title_text.setText("会员");
        tv_cancel.setText("注销");
        if (!TextUtils.isEmpty(GlobalBean.getInstance().userName)) {
            et_name.setText(GlobalBean.getInstance().userName);
        }else{
            et_name.setText(GlobalBean.getInstance().mRegistName);
        }
        if (!TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)) {
            et_tel.setText(GlobalBean.getInstance().phoneNumber);
            bt_regist.setText("修改");
            tv_cancel.setVisibility(View.VISIBLE);
        }else{
            tv_cancel.setVisibility(View.GONE);
            et_tel.setText(GlobalBean.getInstance().mRegistPhone);
            bt_regist.setText("注册");
        }
        et_yanzhengma.setText(GlobalBean.getInstance().mRegistYanZhenMa);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the loop, wake the thread from its sleep, then drop queued ticks so handler does
        // not update views after destroy.
        isCountDownThireadRunning = false;
        smsCheckCountDown.interrupt();
        handler.removeMessages(SMSCHECKCOUNTDOWN_MSG);
        // Also saved here so the drafts survive when the activity is destroyed without a later
        // pause.
        GlobalBean.getInstance().mRegistPhone = et_tel.getText().toString();
        GlobalBean.getInstance().mRegistName = et_name.getText().toString();
        GlobalBean.getInstance().mRegistYanZhenMa = et_yanzhengma.getText().toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so that initView restores the typed values when the screen is
        // opened again.
        GlobalBean.getInstance().mRegistPhone = et_tel.getText().toString();
        GlobalBean.getInstance().mRegistName = et_name.getText().toString();
        GlobalBean.getInstance().mRegistYanZhenMa = et_yanzhengma.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyed by the class's simple name so that onStop can remove exactly this listener.
        eventBus.registerListener("cancle", PersonRegist.class.getSimpleName(), new OnEventListener() {
            @Override
            public Boolean doInUI(Event event) {
                super.doInUI(event);
                // If no logged-in name remains, all three fields are cleared, not only the name.
                if (!TextUtils.isEmpty(GlobalBean.getInstance().userName)) {
                    et_name.setText(GlobalBean.getInstance().userName);
                }else{
                    et_name.setText("");
                    et_tel.setText("");
                    et_yanzhengma.setText("");
                }
                if (!TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)) {
                    et_tel.setText(GlobalBean.getInstance().phoneNumber);
                    bt_regist.setText("修改");
                    tv_cancel.setVisibility(View.VISIBLE);
                }else{
                    tv_cancel.setVisibility(View.GONE);
                    et_tel.setText("");
                    bt_regist.setText("注册");
                    // Stops the ticks and re-enables the code button. countDownNumber is left as
                    // it is, because the next successful send resets it to 59.
                    isStartCountDount = false;
                    tv_get_yanzhengma.setEnabled(true);
                    tv_get_yanzhengma.setText("获取验证码");
                }
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregisterListener("cancle", PersonRegist.class.getSimpleName());
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
		case R.id.tv_get_yanzhengma://请求短信
			String phoneNumber = et_tel.getText().toString();
			// With an empty phone field, no request is sent and only a prompt is shown.
			if(!TextUtils.isEmpty(phoneNumber)){
				show_prossdialog("请求验证码...");
				Map<String, Object> message_params = new HashMap<String, Object>();
				message_params.put("PhoneType", 0);
				message_params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				message_params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
				message_params.put("PhoneNumber", phoneNumber);
				// BusnessType "3" is sent when a phone is already registered (modify), and "1" for
				// a new registration.
				if(!TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)) {//已登记手机号码
					message_params.put("BusnessType", "3");
				} else {
					message_params.put("BusnessType", "1");
				}
				HttpNetWork httpNetWork = new HttpNetWork(this, this);
				httpNetWork.setObject(new BaseResult());
				// Type 0 sends the reply to the code branch of performDone.
				httpNetWork.setType(0);
				httpNetWork.doRequest("http://traffic-service.example:8070/app3/services/BaseDataService/sendmessage",
						message_params, false);
			} else {
				show_message("请填写手机号码");
			}
			break;
		case R.id.rl_anquanbao://车辆安全保
            if(TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)){
                show_message("请先进行会员注册");
            } else {
                Intent intent = new Intent(this, DaiJiaAnquanbaoActivity.class);
                startActivity(intent);
            }
			break;
		case R.id.bt_regist://注册
            String username = et_name.getText().toString();
            String tel = et_tel.getText().toString();
            String yanzhengma = et_yanzhengma.getText().toString();
            // Checks run in field order, so only the first empty field is reported.
            if(TextUtils.isEmpty(username)){
                show_message("请填写昵称");
            } else if(TextUtils.isEmpty(tel)){
                show_message("请填写手机号码");
            } else if(TextUtils.isEmpty(yanzhengma)){
                show_message("请填写验证码");
            } else {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
                params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
                // Flag "0" registers and "1" modifies, chosen by whether GlobalBean already holds
                // a phone.
                if(TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)){//手机号码为空 注册
                    params.put("Flag", "0");
					mFlag = "0";
				}else{//手机号码不为空 修改信息
					mFlag = "1";
                    params.put("Flag","1");
                }
                params.put("UserName", username);
                params.put("Tel", tel);
                params.put("IdentifyNumber", yanzhengma);
                params.put("IsSync", "1");
                params.put("mLevel", mLevel);
                HttpNetWork netWork = new HttpNetWork(this, this);
                netWork.setObject(new MemberRegist());
                // Type 1 sends the reply to the registration branch of performDone.
                netWork.setType(1);
                netWork.doRequest("http://traffic-service.example:8070/app3/services/BaseDataService/memberRegist", params,
                        true);

            }
			break;
		case R.id.tv_park_area: //进入注销页
            Intent intent = new Intent(this, PersonCancel.class);
            startActivity(intent);
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
    }

    @Override
    public void performDone(Object result, int type) {
        // Dispatches on the type set on the HttpNetWork request. A null result in either branch
        // shows the busy message.
        switch (type) {
		case 0: //获取验证码
			// Only the code request opens a progress dialog, so only this branch closes one.
			cancel_prossdialog();
            BaseResult yzmResult = (BaseResult) result;
			if(yzmResult!=null){
				if(yzmResult.ReturnCode==0){
					show_message("短信验证码已发送,请注意查收");
					//开始倒计时
					countDownNumber = 59;
					// Disabling the view blocks repeat requests until handler counts down to 0 and
					// enables it again.
					tv_get_yanzhengma.setEnabled(false);
					tv_get_yanzhengma.setText("重发(" + 59 + ")");
					isStartCountDount = true;
					// Thread.start can be called only once, so later countdowns reuse the running
					// thread by setting isStartCountDount alone.
					if (!isCountDownThireadRunning) {
						isCountDownThireadRunning = true;
						smsCheckCountDown.start();
					}
				} else {
					//弹出错误框
					show_message(yzmResult.ReturnMessage);
				}
			} else {
				//弹出错误提示框
				show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		case 1: //注册结果
			MemberRegist memberRegist = (MemberRegist) result;
			if(memberRegist!=null){
				if(memberRegist.ReturnCode==0){
                    show_message(memberRegist.ReturnMessage);
                    //将登录账号、手机号码放入本地
                    if (TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber)) {
						//如果之前没有登录手机号码则由于需要使用该字段 所以为全局变量赋值
						GlobalBean.getInstance().loginResult.PhoneNumber = et_tel.getText().toString();
					}
                    //备用联系号码
					GlobalBean.getInstance().loginResult.PhoneNumberContact = et_tel.getText().toString();
                    // Now that GlobalBean holds a phone, later requests go out in modify mode
                    // (Flag "1", BusnessType "3"), and other screens' membership checks pass.
                    GlobalBean.getInstance().phoneNumber = et_tel.getText().toString();
                    GlobalBean.getInstance().userName = et_name.getText().toString();
                    CommonSharedPrefer.put(this, "PhoneNumber", et_tel.getText().toString());

                    // Clears the used code so that initView does not restore it next time.
                    GlobalBean.getInstance().mRegistYanZhenMa = "";
                    et_yanzhengma.setText(GlobalBean.getInstance().mRegistYanZhenMa);
                    // from chooses what follows success: 0 closes the screen, 1 opens
                    // YuYueFuWuActivity, 2 opens DaiJiaMainActivity.
                    if (from == 0) {
						finish();
					} else if (from == 1) {
						// These GlobalBean values are set before YuYueFuWuActivity is started.
						GlobalBean.getInstance().yuyue = 1;
                        GlobalBean.getInstance().typeIdOne = "1";
						Intent intent = new Intent(this, YuYueFuWuActivity.class);
						startActivity(intent);
						this.finish();
                    } else if (from == 2) {
                        Intent intent = new Intent(this, DaiJiaMainActivity.class);
                        startActivity(intent);
                        this.finish();
					}
				} else {
                    show_message(memberRegist.ReturnMessage);
				}
			} else {
				//弹出错误提示框
				show_message("服务目前繁忙，请稍后再试!");
			}
				break;
			}
    }

    /**
     * 短信验证码倒计时消息
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case SMSCHECKCOUNTDOWN_MSG:
				// Worked example: after a send the count is 59, so the first tick shows 重发(58) and
				// the 59th tick reaches 0.
				countDownNumber--;
				// At 0, clearing isStartCountDount stops the ticks, although the thread keeps
				// looping, and the button reads 重发 and is enabled again.
				if(countDownNumber==0) {
					isStartCountDount = false;
					tv_get_yanzhengma.setEnabled(true);
					tv_get_yanzhengma.setText("重发");
				} else {
					tv_get_yanzhengma.setText("重发("+countDownNumber+")");
				}
				break;
			}
        }
    };

    @Override
    public void onLoginResult(LoginResult mLoginResult) {
        // LoginStatue 0 stores the login globally, 1 shows the server message, and any other value
        // does nothing.
        if(mLoginResult!=null){
            switch (mLoginResult.LoginStatue) {
            case 0:
				GlobalBean.getInstance().loginResult = mLoginResult;//登陆结果为全局变量赋值
				// The global phone number is taken from PhoneNumberContact, not PhoneNumber.
				GlobalBean.getInstance().phoneNumber = mLoginResult.PhoneNumberContact;
				GlobalBean.getInstance().userName = mLoginResult.LoginName;
                CommonSharedPrefer.put(this, "PhoneNumber", mLoginResult.PhoneNumberContact);

                // Navigation takes place only when the login carries a non-empty PhoneNumber;
                // otherwise the data is stored and the screen stays.
                if (mLoginResult.PhoneNumber != null
                        && mLoginResult.PhoneNumber.length() > 0) {
                    //登录结果成功后，才能让用户进入模块
                    if (from == 0) {
                        this.finish();
                    } else if (from == 1) {
                        GlobalBean.getInstance().yuyue = 1;
                        GlobalBean.getInstance().typeIdOne = "1";
                        Intent intent = new Intent(this, YuYueFuWuActivity.class);
                        startActivity(intent);
                        this.finish();
                    } else if (from == 2) {
                        Intent intent = new Intent(this, DaiJiaMainActivity.class);
                        startActivity(intent);
                        this.finish();
                    }
					
                }
                break;
            case 1:
                show_message(mLoginResult.ReturnMessage);
                break;
			}
        } else {
            show_message("服务目前繁忙，请稍后再试!");
        }
    }

    @Override
	public void onWheatherForeCast(WeatherForeCast mWheatherForeCast) {
		
	}

}

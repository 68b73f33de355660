/*
 * Lets a user cancel the membership tied to a phone number. The phone field is prefilled from the
 * global login result, or from what was typed on an earlier visit; a verification code is
 * requested over HTTP, then a second request sends the phone and code. Both replies arrive in
 * performDone, told apart by the type number set on each HttpNetWork (0 for the code, 1 for
 * cancellation). A sent code starts a 59-second countdown: a background thread ticks once a
 * second, and the handler decrements the counter and relabels the resend view. A successful
 * cancellation clears stored account data from GlobalBean, shared preferences and
 * DaiJiaPerference, fires "cancle" and closes the screen.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.control.MessageControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaPerference;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IMessageActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PersonCancel extends BaseTittleActivity implements PerformCallBack, ILoginResult, IMessageActivity {
    /**
     * Bound by InjectUtil.inject in onCreate; the click attribute routes taps on this button, the
     * resend label and the cancel button to onBtnClick by method name.
     */
    @InjectView(click = "onBtnClick", id = R.id.ib_back)
    private ImageButton ib_back;
    @InjectView(id = R.id.title_text)
    private TextView title_text;
    /**
     * Filled by the IoC container during InjectUtil.inject; used to fire "cancle" after a
     * successful cancellation or login.
     */
    @Inject
    private EventBus eventBus;

    @InjectView(id = R.id.et_tel)
    private EditText et_tel;

    @InjectView(id = R.id.et_yanzhengma)
    private EditText et_yanzhengma;
    @InjectView(click = "onBtnClick", id = R.id.tv_get_yanzhengma)
    private TextView tv_get_yanzhengma;
    @InjectView(click = "onBtnClick", id = R.id.bt_cancel)
    private Button bt_cancel;

    private LoginResultControl mLoginResultControl;
    private MessageControl mMessageControl;
    private ProgressDialog m_pDialog;
    /**
     * isStartCountDount decides whether ticks post messages, countDownNumber holds the seconds
     * left, and isCountDownThireadRunning keeps the ticker loop alive and makes sure the thread is
     * started once.
     */
    private boolean isStartCountDount = false;
    private int countDownNumber = 0;
    private boolean isCountDownThireadRunning = false;
    /**
     * The what value of countdown messages, also used in onDestroy to drop pending ticks.
     */
    private final int SMSCHECKCOUNTDOWN_MSG = 70003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geren_cancel);
        // Must run before any injected view is touched, or title_text and the fields below would
        // still be null.
        InjectUtil.inject(this);
        // Both controls are given this activity as their callback target, hence the ILoginResult
        // and IMessageActivity methods below.
        mLoginResultControl = new LoginResultControl(this);
        mMessageControl = new MessageControl(this);
        title_text.setText("注销");

        // The logged-in phone number wins; otherwise the number saved by onDestroy on an earlier
        // visit is shown.
        if (!TextUtils.isEmpty(GlobalBean.getInstance().loginResult.PhoneNumber)) {
            et_tel.setText(GlobalBean.getInstance().loginResult.PhoneNumber);
        } else {
            et_tel.setText(GlobalBean.getInstance().mCanclePhone);
        }

        // The code typed on an earlier visit is restored too, so leaving and returning keeps the
        // form.
        et_yanzhengma.setText(GlobalBean.getInstance().mCancleYanZhenMa);
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.tv_get_yanzhengma:
                String phoneNumber = et_tel.getText().toString();
                // An empty number is rejected before any dialog or request, so the spinner only
                // appears when a request is actually sent.
                if (TextUtils.isEmpty(phoneNumber)) {
                    show_message("请填写手机号码");
                } else {
                    show_prossdialog1("请求验证码...");
                    Map<String, Object> message_params = new HashMap<String, Object>();
                    message_params.put("PhoneType", 0);
                    message_params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
                    message_params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
                    message_params.put("PhoneNumber", phoneNumber);
                    message_params.put("BusnessType", "2");
                    HttpNetWork httpNetWork = new HttpNetWork(this, this);
                    httpNetWork.setObject(new BaseResult());
                    // Type 0 routes the reply to the verification-code branch of performDone,
                    // parsed into a BaseResult.
                    httpNetWork.setType(0);
                    httpNetWork.doRequest("http://traffic-api.example:8070/portal3/services/BaseDataService/sendmessage",
                            message_params, false);
                }

                break;
            case R.id.bt_cancel:
                String tel = et_tel.getText().toString();
                String yanzhengma = et_yanzhengma.getText().toString();
                // Each empty field stops the handler with its own prompt; no request is made until
                // both are filled.
                if (TextUtils.isEmpty(tel)) {
                    show_message("请填写手机号码");
                    return;
                }

                if (TextUtils.isEmpty(yanzhengma)) {
                    show_message("请填写验证码");
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
                params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
                params.put("Tel", tel);
                params.put("IdentifyNumber", yanzhengma);

                HttpNetWork netWork = new HttpNetWork(this, this);
                netWork.setObject(new BaseResult());
                // Type 1 routes the reply to the cancellation branch of performDone.
                netWork.setType(1);
                netWork.doRequest("http://traffic-api.example:8070/portal3/services/BaseDataService/memberCancel",
                        params, true);

                break;
        }
    }

    @Override
    public void performDone(Object object, int type) {
        switch (type) {
            case 0:
                // The spinner is closed before the result is inspected, so it goes away on
                // success, error and null alike; a null result is shown as a busy message.
                cancel_prossdialog1();
                BaseResult yzmResult = (BaseResult) object;
                if (yzmResult != null) {
                    if (yzmResult.ReturnCode == 0) {
                        show_message("短信验证码已发送,请注意查收");
                        // The label shows 59 at once; the first tick a second later shows 58, and
                        // the 59th tick brings the count to 0, which re-enables the label.
                        countDownNumber = 59;
                        tv_get_yanzhengma.setEnabled(false);
                        tv_get_yanzhengma.setText("重发(" + 59 + ")");
                        isStartCountDount = true;
                        // The thread object is started only once; later resends reuse the running
                        // loop by resetting the counter and setting isStartCountDount again.
                        if (!isCountDownThireadRunning) {
                            isCountDownThireadRunning = true;
                            smsCheckCountDown.start();
                        }
                    } else {
                        show_message(yzmResult.ReturnMessage);
                    }
                } else {
                    show_message("服务目前繁忙，请稍后再试!");
                }
                break;

            case 1:
                BaseResult baseResult = (BaseResult) object;
                if (baseResult != null) {
                    if (baseResult.ReturnCode == 0) {
                        // The onDeleteMassege callback is empty, so the outcome of this call is
                        // not checked here.
                        mMessageControl.doDeleteMessage("0");
                        GlobalBean.getInstance().loginResult.PhoneNumber = "";
                        GlobalBean.getInstance().loginResult.PhoneNumberContact = "";
                        GlobalBean.getInstance().phoneNumber = "";
                        GlobalBean.getInstance().userName = "";
                        CommonSharedPrefer.put(PersonCancel.this, "PhoneNumber", "");
                        et_tel.setText("");
                        et_yanzhengma.setText("");

                        // Loaded before editing so that the commit keeps the preference fields
                        // this code does not clear.
                        DaiJiaPerference daiJiaPerference = IocContainer.getShare().get(DaiJiaPerference.class);
                        daiJiaPerference.load();
                        daiJiaPerference.safeTel = "";
                        daiJiaPerference.safeTel2 = "";
                        daiJiaPerference.safeAccount = "";
                        daiJiaPerference.safePwd = "";
                        daiJiaPerference.commit();

                        // Listeners are told before the screen closes; the login-success path
                        // fires the same event.
                        eventBus.fireEvent("cancle");
                        finish();
                    } else {
                        show_message(baseResult.ReturnMessage);
                    }
                } else {
                    show_message("服务目前繁忙，请稍后再试!");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the ticker loop; the interrupt wakes it from sleep, the catch
        // prints the trace and the loop condition then fails.
        isCountDownThireadRunning = false;
        smsCheckCountDown.interrupt();
        // Ticks already queued are dropped so the handler does not update the label after the
        // screen is gone.
        handler.removeMessages(SMSCHECKCOUNTDOWN_MSG);
        // Saved here and read back in onCreate on the next visit.
        GlobalBean.getInstance().mCanclePhone = et_tel.getText().toString();
        GlobalBean.getInstance().mCancleYanZhenMa = et_yanzhengma.getText().toString();
    }

    @Override
    public void onLoginResult(LoginResult mLoginResult) {
        // Status 0 stores the result and closes the screen like a successful cancellation; status
        // 1 or a null result asks the user to log in again, and any other status is ignored.
        if (mLoginResult != null) {
            switch (mLoginResult.LoginStatue) {
                case 0:
                    GlobalBean.getInstance().loginResult = mLoginResult;
                    GlobalBean.getInstance().phoneNumber = mLoginResult.PhoneNumberContact;
                    GlobalBean.getInstance().userName = mLoginResult.LoginName;
                    CommonSharedPrefer.put(this, "PhoneNumber", mLoginResult.PhoneNumberContact);
                    eventBus.fireEvent("cancle");
                    finish();
                    break;
                case 1:
                    show_message("请重新登录");
                    break;
            }
        } else {
            show_message("请重新登录");
        }
    }

    public void show_prossdialog1(String message) {
        // The dialog is built once and reused; each call only swaps the message and shows it if it
        // is hidden.
        if (m_pDialog == null) {
            m_pDialog = new ProgressDialog(this);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(true);
        }
        m_pDialog.setMessage(message);
        if ((m_pDialog != null) && (!m_pDialog.isShowing())) {
            m_pDialog.show();
        }
    }

    public void cancel_prossdialog1() {
        // Safe to call when no dialog was ever built or it is already closed.
        if ((m_pDialog != null) && (m_pDialog.isShowing()))
            m_pDialog.cancel();
    }

    // Ticks once per second and posts a countdown message while a countdown is active
    Thread smsCheckCountDown = new Thread() {
        @Override
        public void run() {
            super.run();
            // Checked after each sleep, so the loop can run up to one more second after the flag
            // is cleared.
            while (isCountDownThireadRunning) {
                try {
                    sleep(1000);
                    // Ticks while no countdown is active are skipped, but the thread keeps
                    // sleeping in a loop until onDestroy.
                    if (isStartCountDount) {
                        handler.sendEmptyMessage(SMSCHECKCOUNTDOWN_MSG);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created during activity construction on the main thread, so its messages run there and may
     * touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SMSCHECKCOUNTDOWN_MSG == msg.what) {
                countDownNumber--;
                // With countDownNumber at 1, this tick brings it to 0, stops further posting and
                // restores the plain resend label.
                if (countDownNumber == 0) {
                    isStartCountDount = false;
                    tv_get_yanzhengma.setText("重发");
                    tv_get_yanzhengma.setEnabled(true);
                } else {
                    tv_get_yanzhengma.setText("重发(" + countDownNumber + ")");
                }
            }
        }
    };

    /**
     * The four callbacks below are required by the implemented interfaces and do nothing on this
     * screen.
     */
    @Override
    public void onWheatherForeCast(WeatherForeCast mWheatherForeCast) {

    }

    @Override
    public void onGetMassege(MessageResult messageResult) {

    }

    @Override
    public void onGetMassegeXiTong(MessageResult messageResult) {

    }

    @Override
    public void onDeleteMassege(BaseResult baseResult) {

    }
}

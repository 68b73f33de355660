/*
 * Drives the login screen for a driver's account: each time it is created it first opens the
 * notice screen for a result, and it closes itself unless the notice is agreed to. After that the
 * user can log in, recover a password, register, or continue without logging in. InjectUtil binds
 * the fields from their @InjectView annotations and routes clicks to onBtnClick by view id. Saved
 * accounts come from the shared GlobalPerference, are mirrored into two parallel lists behind a
 * dropdown, and are written back after each login attempt. IllegalLoginControl sends the requests
 * and answers through onLoginResult and onGetPwdResult, which store the session in GlobalBean or
 * show the server's message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.IllegalLoginControl;
import com.welsatro.ningbo.traffic.ui.entity.AccountBean;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayLoginResultBean;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalLogin;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class IllegalLoginActivity extends BaseActivity  implements IllegalLogin{
	@InjectView(click = "onBtnClick", id = R.id.motordepartment_top_back_ib)
	ImageButton top_back_ib = null;
	@InjectView(id = R.id.motordepartment_top_name_tv)
	TextView top_name_tv = null;

	/**
	 * Request codes tell onActivityResult which screen is reporting back: 1000 is the main screen
	 * opened after a successful login, and 1001 is the notice screen.
	 */
	private final int REQUEST_ILLEGAL_CODE = 1000;
	private final  int REQUEST_PAYPAYMENPROMPTACTIVITY_CODE = 1001;
	@InjectView(click = "onBtnClick", id = R.id.illegalpay_regist_tv)
	private TextView illegalpay_tag_tv;

	@InjectView(click = "onBtnClick", id = R.id.illegalpay_login_avoidlogin_btn)
	private Button mAvoidLoginBtn;
	/** 账号 **/
	@InjectView(id = R.id.illegalpay_login_account_et)
	private EditText illegalpay_login_account_et;
	/** 密码 **/
	@InjectView(id = R.id.illegalpay_login_password_et)
	private EditText illegalpay_login_password_et;
	/** 记住密码 **/
	@InjectView(id = R.id.illegalpay_login_rememberaccount_checkbox)
	private CheckBox illegalpay_login_rememberaccount_checkbox;

	@InjectView(click = "onBtnClick", id = R.id.illegalpay_login_forgetpassword_rl)
	private RelativeLayout illegalpay_login_forgetpassword_rl;

	@InjectView(click = "onBtnClick", id = R.id.illegalpay_login_login_btn)
	private Button illegalpay_login_login_btn;

	/** 忘记密码对话框 **/
	@InjectView(layout = R.layout.forgetpassword)
	private View forgetpassword_view;
	/**
	 * Built lazily in onCreateDialog on the first showDialog and reused afterwards, so the
	 * injected forgetpassword_view is attached to a single dialog.
	 */
	private Dialog forgetpassword_dialog;
	@InjectView(click = "onBtnClick", id = R.id.forgetpassword_btn, inView = "forgetpassword_view")
	private Button forgetpassword_btn;
	@InjectView(id = R.id.forgetpassword_account_et, inView = "forgetpassword_view")
	private EditText forgetpassword_account_et;

	/** 帐号列表 **/
	@InjectView(click = "onBtnClick", id = R.id.login_more_account_ib)
	ImageButton login_more_account_ib;
	@InjectView(click = "onBtnClick", id = R.id.myLineBtn)
	TextView myLineBtn;
	
	@InjectView(id = R.id.rl_account)
	private RelativeLayout rl_account;
	/**
	 * accountList and pwdList are filled in the same loop in initParam, so one index holds one
	 * saved account's name and password; the dropdown click handler relies on this pairing.
	 */
	private ArrayList<String> accountList;
	private ArrayList<String> pwdList;
	private PopupWindow mPopupWindow;
	ArrayAdapter<String> adapter;
	/** 记住用户名和密码 **/
	private GlobalPerference perference;

	/**
	 * Dialog id shared by showDialog, dismissDialog and the switch in onCreateDialog.
	 */
	private final int ShowForgetPasswodAccountDialog = 1;

	private IllegalLoginControl mLoginControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegalpay_login_layout);
		// Injection must come after setContentView, because the annotated ids are looked up in the
		// inflated layout. It must also come before initParam and initView, which use the injected
		// views.
		InjectUtil.inject(this);
		initParam();
		initView();
		// The notice is opened on every creation, and its result decides in onActivityResult
		// whether this screen stays.
		Intent intent = new Intent(this,
				IllegalPayPaymenPromptActivity.class);
		startActivityForResult(intent, REQUEST_PAYPAYMENPROMPTACTIVITY_CODE);
		PostModuleActionUtils postal = new PostModuleActionUtils(this);
		postal.postModuleAction("5");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_ILLEGAL_CODE==requestCode)
		{
			// Code 20 from the main screen clears only the password field and leaves the account
			// name in place.
			if(resultCode==20){
			    illegalpay_login_password_et.setText(null);
			}
		}
		else  if (REQUEST_PAYPAYMENPROMPTACTIVITY_CODE==requestCode)
		{
			// 未同意须知时关闭登录页
			if(resultCode!=20){
				// Any code other than 20 counts as refusal: the notice screen's cancel button and
				// back key both send 40, and a notice screen that ends without setting a result
				// also lands here.
				finish();
			}
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ShowForgetPasswodAccountDialog:
			// Only the first call builds the dialog; later calls return the cached instance
			// unchanged.
			if (forgetpassword_dialog == null) {
				forgetpassword_dialog = new Dialog(this,
						R.style.Theme_ShareDialog);
				forgetpassword_dialog.setContentView(forgetpassword_view);
				forgetpassword_dialog.setCancelable(true);
				forgetpassword_dialog.setCanceledOnTouchOutside(true);
				int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				Window mWindow = forgetpassword_dialog.getWindow();
				WindowManager.LayoutParams lp = mWindow.getAttributes();
				// Makes the dialog 16 pixels narrower than the display, for example 1064 on a
				// 1080-pixel-wide screen.
				lp.width = screenWidth - 16;
				mWindow.setAttributes(lp);
			}
			dialog = forgetpassword_dialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private void initParam() {
		// load() must run before accountBeans and the remember fields are read here and in
		// initView.
		perference = IocContainer.getShare().get(GlobalPerference.class);
		perference.load();
		mLoginControl = new IllegalLoginControl(this);
		accountList=new ArrayList<String>();
		pwdList=new ArrayList<String>();
		for (AccountBean accountBean : perference.accountBeans) {
			accountList.add(accountBean.account);
			pwdList.add(accountBean.password);
		}
		adapter = new ArrayAdapter<String>(this,
				R.layout.item_parkrecord_popupwindow_content,
				R.id.tv_item_account_popupwindow_content, accountList);
	}
	
	private void initView() {
		myLineBtn.setVisibility(View.VISIBLE);
		// Restores the last account and password only when the remember flag was saved as true.
		illegalpay_login_rememberaccount_checkbox.setChecked(perference.isRememberAccount);
		if(perference.isRememberAccount){
			illegalpay_login_account_et.setText(perference.illegalAccount);
			illegalpay_login_password_et.setText(perference.illegalPwd);
		}
		// The listener does nothing; the checkbox state is read only when the login button is
		// pressed.
		illegalpay_login_rememberaccount_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
	}

	@SuppressLint("NewApi") public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.motordepartment_top_back_ib:
			finish();
			break;
		case R.id.illegalpay_regist_tv:
			Intent intent_illagelpay = new Intent(this,
					IllegalRegisterActivity.class);
			startActivity(intent_illagelpay);
			break;
		case R.id.illegalpay_login_login_btn:
			// Both values are trimmed, so input made only of spaces counts as empty and stops the
			// request with a message.
			String account = illegalpay_login_account_et.getText().toString().trim();
			String password = illegalpay_login_password_et.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				show_message("请输入账号");
				break;
			}
			if (TextUtils.isEmpty(password)) {
				show_message("请输入密码");
				break;
			}
			// The request goes out before the preferences are updated, and its result arrives
			// later in onLoginResult, so the account is saved whether or not the login succeeds.
			mLoginControl.doLoginRequest(GlobalBean.getInstance().citiId,
					account, password);
			if (illegalpay_login_rememberaccount_checkbox.isChecked()) {
				perference.isRememberAccount = true;
				AccountBean accountBean = new AccountBean();
				accountBean.account = account;
				accountBean.password = password;
				perference.illegalAccount = account;
				perference.illegalPwd = password;
				// Accounts are matched by name. A match gets the new password, is committed, and
				// the method returns, so no duplicate entry is added. Otherwise the new account is
				// appended and committed below. The dropdown's accountList and pwdList are not
				// updated here.
				for (AccountBean item : perference.accountBeans) {
					if (item.account.equals(account)) {
						item.password = accountBean.password;
						perference.commit();
						return;
					}
				}
				perference.accountBeans.add(accountBean);
			} else {
				// Unchecking only clears the flag; the saved accounts and the last account and
				// password stay in the preferences.
				perference.isRememberAccount = false;
			}
			perference.commit();
			break;
		case R.id.login_more_account_ib:
			// A new list and popup are built on every press. Setting the popup width to
			// rl_account's width lines the dropdown up under the account row.
			final ListView listView = new ListView(getApplicationContext());
			listView.setCacheColorHint(0);
			listView.setSelector(getResources().getDrawable(R.drawable.illegal_account_la_big));
			listView.setBackgroundResource(R.drawable.daijia_translate_gray_bg);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position indexes both parallel lists, which fills in the
					// matching password.
					illegalpay_login_account_et.setText(accountList.get(position));
					illegalpay_login_password_et.setText(pwdList.get(position));
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
			mPopupWindow = new PopupWindow(listView,
					rl_account.getWidth(), LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// Setting a background, together with setOutsideTouchable, is what lets the popup
			// close on touches outside it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
			mPopupWindow.showAsDropDown(rl_account,0,0);
			break;
		case R.id.illegalpay_login_forgetpassword_rl:
			// Prefills the recovery dialog with the account name currently typed on the login
			// form.
			forgetpassword_account_et.setText(illegalpay_login_account_et.getText().toString().trim());
			showDialog(ShowForgetPasswodAccountDialog);
			break;
		case R.id.forgetpassword_btn:
			String accountName = forgetpassword_account_et.getText().toString()
					.trim();
			// A blank name shows a message and keeps the dialog open without sending a request.
			if (TextUtils.isEmpty(accountName)) {
				show_message("请输入账号");
				break;
			} else
				mLoginControl.doGetPwdRequest(accountName);
			break;
		case R.id.illegalpay_login_avoidlogin_btn:
			Intent avoidloginIntent = new Intent(this,IllegalMain_VLActivity.class);
			startActivity(avoidloginIntent);
			break;
		case R.id.myLineBtn:
			Intent intent2 = new Intent(this,IllegalPayPaymenPromptActivity.class);
			// Reopening the notice uses the same request code, so refusing it again closes the
			// login screen too.
			startActivityForResult(intent2,REQUEST_PAYPAYMENPROMPTACTIVITY_CODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onLoginResult(IllegalPayLoginResultBean mLoginResultBean) {
		Log.d("IllegalLoginActivity","--------===="+mLoginResultBean.ReturnCode);
		switch (mLoginResultBean.ReturnCode) {
		case 0:
			// On ReturnCode 0 the session is stored in the GlobalBean singleton. The account and
			// password are read again from the fields at this moment, not taken from the values
			// sent with the request.
			GlobalBean.getInstance().account = illegalpay_login_account_et.getText().toString().trim();
			GlobalBean.getInstance().password =illegalpay_login_password_et.getText().toString().trim();
			GlobalBean.getInstance().linkphone = mLoginResultBean.Tel;
			GlobalBean.getInstance().driverid = mLoginResultBean.DriverId;
			GlobalBean.getInstance().driverdocumentid = mLoginResultBean.Driverdocumentid;
			GlobalBean.getInstance().name = mLoginResultBean.Name;
			GlobalBean.getInstance().cashCardId =mLoginResultBean.CashCardId;
			GlobalBean.getInstance().accountNo =mLoginResultBean.AccountNo;
			Intent intent = new Intent(this,IllegalMainActivity.class);
			// Opened for a result so that a return code of 20 clears the password field.
			startActivityForResult(intent,REQUEST_ILLEGAL_CODE);
			break;
		default:
			// Any nonzero code shows the server's message and leaves the user on the login form.
			show_message(mLoginResultBean.ReturnMessage);
			break;
		}
	}
	@Override
	public void onGetPwdResult(BaseResult mBaseResult) {
		switch (mBaseResult.ReturnCode) {
		case 0:
			show_message("服务器已将新密码发送到您注册的手机上");
			// The dialog is dismissed only on success; after a failure it stays open so the user
			// can try again.
			dismissDialog(ShowForgetPasswodAccountDialog);
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
	}

}

/*
 * Shows the signed-in driver's personal centre: it loads driver details from the server, lets the
 * user change the password and lets the user edit registration details. The three sections open
 * and close like an accordion, and `searchType` records which one is open. Requests go out through
 * control objects built with this activity, and their replies come back through the `on...Result`
 * callbacks of the implemented interfaces. `onCreate` must fetch `globalBean` before
 * `init_widget`, which reads the account from it, and it must build the controls before the first
 * request.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.IllegalGetDriverInfoControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalModifyPwdControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistModifyCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistModifyControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalGetDriverInfo;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalModifyPwd;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistModify;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistModifyCheck;

/**
 * Implements the four callback interfaces so that each control, given `this`, can hand its result
 * to the matching `on...Result` override below.
 */
public class PersonCenterActivity extends BaseActivity implements
		IllegalGetDriverInfo, IllegalModifyPwd,IllegalRegistModifyCheck,IllegalRegistModify {

	private RelativeLayout personcenter_title_name;
	private ImageButton top_back_ib;
	private TextView top_name_tv;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mConfirmPwd;
	private Button mUpdatePwd;
	
	private IllegalRegistModifyCheckControl modifyCheckControl;
	private IllegalRegistModifyControl modifyControl;
	
	/**
	 * Accordion state: 0 means all sections are closed, 1 the password section is open, 2 the
	 * score section and 3 the registration section. `manageListener` always changes this value and
	 * the matching visibilities together, so at most one content view is visible.
	 */
	private int searchType = 0;
	
	private RelativeLayout passwordAlertTitle;
	private LinearLayout passwordAlertContent;
	private RelativeLayout scoreCheckTitle;
	private LinearLayout scoreCheckContent;
	private RelativeLayout registerInfoTitle;
	private LinearLayout registerInfoContent;
	private IllegalGetDriverInfoControl mGetDriverInfoControl;
	
	private ProgressDialog m_pDialog;
	/**
	 * Dialog id that `onCreateDialog` recognises; any other id gets no dialog.
	 */
	public final int INFO_PROMPT_DIALOG = 80000;
	/**
	 * Stays null until `onGetDriverInfoResult` gets ReturnCode 0, and the score section refuses to
	 * open while it is null.
	 */
	public DriverInfoResult.DriverInfo driverInfo;
	private GlobalBean globalBean;
	

	private TextView punishedIDTv, punishedNameTv, linkPhoneTv, linkAddressTv,
			drivingTypeTv, archivesNoTv, totalScoreTv, statusTv,sjhmTv;
	private EditText regNameEt,regPhoneEt,regDriverEt,regDriverArchivesEt;
	private TextView regAccountTv_info;
	private Button illegalpay_alert_next_ib;
	
	/**
	 * Values captured from the registration fields by `processAlert`, except `account`, which
	 * `init_widget` copies from `globalBean`. They are read again later by the confirmation dialog
	 * and by `onRegistModifyCheckResult`.
	 */
	private String name,linkphone,account,driverid,driverdocumentid;
	private IllegalModifyPwdControl mIllegalModifyPwdControl;
	
	
	private Toast toastinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter);
		// Each control receives this activity so its response arrives at the corresponding
		// `on...Result` method.
		mGetDriverInfoControl = new IllegalGetDriverInfoControl(this);
		mIllegalModifyPwdControl = new IllegalModifyPwdControl(this);
		modifyCheckControl = new IllegalRegistModifyCheckControl(this);
		modifyControl = new IllegalRegistModifyControl(this);
		// Must come before `init_widget`, which reads `globalBean.account`, and before the prefill
		// below.
		globalBean = GlobalBean.getInstance();
		init_widget();
		init_listener();
		
		// Prefilling from `globalBean` is what lets `processAlert` detect that nothing was edited,
		// because it compares these fields against the same `globalBean` values.
		regDriverEt.setText(globalBean.driverid);
		regNameEt.setText(globalBean.name);
		regPhoneEt.setText(globalBean.linkphone);
		regDriverArchivesEt.setText(globalBean.driverdocumentid);
		
		
		// The progress dialog stays up until `onGetDriverInfoResult` cancels it, on both success
		// and failure.
		show_prossdialog("正在加载个人信息...");
		mGetDriverInfoControl.doGetDriverInfoRequest(globalBean.citiId, "11",
				globalBean.driverid);
	}
	
	private void init_widget(){
		
		personcenter_title_name = (RelativeLayout) findViewById(R.id.personcenter_title_name);
		top_back_ib = (ImageButton) personcenter_title_name
				.findViewById(R.id.motordepartment_top_back_ib);
		top_name_tv = (TextView) personcenter_title_name
				.findViewById(R.id.motordepartment_top_name_tv);
		top_name_tv.setText("个人信息");
		mOldPwd = (EditText) findViewById(R.id.personcenter_oldpwd_tv);
		mNewPwd = (EditText) findViewById(R.id.personcenter_newpwd_tv);
		mConfirmPwd = (EditText) findViewById(R.id.personcenter_confirmpwd_tv);
		mUpdatePwd = (Button) findViewById(R.id.personcenter_modifypwd_tv);
		
		passwordAlertTitle = (RelativeLayout) findViewById(R.id.passwordAlertTitle);
		passwordAlertContent = (LinearLayout) findViewById(R.id.passwordAlertContent);
		scoreCheckTitle = (RelativeLayout) findViewById(R.id.scoreCheckTitle);
		scoreCheckContent = (LinearLayout) findViewById(R.id.scoreCheckContent);
		
		punishedIDTv = (TextView) findViewById(R.id.punishedIDTv);
		punishedNameTv = (TextView) findViewById(R.id.punishedNameTv);
		linkAddressTv = (TextView) findViewById(R.id.linkAddressTv);
		linkPhoneTv = (TextView) findViewById(R.id.linkPhoneTv);
		archivesNoTv = (TextView) findViewById(R.id.archivesNoTv);
		drivingTypeTv = (TextView) findViewById(R.id.drivingTypeTv);
		totalScoreTv = (TextView) findViewById(R.id.totalScoreTv);
		statusTv = (TextView) findViewById(R.id.statusTv);
		sjhmTv = (TextView) findViewById(R.id.sjhmTv);
		registerInfoTitle = (RelativeLayout) findViewById(R.id.registerInfoTitle);
		registerInfoContent = (LinearLayout) findViewById(R.id.registerInfoContent);
		regAccountTv_info = (TextView) findViewById(R.id.regAccountTv_info);
		regNameEt = (EditText) findViewById(R.id.regNameEt);
		regPhoneEt = (EditText) findViewById(R.id.regPhoneEt);
		regDriverEt = (EditText) findViewById(R.id.regDriverEt);
		regDriverArchivesEt = (EditText) findViewById(R.id.regDriverArchivesEt);
		illegalpay_alert_next_ib = (Button) findViewById(R.id.illegalpay_alert_next_ib);
		
		// The account label is set only when the account is non-null and non-empty; otherwise the
		// layout's text stays.
		account = globalBean.account;
		
		if (null != account&&account.length()>0) {
			regAccountTv_info.setText(account);
		}
		
		// All content sections start hidden, which matches `searchType` 0 set below.
		passwordAlertContent.setVisibility(View.GONE);
		scoreCheckContent.setVisibility(View.GONE);
		registerInfoContent.setVisibility(View.GONE);
		
		searchType = 0;
	}
	
	private void init_listener(){
		mUpdatePwd.setOnClickListener(manageListener);
		top_back_ib.setOnClickListener(manageListener);
		passwordAlertTitle.setOnClickListener(manageListener);
		scoreCheckTitle.setOnClickListener(manageListener);
		registerInfoTitle.setOnClickListener(manageListener);
		illegalpay_alert_next_ib.setOnClickListener(manageListener);
		
	}
	
	/**
	 * 监听器
	 */
	private OnClickListener manageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.motordepartment_top_back_ib:
				finish();
				break;
			// Example: with the score section open (2), a tap here hides scores, shows the
			// password section and sets 1; a second tap sets 0 and hides it.
			case R.id.passwordAlertTitle:
				switch (searchType) {
				case 0:
					searchType = 1;
					passwordAlertContent.setVisibility(View.VISIBLE);
					break;
				case 1:
					searchType = 0;
					passwordAlertContent.setVisibility(View.GONE);
					break;
				case 2:
					searchType = 1;
					passwordAlertContent.setVisibility(View.VISIBLE);
					scoreCheckContent.setVisibility(View.GONE);
					break;
				case 3:
					searchType = 1;
					passwordAlertContent.setVisibility(View.VISIBLE);
					registerInfoContent.setVisibility(View.GONE);
					break;
				}
				break;
			case R.id.scoreCheckTitle:
				// Without loaded driver info the tap only shows a message and leaves `searchType`
				// and visibility unchanged.
				if(driverInfo==null){
					show_message("个人信息加载失败,请您重新登录再试");
					return;
				}
				switch (searchType) {
				case 0:
					searchType = 2;
					scoreCheckContent.setVisibility(View.VISIBLE);
					break;
				case 1:
					searchType = 2;
					passwordAlertContent.setVisibility(View.GONE);
					scoreCheckContent.setVisibility(View.VISIBLE);
					break;
				case 2:
					searchType = 0;
					scoreCheckContent.setVisibility(View.GONE);
					break;
				case 3:
					searchType = 2;
					scoreCheckContent.setVisibility(View.VISIBLE);
					registerInfoContent.setVisibility(View.GONE);
					break;
				}
				break;
			case R.id.registerInfoTitle:
				switch (searchType) {
				case 0:
					searchType = 3;
					registerInfoContent.setVisibility(View.VISIBLE);
					break;
				case 1:
					searchType = 3;
					passwordAlertContent.setVisibility(View.GONE);
					registerInfoContent.setVisibility(View.VISIBLE);
					break;
				case 2:
					searchType = 3;
					scoreCheckContent.setVisibility(View.GONE);
					registerInfoContent.setVisibility(View.VISIBLE);
					break;
				case 3:
					searchType = 0;
					registerInfoContent.setVisibility(View.GONE);
					break;
				}
				break;
			case R.id.illegalpay_alert_next_ib:
				processAlert();
				break;
			// Fields are trimmed and then checked in order old, new, confirm; the first one that
			// is empty or shorter than 6 characters picks the message. Example: old "12345" gives
			// the current-password prompt even if the other two fields are blank.
			case R.id.personcenter_modifypwd_tv:
				String mOldPwdStr = mOldPwd.getText().toString().trim();
				String mNewPwdStr = mNewPwd.getText().toString().trim();
				String mConfirmPwdStr = mConfirmPwd.getText().toString().trim();
				if (TextUtils.isEmpty(mOldPwdStr)) {
					show_message("请输入当前账号密码,不少于6位");
				}else if(mOldPwdStr.length()<6){
					show_message("请输入当前账号密码,不少于6位");
				}else if (TextUtils.isEmpty(mNewPwdStr)) {
					show_message("请输入新密码,不少于6位");
				}else if(mNewPwdStr.length()<6){
					show_message("请输入新密码,不少于6位");
				} else if (TextUtils.isEmpty(mConfirmPwdStr)) {
					show_message("请输入确认密码,不少于6位");
				}else if(mConfirmPwdStr.length()<6){
					show_message("请输入确认密码,不少于6位");
				}else if(TextUtils.isEmpty(mOldPwdStr)||TextUtils.isEmpty(mNewPwdStr)||TextUtils.isEmpty(mConfirmPwdStr)||mNewPwdStr.length()<6||mConfirmPwdStr.length()<6){
					show_message("请检查输入信息是否完整");
				}else {
					// The request is sent only when the new and confirmed passwords match exactly;
					// the reply arrives in `onModifyPwdResult`.
					if (mNewPwdStr.equals(mConfirmPwdStr)) {
						mIllegalModifyPwdControl.doModifyPwdRequest(
								globalBean.citiId, globalBean.account,
								mOldPwdStr, mNewPwdStr);
					} else {
						show_message("您新密码和确认密码不一致");
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Validates the edited registration details and starts the server check only when something
	 * changed and every field is well formed. A name and archive number must be non-empty, the
	 * phone must be 11 characters and the driver id 18. Messages have a priority: phone length
	 * first, then driver id length, then "no change" versus "incomplete". Example: phone
	 * "1381234567" (10 characters) with an empty name reports the phone length. Example: name
	 * empty, valid phone and id gives the incomplete-information message.
	 */
	private void processAlert(){
		
		name = regNameEt.getText().toString();
		linkphone = regPhoneEt.getText().toString();
		driverid = regDriverEt.getText().toString();
		driverdocumentid = regDriverArchivesEt.getText().toString();
		if((globalBean.name.equals(name)&& globalBean.linkphone.equals(linkphone)&&globalBean.driverid.equals(driverid)&&globalBean.driverdocumentid.equals(driverdocumentid))
				||name==null||name.length()<=0||linkphone==null||linkphone.length()!=11||driverid==null||driverid.length()!=18||driverdocumentid==null||driverdocumentid.length()<=0){
			if(linkphone!=null&&linkphone.length()!=11){
				show_message("手机号码必须为11位");
			}else if(driverid!=null&&driverid.length()!=18){
				show_message("驾驶证号必须为18位");
			}else{
				if(globalBean.name.equals(name)&& globalBean.linkphone.equals(linkphone)&&globalBean.driverid.equals(driverid)&&globalBean.driverdocumentid.equals(driverdocumentid)){
					show_message("信息无修改");
				}else{
					show_message("请您输入完整信息");
				}
			}
		}else{
			// The dialog is dismissed in `onRegistModifyCheckResult`.
			show_prossdialog("正在验证...");
			modifyCheckControl.doRegistModifyCheckRequest(globalBean.citiId, linkphone, driverdocumentid, driverid, name, globalBean.account);
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();

	}

	/**
	 * Back runs `exit()` and returns true so the event is consumed; every other key is passed to
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void destoryResouce() {

	}

	/**
	 * `destoryResouce` runs before `finish`, so any release work added there happens while the
	 * activity is still alive.
	 */
	public void exit() {
		destoryResouce();
		finish();
	}
	
	/**
	 * For `INFO_PROMPT_DIALOG`, builds a confirmation listing the four values captured by
	 * `processAlert`; for any other id the builder stays null and null is returned. Confirming
	 * opens `IllegalRegisterCheckActivity` without extras, and cancelling only closes the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		switch (id) {
			case INFO_PROMPT_DIALOG:
	            builder = new AlertDialog.Builder(this)
	            .setTitle("注册信息确认")
		        .setMessage("姓名："+name+"\n联系电话："+linkphone+"\n驾驶证号："+driverid+"\n驾驶证档案号："+driverdocumentid)
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
				         						    
		        		//验证帐号信息
		        		Intent intent = new Intent(PersonCenterActivity.this,IllegalRegisterCheckActivity.class);
		        		startActivity(intent);
		        	}
				})
				 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
				    	
		        	}
				 }).setCancelable(true);
	            break;
		}
		return builder!=null?builder.create():null;
	}
	
	/**
	 * ReturnCode 0 means success: the activity sets result code 0x14 for its caller and finishes.
	 * Any other code shows the server's message and keeps the form for another try. This path
	 * cancels no progress dialog because the password request opens none.
	 */
	@Override
	public void onModifyPwdResult(BaseResult mBaseResult) {
		switch (mBaseResult.ReturnCode) {
		case 0:
			show_message("恭喜,密码修改成功");
			setResult(0x14);
			finish();
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}

	/**
	 * The progress dialog is cancelled first so that a failure also clears it. On success, each
	 * field is shown after its label when it is non-empty and not the literal text "null";
	 * otherwise only the label is shown. For the licence type, "C1" maps to the small-car text and
	 * any other value, for example "C2", maps to the non-small-car text.
	 */
	@Override
	public void onGetDriverInfoResult(DriverInfoResult mDriverInfo) {
		cancel_prossdialog();
		switch (mDriverInfo.ReturnCode) {
		case 0:
			driverInfo = mDriverInfo.driverInfo;
			if (!TextUtils.isEmpty(driverInfo.PunishedID)
					&& !driverInfo.PunishedID.equals("null")) {
				punishedIDTv.setText("驾驶证号：" + driverInfo.PunishedID);
			} else {
				punishedIDTv.setText("驾驶证号：");
			}

			if (!TextUtils.isEmpty(driverInfo.PunishedName)
					&& !driverInfo.PunishedName.equals("null")) {
				punishedNameTv.setText(" 姓      名 ：" + driverInfo.PunishedName);
			} else {
				punishedNameTv.setText(" 姓      名 ：");
			}

			if (!TextUtils.isEmpty(driverInfo.LinkAddress)
					&& !driverInfo.LinkAddress.equals("null")) {
				linkAddressTv.setText("联系地址：" + driverInfo.LinkAddress);
			} else {
				linkAddressTv.setText("联系地址：");
			}
			if (!TextUtils.isEmpty(driverInfo.LinkPhone)
					&& !driverInfo.LinkPhone.equals("null")) {
				linkPhoneTv.setText("联系电话：" + driverInfo.LinkPhone);
			} else {
				linkPhoneTv.setText("联系电话：");
			}
			if (!TextUtils.isEmpty(driverInfo.ArchivesNo)
					&& !driverInfo.ArchivesNo.equals("null")) {
				archivesNoTv.setText("档案编号：" + driverInfo.ArchivesNo);
			} else {
				archivesNoTv.setText("档案编号：");
			}
			if (!TextUtils.isEmpty(driverInfo.DrivingType)
					&& !driverInfo.DrivingType.equals("null")) {
				if(driverInfo.DrivingType.equals("C1")){
					drivingTypeTv.setText("准驾车型：小型汽车");
				}else{
					drivingTypeTv.setText("准驾车型：非小型汽车");
				}
			} else {
				drivingTypeTv.setText("准驾车型：");
			}
			if (!TextUtils.isEmpty(driverInfo.TotalScore)
					&& !driverInfo.TotalScore.equals("null")) {
				totalScoreTv.setText("累计记分：" + driverInfo.TotalScore);
			} else {
				totalScoreTv.setText("累计记分：");
			}
			if (!TextUtils.isEmpty(driverInfo.Status)
					&& !driverInfo.Status.equals("null")) {
				statusTv.setText("驾驶证状态：" + driverInfo.Status);
			} else {
				statusTv.setText("驾驶证状态：");
			}
			
			if (!TextUtils.isEmpty(driverInfo.Sjhm)
					&& !driverInfo.Sjhm.equals("null")) {
				sjhmTv.setText("手机号码：" + driverInfo.Sjhm);
			} else {
				sjhmTv.setText("手机号码：");
			}
			
			break;
		default:
			show_message(mDriverInfo.ReturnMessage);
			break;
		}
	}

	@Override
	public void onRegistModifyResult(BaseResult mBaseResult) {
		
	}

	/**
	 * On ReturnCode 0, the check sets the shared `isAlertInfo` flag and opens
	 * `IllegalRegisterCheckActivity` with the values captured by `processAlert`, plus the account
	 * and the stored password from `globalBean`. Any other code shows the server's message and
	 * stays on this screen.
	 */
	@Override
	public void onRegistModifyCheckResult(BaseResult mBaseResult) {
		cancel_prossdialog();
		switch (mBaseResult.ReturnCode) {
		case 0:
			GlobalBean.getInstance().isAlertInfo = true;
			Intent intent = new Intent(PersonCenterActivity.this,IllegalRegisterCheckActivity.class);
			intent.putExtra("linkphone", linkphone);
			intent.putExtra("name", name);
			intent.putExtra("account", account);
			intent.putExtra("password", globalBean.password);
			intent.putExtra("driverid", driverid);
			intent.putExtra("driverdocumentid", driverdocumentid);
	        startActivity(intent);
			break;
		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}

}

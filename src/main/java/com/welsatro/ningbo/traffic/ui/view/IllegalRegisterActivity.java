/*
 * Collects a driver's registration details, checks them locally and asks the server to verify
 * them, then passes them to the SMS-code screen. btnClick sends the next button to
 * processRegister. processRegister copies every field into the String members and, once all checks
 * pass, sends a check request through IllegalRegistCheckControl. The answer arrives in
 * onRegistCheckResult; on code 0 a confirmation dialog built by onCreateDialog shows those same
 * members, and its confirm button starts IllegalRegisterCheckActivity for a result. When that
 * screen returns result code 20, this one finishes too.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistCheckControl;
import com.welsatro.ningbo.traffic.ui.control.IllegalRegistControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegist;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistCheck;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class IllegalRegisterActivity extends BaseActivity implements IllegalRegist,IllegalRegistCheck {
	@InjectView(click = "btnClick", id = R.id.motordepartment_top_back_ib)
	ImageButton top_back_ib = null;

	@InjectView(id = R.id.motordepartment_top_name_tv)
	TextView top_name_tv = null;

	@InjectView(id = R.id.illegalpay_register_name_et)
	private EditText illegalpay_register_name_et;
	
	@InjectView(id = R.id.illegalpay_register_linkphone_et)
	private EditText illegalpay_register_linkphone_et;
	
	@InjectView(id = R.id.illegalpay_register_account_et)
	private EditText illegalpay_register_account_et;
	
	
	@InjectView(id = R.id.illegalpay_register_password_et)
	private EditText illegalpay_register_password_et;
	
	@InjectView(id = R.id.illegalpay_register_confirmpassword_et)
	private EditText illegalpay_register_confirmpassword_et;
	
	@InjectView(id = R.id.illegalpay_register_driverid_et)
	private EditText illegalpay_register_driverid_et;
	
	@InjectView(id = R.id.illegalpay_register_driverdocumentid_et)
	private EditText illegalpay_register_driverdocumentid_et;
	
	@InjectView(click = "btnClick", id = R.id.illegalpay_register_next_ib)
	private Button illegalpay_register_next_ib;

	
	/**
	 * Snapshot of the form, taken on each processRegister call; the dialog text and the intent
	 * extras are read from these members rather than from the EditTexts, so they hold the last
	 * submitted values.
	 */
	private String  name;
	private String  linkphone;
	private String  account;
	private String  password;
	private String  confirmpassword;
	private String  driverid;
	private String  driverdocumentid;
	
	private IllegalRegistControl mRegistControl;
	private IllegalRegistCheckControl mRegistCheckControl;
	
	
    /**
     * Dialog id used by removeDialog/showDialog and matched in onCreateDialog.
     */
    public final int INFO_PROMPT_DIALOG = 80000;                                   /***信息提示框***/
    /**
     * Request code for the check screen; onActivityResult reacts only to results carrying it.
     */
    public final int REQUEST_REGISTERCHECK_CODE = 7000; 							/***调整至注册验证界面***/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegalpay_register_layout);
		InjectUtil.inject(this);
		initParam();
	}
	
	/***
	 * 函数名称:initParam
	 * 功能描述:初始化参数
	 */
	private void initParam()
	{
		mRegistControl = new IllegalRegistControl(IllegalRegisterActivity.this);
		mRegistCheckControl = new IllegalRegistCheckControl(IllegalRegisterActivity.this);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.illegalpay_register_next_ib:
			processRegister();
			break;
		//车驾管返回按钮
		case R.id.motordepartment_top_back_ib:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/***
	 * 函数名称:processRegister
	 * 功能描述:处理注册信息,如果信息为空，或者长度不够，要提示注册信息不能为空
	 */
	private void processRegister()
	{
		// All seven fields are read before any check, so the members match the form even when
		// validation stops early.
		name  = illegalpay_register_name_et.getText().toString();
		linkphone  = illegalpay_register_linkphone_et.getText().toString();
		account  = illegalpay_register_account_et.getText().toString();
		password  = illegalpay_register_password_et.getText().toString();
		confirmpassword  = illegalpay_register_confirmpassword_et.getText().toString();
		driverid  = illegalpay_register_driverid_et.getText().toString();
		driverdocumentid  = illegalpay_register_driverdocumentid_et.getText().toString();
		
		// These checks run in form order and return at the first failure, so only one message is
		// shown; e.g. a filled name with a 10-digit phone stops at the phone length check.
		if(TextUtils.isEmpty(name))
		{
			show_message("请输入姓名");
			return;
		}else if(TextUtils.isEmpty(linkphone))
		{
			show_message("请输入手机号码");
			return;
		}else if(linkphone.length()!=11)
		{
			show_message("手机号码必须为11位");
			return;
		}else if(TextUtils.isEmpty(driverid))
		{
			show_message("请输入驾驶证号");
			return;
		}else if (driverid.length()!=18) 
		{
			show_message("驾驶证号必须为18位");
			return;
		}else if(TextUtils.isEmpty(driverdocumentid))
		{
			show_message("请输入驾驶证档案号");
			return;
		}
		
		// An empty account shows its prompt but execution carries on into the password checks; the
		// combined condition further down still blocks the request, because it needs at least 6
		// characters.
		if(TextUtils.isEmpty(account))
		{
			show_message("请输入账号");
		}else if(account.length()<6)
		{
			show_message("账号不能小于6位");
			return;
		}
		
		// The password checks form one else-if chain, so at most one of these messages appears,
		// and the request can only be sent from the final else.
		if(TextUtils.isEmpty(password))
		{
			show_message("请输入密码");
			
		}else if(password.length()<6)
		{
			show_message("密码不能小于6位");
		}else if (TextUtils.isEmpty(confirmpassword))
		{
			show_message("请输入确认密码");
		}
		else if(confirmpassword.length()<6)
		{
			show_message("确认密码不能小于6位");
		}
		else
		{
			// A mismatch shows its message here; the combined test below also requires equality,
			// so nothing is sent in that case.
			if(!password.equals(confirmpassword))
			{
				show_message("两次输入的密码不一致");
			}
			
			// Repeats every rule above in one test, so the request goes out only when all of them
			// hold; e.g. an empty account with otherwise valid fields gets past the password chain
			// but fails account.length()>=6 here.
			if (name!=null && name.length()>0 && linkphone!=null && linkphone.length()==11 && account!=null && account.length()>=6 &&
					password!=null && password.length()>=6 && confirmpassword!=null && confirmpassword.length()>0
					&& driverid!=null && driverid.length()==18 && driverdocumentid!=null && driverdocumentid.length()>0
					&& password.equals(confirmpassword)) {
				
				// Sends the city id from GlobalBean with phone, archive number, licence number,
				// name and account; the password is not part of this request and only travels on
				// through the intent.
				mRegistCheckControl.doRegistCheckRequest(GlobalBean.getInstance().citiId, linkphone, driverdocumentid, driverid, name, account);

			}
		}
	}

	@Override
	public void onRegistResult(BaseResult mBaseResult) {
		
	}

	@Override
	public void onRegistCheckResult(BaseResult mBaseResult) {
		switch (mBaseResult.ReturnCode) {
		
		//返回验证成功
		case 0:
			
			// Code 0 means the server accepted the details. The dialog is built again, so it shows
			// the values of this processRegister call. Any other code shows the server's message.
			removeDialog(INFO_PROMPT_DIALOG);
			showDialog(INFO_PROMPT_DIALOG);
			
			break;

		default:
			show_message(mBaseResult.ReturnMessage);
			break;
		}
		
	}
	
	 /* (non-Javadoc)
     * 函数名称:onCreateDialog
     * 功能描述:创建一个提示信息对话框
     * @param id
     * @return
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
		AlertDialog.Builder builder = null;
		switch (id)
		{
		//验证确认信息
		case INFO_PROMPT_DIALOG:
			// The message shows name, phone and the two licence fields only; account and password
			// are not displayed, but the confirm button still passes them on.
			builder = new AlertDialog.Builder(this)
			.setTitle("注册信息确认")
			.setMessage("姓名："+name+"\n联系电话："+linkphone+"\n驾驶证号："+driverid+"\n驾驶证档案号："+driverdocumentid)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Clearing this flag makes the check screen send a new registration instead of
					// a modification, since it branches on isAlertInfo when the code is submitted.
					GlobalBean.getInstance().isAlertInfo  = false;//说明是新增
					
					// Every form value, the password included, goes as an extra under the keys
					// that IllegalRegisterCheckActivity reads in its onCreate.
					Intent intent = new Intent(IllegalRegisterActivity.this,
							IllegalRegisterCheckActivity.class);
					intent.putExtra("linkphone", linkphone);
					intent.putExtra("name", name);
					intent.putExtra("account", account);
					intent.putExtra("password", password);
					intent.putExtra("driverid", driverid);
					intent.putExtra("driverdocumentid", driverdocumentid);
					startActivityForResult(intent,
							REQUEST_REGISTERCHECK_CODE);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setCancelable(true);
			break;
			
		default:
			break;
		}

		// For any other id the builder stays null, so null is returned.
		return builder != null ? builder.create() : null;
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_REGISTERCHECK_CODE == requestCode)
		{
			// 20 is the code IllegalRegisterCheckActivity sets after a successful register or
			// modify, so both screens close together; a back press or any other code leaves this
			// form open for editing.
			if (resultCode == 20) {
				finish();
			}
		}
	}

}

/*
 * Shows a form for changing a motor vehicle owner's contact details and submits it as one request.
 * onCreate loads the label and value arrays, binds the views and spinners, then wires the
 * listeners, in that order. The three spinner listeners copy the code matching the chosen label
 * into platetype, certificatetype and household. process reads the text fields, checks the
 * required fields, the change fields and the household rule, and builds a parameter map for
 * HttpNetWork. The response comes back through performDone, which closes any progress dialog and
 * toasts the server's message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

public class MotorContactChangeActivity extends Activity implements PerformCallBack  {
	RelativeLayout motor_contactchange_top_include;//顶部栏
	ImageButton	motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;//顶部标题
	EditText motor_contactchange_platenum_et;//车牌号
	Spinner motor_contactchange_platetype_spinner;//车牌类型
	EditText motor_contactchange_carid_et;//车架号
	EditText motor_contactchange_name_et;//姓名
	Spinner motor_contactchange_cardtype_spinner;//证件类型
	EditText motor_contactchange_certificate_et;//证件号码
	EditText motor_contactchange_postaddress_et;//通讯地址
	EditText motor_contactchange_postcode_et;//邮政编码
	EditText motor_contactchange_phone_et;//固话
	EditText motor_contactchange_mobile_et;//移动电话
	EditText motor_contactchange_email_et;//邮箱
	Spinner motor_contactchange_household_spin;//户籍类型
	EditText motor_contactchange_temporaryresidencelicence_et;//暂住证号码
	EditText motor_contactchange_temporaryresidenceaddress_et;//暂住证地址
	EditText motor_contactchange_newpostaddress_et;//变更邮寄地址
	EditText motor_contactchange_newpostcode_et;//变更邮编
	EditText motor_contactchange_newphone_et;//变更固定电话
	EditText motor_contactchange_newmobile_et;//变更移动电话
	EditText motor_contactchange_newemail_et;//变更邮箱
	Button contactchange_submit_btn;//变更提交按钮
	
	/**
	 * Each spinner shows its label array, and its listener reads the value array at the same
	 * position. Every label array and its value array must therefore have equal length and order.
	 */
	ArrayAdapter<String> platetypeAdapter,certificatetypeAdapter,householdAdapter;
	String platetypeStr[] = null;//车牌类型
	String platetypeStrValue[]= null;
	String certificatetypeStr[]= null;//证件类型
	String certificatetypeStrValue[]= null;
	String householdStr[]= null;//户籍类型
	String householdStrValue[]= null;
	private Toast toastinfo;//消息提示窗口
	public ProgressDialog m_pDialog = null;
	AdapterView.OnItemSelectedListener platetypeListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0,
								   View arg1, int arg2, long arg3)
		{
			// arg2 is the selected position in platetypeStr, and the entry at that index in
			// platetypeStrValue is what process sends as PlateType.
			platetype = platetypeStrValue[arg2];
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	AdapterView.OnItemSelectedListener certificatetypeListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0,
								   View arg1, int arg2, long arg3)
		{
			// Same index mapping as above: the position of the certificate label picks the code
			// sent as IDType.
			certificatetype = certificatetypeStrValue[arg2] ;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0,
								   View arg1, int arg2, long arg3)
		{
			// household is what process compares with "01". It stays null until this listener
			// runs, and a null value makes process reject the form as incomplete.
			household = householdStrValue[arg2];
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	View.OnClickListener btnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			// Only the top back button is handled here; clicks from any other view fall through
			// the switch and do nothing.
			switch (v.getId()) {
				case R.id.motordepartment_top_back_ib:
					exit();
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motor_contactchange_layout);
		RefreshUtils.initGui(this);
		// The arrays must be loaded before init_content_view builds adapters from them. The views
		// must be bound before init_content_listener attaches to them, so these three calls keep
		// this order.
		init_content_spin();
		init_content_view();
		init_content_listener();
  	}
	/**
	 * Reads the display labels and their matching submit codes from resources; the spinner
	 * listeners index each pair together.
	 */
	private void init_content_spin()
	{
		platetypeStr = getResources().getStringArray(R.array.motor_platetype);//车牌类型
		platetypeStrValue = getResources().getStringArray(R.array.platetype_value);
		certificatetypeStr = getResources().getStringArray(R.array.motor_certificatetype);//证件类型
		certificatetypeStrValue = getResources().getStringArray(R.array.certificatetype_value);
		householdStr =getResources().getStringArray(R.array.motor_household);//户籍类型
		householdStrValue = getResources().getStringArray(R.array.household_value);
	}

	private void init_content_view() {// 初始化界面资源
		motor_contactchange_top_include = (RelativeLayout)findViewById(R.id.motor_contactchange_top_include);
		// The back button and the title are looked up inside the included top bar rather than in
		// the whole layout.
		motordepartment_top_back_ib = (ImageButton)motor_contactchange_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView)motor_contactchange_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("机动车所有人联系方式变更");

		motor_contactchange_platenum_et = (EditText)findViewById(R.id.motor_contactchange_platenum_et);
		motor_contactchange_platetype_spinner = (Spinner)findViewById(R.id.motor_contactchange_platetype_spinner);
		motor_contactchange_carid_et = (EditText)findViewById(R.id.motor_contactchange_carid_et);
		motor_contactchange_name_et = (EditText)findViewById(R.id.motor_contactchange_name_et);
		motor_contactchange_cardtype_spinner = (Spinner)findViewById(R.id.motor_contactchange_cardtype_spinner);
		motor_contactchange_certificate_et = (EditText)findViewById(R.id.motor_contactchange_certificate_et);
		motor_contactchange_postaddress_et = (EditText)findViewById(R.id.motor_contactchange_postaddress_et);
		motor_contactchange_postcode_et = (EditText)findViewById(R.id.motor_contactchange_postcode_et);
		motor_contactchange_phone_et = (EditText)findViewById(R.id.motor_contactchange_phone_et);
		motor_contactchange_mobile_et = (EditText)findViewById(R.id.motor_contactchange_mobile_et);
		motor_contactchange_email_et = (EditText)findViewById(R.id.motor_contactchange_email_et);
		motor_contactchange_household_spin = (Spinner)findViewById(R.id.motor_contactchange_household_spin);
		motor_contactchange_temporaryresidencelicence_et = (EditText)findViewById(R.id.motor_contactchange_temporaryresidencelicence_et);
		motor_contactchange_temporaryresidenceaddress_et = (EditText)findViewById(R.id.motor_contactchange_temporaryresidenceaddress_et);
		motor_contactchange_newpostaddress_et = (EditText)findViewById(R.id.motor_contactchange_newpostaddress_et);
		motor_contactchange_newpostcode_et = (EditText)findViewById(R.id.motor_contactchange_newpostcode_et);
		motor_contactchange_newphone_et = (EditText)findViewById(R.id.motor_contactchange_newphone_et);
		motor_contactchange_newmobile_et = (EditText)findViewById(R.id.motor_contactchange_newmobile_et);
		motor_contactchange_newemail_et = (EditText)findViewById(R.id.motor_contactchange_newemail_et);

		// The adapters show only the labels; the codes from the value arrays never appear on
		// screen.
		platetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, platetypeStr);// 绑定下拉框资源
		certificatetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, certificatetypeStr);// 绑定下拉框资源
		householdAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, householdStr);// 绑定下拉框资源
		platetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		motor_contactchange_platetype_spinner.setAdapter(platetypeAdapter);
		motor_contactchange_cardtype_spinner.setAdapter(certificatetypeAdapter);
		motor_contactchange_household_spin.setAdapter(householdAdapter);
		motor_contactchange_platetype_spinner.setOnItemSelectedListener(platetypeListener);
		motor_contactchange_cardtype_spinner.setOnItemSelectedListener(certificatetypeListener);
		motor_contactchange_household_spin.setOnItemSelectedListener(householdListener);
	}
	/**
	 * Back goes through btnClickListener to exit. The submit button calls process, which is the
	 * only path here that sends a request.
	 */
	private void init_content_listener(){// 界面资源监听事件
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);//返回监听事件
		contactchange_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				process();//业务处理
			}
		});
	}
	/**
	 * Trimmed copies of the form text from the latest process call; destoryResouce clears them.
	 */
	String platenum = null;//车牌号
	String carid = null;//车架号
	String name = null;//姓名
	String certificate = null;//证件号码
	String postaddress = null;//通讯地址
	String postcode = null;//邮政编码
	String phone = null;//固定电话
	String mobile = null;//移动电话
	String email = null;//邮箱
	String temporaryresidencelicence = null;//暂住证号码
	String temporaryresidenceaddress = null;//暂住证地址
	String newpostaddress = null;//变更邮寄地址
	String newpostcode = null;//变更邮编
	String newphone = null;//变更固定电话
	String newmobile = null;//变更移动电话
	String newemail = null;//变更邮箱
	/**
	 * These three hold codes from the value arrays. The spinner listeners set them rather than
	 * process, so they keep the last selection between submissions.
	 */
	String platetype = null;
	String certificatetype = null;
	String household = null;
	/**
	 * Reads all text fields, then checks in order. First, every required field must be non-empty:
	 * plate number, frame number, name, ID number, address, postal code, mobile and household.
	 * Next, at least one of the five change fields must be non-empty. Last, for any household
	 * other than "01", both temporary residence fields must be non-empty. The first failed check
	 * shows its toast and nothing is sent, while fixed phone and email stay optional. Example:
	 * household "02", a new mobile entered, licence filled but temporary address blank, gives the
	 * residence-permit message.
	 */
	public void process()
	{
		//判断输入数据是否为空
		platenum = motor_contactchange_platenum_et.getText().toString().trim();
		carid = motor_contactchange_carid_et.getText().toString().trim();
		name = motor_contactchange_name_et.getText().toString().trim();
		certificate = motor_contactchange_certificate_et.getText().toString().trim();
		postaddress = motor_contactchange_postaddress_et.getText().toString().trim();
		postcode = motor_contactchange_postcode_et.getText().toString().trim();
		phone = motor_contactchange_phone_et.getText().toString().trim();
		mobile = motor_contactchange_mobile_et.getText().toString().trim();
		email = motor_contactchange_email_et.getText().toString().trim();
		temporaryresidencelicence = motor_contactchange_temporaryresidencelicence_et.getText().toString().trim();
		temporaryresidenceaddress = motor_contactchange_temporaryresidenceaddress_et.getText().toString().trim();
		newpostaddress = motor_contactchange_newpostaddress_et.getText().toString().trim();
		newpostcode = motor_contactchange_newpostcode_et.getText().toString().trim();
		newphone = motor_contactchange_newphone_et.getText().toString().trim();
		newmobile = motor_contactchange_newmobile_et.getText().toString().trim();
		newemail = motor_contactchange_newemail_et.getText().toString().trim();
		//验证必填信息
		if (platenum == null || platenum.length() <= 0
				|| carid == null || carid.length() <= 0
				|| name == null || name.length() <= 0
				|| certificate == null || certificate.length() <= 0
				|| postaddress == null || postaddress.length() <= 0
				|| postcode == null || postcode.length() <= 0
				|| mobile == null || mobile.length() <= 0
				|| household == null || household.length() <= 0 ) {
			// Any single empty required field ends here, and the change fields are not examined.
			show_message("请您输入完全信息");
		}
		else if((newpostaddress != null && newpostaddress.length() > 0)
				|| (newpostcode != null && newpostcode.length() > 0)
				|| (newphone != null && newphone.length() > 0)
				|| (newmobile != null && newmobile.length() > 0)
				|| (newemail != null && newemail.length() > 0))
		{
			if(household.equals("01"))//为宁波户籍
			{
				// Every key is always put, so blank optional fields and blank change fields go out
				// as empty strings.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PhoneType",0);
				// The device IMSI from CommonSharedPrefer and the city id from the GlobalBean
				// singleton are added to the form data in every request.
				map.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				map.put("CityId", GlobalBean.getInstance().citiId);
				map.put("PlateNumber",platenum);//车牌号
				map.put("PlateType",platetype);//车牌类型
				map.put("VIN",carid);//车架号
				map.put("Name",name);//姓名
				map.put("IDType",certificatetype);//证件类型
				map.put("IDNumber",certificate);//证件号码
				map.put("MailingAddress",postaddress);//通讯地址
				map.put("PostalCode",postcode);//邮政编码
				map.put("Phone",phone);//固定电话
				map.put("MovTel",mobile);//移动电话
				map.put("Email",email);//邮箱
				map.put("PermanentAddress",household);//户籍类型
				map.put("TemporaryNumber",temporaryresidencelicence);//暂住证号码
				map.put("TemporaryAddress",temporaryresidenceaddress);//暂住证地址
				map.put("ChangeMailingAddress",newpostaddress);//变更邮寄地址
				map.put("ChangePostalCode",newpostcode);//变更邮编
				map.put("ChangePhone",newphone);//变更固定电话
				map.put("ChangeMovTel",newmobile);//变更移动电话
				map.put("ChangeEmail",newemail);//变更邮箱
				// The activity is passed twice and implements PerformCallBack. Its performDone
				// casts whatever comes back to BaseResult, the same type handed to setObject here.
				HttpNetWork netWork=new HttpNetWork(this, this);
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://service.example:8070/app/services/VehicleWebService/allPhoneChange", map, true);
			}
			else if(!household.equals("01")
					&& (temporaryresidencelicence != null && temporaryresidencelicence.length() > 0)
					&& (temporaryresidenceaddress != null && temporaryresidenceaddress.length() > 0))
			{
				// Builds the same map as the "01" branch; the only difference is the guard, which
				// here requires both temporary residence fields.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PhoneType",0);
				map.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				map.put("CityId", GlobalBean.getInstance().citiId);
				map.put("PlateNumber",platenum);//车牌号
				map.put("PlateType",platetype);//车牌类型
				map.put("VIN",carid);//车架号
				map.put("Name",name);//姓名
				map.put("IDType",certificatetype);//证件类型
				map.put("IDNumber",certificate);//证件号码
				map.put("MailingAddress",postaddress);//通讯地址
				map.put("PostalCode",postcode);//邮政编码
				map.put("Phone",phone);//固定电话
				map.put("MovTel",mobile);//移动电话
				map.put("Email",email);//邮箱
				map.put("PermanentAddress",household);//户籍类型
				map.put("TemporaryNumber",temporaryresidencelicence);//暂住证号码
				map.put("TemporaryAddress",temporaryresidenceaddress);//暂住证地址
				map.put("ChangeMailingAddress",newpostaddress);//变更邮寄地址
				map.put("ChangePostalCode",newpostcode);//变更邮编
				map.put("ChangePhone",newphone);//变更固定电话
				map.put("ChangeMovTel",newmobile);//变更移动电话
				map.put("ChangeEmail",newemail);//变更邮箱
				HttpNetWork netWork=new HttpNetWork(this, this);
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://service.example:8070/app/services/VehicleWebService/allPhoneChange", map, true);
			}
			else
			{
				// Reached for a household other than "01" when either temporary residence field is
				// blank.
				show_message("非宁波户籍请输入暂住证号和地址");
			}
		}
		else
		{
			// Reached when all required fields are present but all five change fields are empty.
			show_message("联系方式至少变更一样");
		}
	}
	/**
	 * Creates the dialog once and reuses it, so later calls only replace the message and show the
	 * dialog if it is hidden. The user cannot dismiss it, which leaves cancle_prossdialog as the
	 * way to close it.
	 */
	private void show_prossdialog(String str) {// 显示进度信息
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);// 新建对话框
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圈圈
			m_pDialog.setTitle("进度提示");// 设置标题
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(str);
		// Skipping show when already visible lets repeated calls just update the text without
		// stacking windows.
		if (!m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}
	/**
	 * Does nothing when no dialog exists or it is already hidden. performDone can therefore call
	 * it even after destoryResouce has cleared m_pDialog.
	 */
	private void cancle_prossdialog() {// 关闭进度信息
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}
	public void show_message(String str) {
		// Null or blank text is ignored, so an empty ReturnMessage from the server shows no toast.
		if (str == null || str.trim().length() <= 0) {
			return;
		}
		// Every call makes a new centered short toast, and this local is separate from the
		// toastinfo field.
		Toast toastinfo = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toastinfo.setGravity(Gravity.CENTER, 0, 0);
		toastinfo.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exit();
				break;
		}
		// Back is consumed by returning true without calling super, because exit already finishes
		// the activity. Other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Drops the references to views, adapters, label and value arrays and form values. After this,
	 * process and the spinner listeners would find null fields, so in this code it runs only from
	 * exit, just before finish.
	 */
	public void destoryResouce(){//销毁
		m_pDialog = null;
		toastinfo = null;
		motor_contactchange_top_include = null;
		motordepartment_top_back_ib = null;
		motordepartment_top_name_tv = null;
		motor_contactchange_platenum_et = null;
		motor_contactchange_platetype_spinner = null;
		motor_contactchange_carid_et = null;
		motor_contactchange_name_et = null;
		motor_contactchange_cardtype_spinner = null;
		motor_contactchange_certificate_et = null;
		motor_contactchange_postaddress_et = null;
		motor_contactchange_postcode_et = null;
		motor_contactchange_phone_et = null;
		motor_contactchange_mobile_et = null;
		motor_contactchange_email_et = null;
		motor_contactchange_household_spin = null;
		motor_contactchange_temporaryresidencelicence_et = null;
		motor_contactchange_temporaryresidenceaddress_et = null;
		motor_contactchange_newpostaddress_et = null;
		motor_contactchange_newpostcode_et = null;
		motor_contactchange_newphone_et = null;
		motor_contactchange_newmobile_et = null;
		motor_contactchange_newemail_et = null;
		contactchange_submit_btn = null;

		platenum = null;//车牌号
		carid = null;//车架号
		name = null;//姓名
		certificate = null;//证件号码
		postaddress = null;//通讯地址
		postcode = null;//邮政编码
		phone = null;//固定电话
		mobile = null;//移动电话
		email = null;//邮箱
		household = null;
		temporaryresidencelicence = null;
		temporaryresidenceaddress = null;
		newpostaddress = null;
		newpostcode = null;
		newphone = null;
		newmobile = null;
		newemail = null;

		platetypeStr = null;//车牌类型
		platetypeStrValue = null;
		certificatetypeStr = null;//证件类型
		certificatetypeStrValue = null;
		householdStr = null;//户籍类型
		householdStrValue = null;

		platetypeAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;
	}
	/**
	 * Every back path in this code ends here: resources are cleared first, then finish closes the
	 * activity.
	 */
	public void exit() {
		destoryResouce();
		finish();
	}

	@Override
	public void performDone(Object object, int n) {
		// The cast expects the callback's object to be a BaseResult, the type given to setObject
		// in process.
		BaseResult mBaseResult = (BaseResult) object;
		if (mBaseResult != null) {
			// A non-null result closes the dialog and toasts its ReturnMessage. A null result only
			// closes the dialog, so the user sees no message.
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}
		else {
			cancle_prossdialog();
		}
	}

}

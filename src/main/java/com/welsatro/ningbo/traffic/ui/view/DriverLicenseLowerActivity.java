/*
 * Collects a driver's details for a voluntary downgrade of the licensed vehicle class and sends
 * them to a web service. onCreate loads paired display and value string arrays, binds the form
 * views and spinners, then attaches one click listener to the submit and back buttons. Spinner
 * selections write straight into the sex, papersname and household fields, while process() reads
 * the text boxes only at submit time, checks the required ones and posts a parameter map through
 * HttpNetWork with this activity as the callback. performDone receives the BaseResult, closes any
 * progress dialog and toasts the server's message. Leaving through the back key or the header
 * button clears every field before finishing.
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
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 自愿降低准驾车型换证activity
 */
public class DriverLicenseLowerActivity extends Activity implements PerformCallBack{
	//标题
	RelativeLayout driverlicense_lower_top_include;
	/**
	 * The back button and title view sit inside the included header layout, so init_content_view
	 * looks them up from that layout rather than from the activity root.
	 */
	ImageButton motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	//提交资料
	EditText driverlicense_lower_certificatenum_et,driverlicense_lower_name_et,
	driverlicense_lower_birth_et,driverlicense_lower_nationality_et,
	driverlicense_lower_cetificatenum_et,driverlicense_lower_liveaddress_et,
	driverlicense_lower_contactaddress_et,driverlicense_lower_phone_et,driverlicense_lower_postcode_et,
	driverlicense_lower_temporaryresidencelicence_et,driverlicense_lower_temporaryresidenceaddress_et,
	driverlicense_lower_drivingpermittype_et,driverlicense_lower_applydrivingpermittype_et;
	//下拉选择
	Spinner driverlicense_lower_sex_spin,driverlicense_lower_certificatename_spin,driverlicense_lower_household_spin;
	//提交按钮
	Button driverlicense_lower_submit_btn;
	//下拉选项的显示文字和对应取值
	String[] sexStr = null;
	/**
	 * Each display array shown in a spinner pairs with a value array in the same order. The
	 * listener uses the selected position to index the value array, so both arrays of a pair must
	 * have equal length.
	 */
	String[] sexStrValue=null;
	String[] certificatetypeStr = null;
	String[] certificatetypeStrValue=null;
	String[] householdStr = null;
	String[] householdStrValue=null;
	ArrayAdapter<String> certificatetypeAdapter,householdAdapter;
	ArrayAdapter<String> sexAdapter = null;
	public ProgressDialog m_pDialog=null;//进度条
	/**
	 * The integer tells the shared listener class which field to fill: 1 for sex, 2 for
	 * papersname, 3 for household.
	 */
	AdapterSelectedListener sexListener = new AdapterSelectedListener(1);
	AdapterSelectedListener certificatetypeListener = new AdapterSelectedListener(2);
	AdapterSelectedListener householdListener = new AdapterSelectedListener(3);
	class AdapterSelectedListener implements AdapterView.OnItemSelectedListener{
		int index;
		public AdapterSelectedListener(int index){
			this.index = index;
		}
		/**
		 * Turns the chosen row into the code that gets submitted. For example, picking the second
		 * sex entry stores sexStrValue[1]. An index other than 1 to 3 changes nothing.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(index==1){
				sex = sexStrValue[position];
			}else if(index == 2){
				papersname = certificatetypeStrValue[position];
			}else if(index == 3){
				household = householdStrValue[position];
			}
		}
		/**
		 * Losing the selection keeps whatever value was stored before.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	};
	/**
	 * 按钮事件
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		// One listener serves both the submit button and the header back button, and chooses its
		// action by view id.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.driverlicense_lower_submit_btn:
				process();
				break;
			case R.id.motordepartment_top_back_ib:
				exit();
				break;
			default:
				break;
			}
		}
	};
	//档案编号
	String archivesid = null;
	//姓名
	String name = null; 
	//出生日期 
	String birth = null;
	//国籍
	String nationality = null;
	//证件号码 
	String certificate = null; 
	//居住住址 
	String address = null; 
	//联系住址 
	String contactaddress = null;
	//联系电话
	String phone = null;
	//邮政编码 
	String postcode = null; 
	//暂住证号
	String temporaryresidencelicence = null;
	//暂住地址 
	String temporaryresidenceaddress = null; 
	//驾驶证准驾车 
	String drivingpermittype = null; 
	//申请准驾车 
	String applydrivingpermittype = null; 
	//性别
	String sex = null;
	//证件名称 
	String papersname = null;
	//户口性质
	String household = null;
	/**
	 * Order matters here. The string arrays must load before init_content_view builds the adapters
	 * from them, and the views must be bound before init_content_listener attaches the click
	 * handlers.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverlicense_lower_layout);
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	
	private void init_content_spin(){
		sexStr = this.getResources().getStringArray(R.array.motor_sex);
		sexStrValue = this.getResources().getStringArray(R.array.sex_value);
		certificatetypeStr = this.getResources().getStringArray(R.array.motor_certificatetype);
		certificatetypeStrValue = this.getResources().getStringArray(R.array.certificatetype_value);
		householdStr = this.getResources().getStringArray(R.array.motor_household);
		householdStrValue = this.getResources().getStringArray(R.array.household_value);
	}
	private void init_content_params(){
	}
	private void init_content_view(){
		//标题
		driverlicense_lower_top_include = (RelativeLayout)this.findViewById(R.id.driverlicense_lower_top_include);
		motordepartment_top_back_ib = (ImageButton)driverlicense_lower_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView)driverlicense_lower_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("自愿降低准驾车型换证");
		//提交资料
		driverlicense_lower_certificatenum_et = (EditText)this.findViewById(R.id.driverlicense_lower_certificatenum_et);
		driverlicense_lower_name_et = (EditText)this.findViewById(R.id.driverlicense_lower_name_et);
		
		driverlicense_lower_sex_spin = (Spinner)this.findViewById(R.id.driverlicense_lower_sex_spin);
		
		driverlicense_lower_birth_et = (EditText)this.findViewById(R.id.driverlicense_lower_birth_et);
		driverlicense_lower_nationality_et = (EditText)this.findViewById(R.id.driverlicense_lower_nationality_et);
		driverlicense_lower_certificatename_spin = (Spinner)this.findViewById(R.id.driverlicense_lower_certificatename_spin);
		
		// This certificate-number box is driverlicense_lower_cetificatenum_et. The similarly named
		// driverlicense_lower_certificatenum_et bound above is the one process() reads as the file
		// number.
		driverlicense_lower_cetificatenum_et = (EditText)this.findViewById(R.id.driverlicense_lower_cetificatenum_et);
		
		driverlicense_lower_liveaddress_et = (EditText)this.findViewById(R.id.driverlicense_lower_liveaddress_et);
		driverlicense_lower_contactaddress_et = (EditText)this.findViewById(R.id.driverlicense_lower_contactaddress_et);
		driverlicense_lower_postcode_et = (EditText)this.findViewById(R.id.driverlicense_lower_postcode_et);
		driverlicense_lower_phone_et = (EditText)this.findViewById(R.id.driverlicense_lower_phone_et);
		driverlicense_lower_household_spin = (Spinner)this.findViewById(R.id.driverlicense_lower_household_spin);
		driverlicense_lower_temporaryresidencelicence_et = (EditText)this.findViewById(R.id.driverlicense_lower_temporaryresidencelicence_et);
		driverlicense_lower_temporaryresidenceaddress_et = (EditText)this.findViewById(R.id.driverlicense_lower_temporaryresidenceaddress_et);
		driverlicense_lower_drivingpermittype_et = (EditText)this.findViewById(R.id.driverlicense_lower_drivingpermittype_et);
		driverlicense_lower_applydrivingpermittype_et = (EditText)this.findViewById(R.id.driverlicense_lower_applydrivingpermittype_et);
		//提交按钮
		driverlicense_lower_submit_btn = (Button)this.findViewById(R.id.driverlicense_lower_submit_btn);
		//下拉框适配器
		this.sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.sexStr);
		this.certificatetypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.certificatetypeStr);
		this.householdAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.householdStr);
		// Closed spinners show simple_spinner_item rows, and open ones show
		// simple_spinner_dropdown_item rows.
		this.sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.driverlicense_lower_sex_spin.setAdapter(this.sexAdapter);
		this.driverlicense_lower_certificatename_spin.setAdapter(this.certificatetypeAdapter);
		this.driverlicense_lower_household_spin.setAdapter(this.householdAdapter);
		// Listeners are attached after the adapters, so the spinners' selections are what fill
		// sex, papersname and household. Those three fields stay null until a selection is
		// reported.
		this.driverlicense_lower_sex_spin.setOnItemSelectedListener(this.sexListener);
		this.driverlicense_lower_certificatename_spin.setOnItemSelectedListener(this.certificatetypeListener);
		this.driverlicense_lower_household_spin.setOnItemSelectedListener(this.householdListener);
	}
	private void init_content_listener(){
		this.motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		this.driverlicense_lower_submit_btn.setOnClickListener(btnClickListener);
	}
	
	/**
	 * 提交档案
	 */
	void process(){
		// Text fields are read fresh on every submit and trimmed, so a box holding only spaces
		// counts as empty.
		this.archivesid =this.driverlicense_lower_certificatenum_et.getText().toString().trim();
		this.name =this.driverlicense_lower_name_et.getText().toString().trim();
		this.birth =this.driverlicense_lower_birth_et.getText().toString().trim();
		this.nationality =this.driverlicense_lower_nationality_et.getText().toString().trim();
		this.certificate =this.driverlicense_lower_cetificatenum_et.getText().toString().trim();
		this.address =this.driverlicense_lower_liveaddress_et.getText().toString().trim();
		this.contactaddress = this.driverlicense_lower_contactaddress_et.getText().toString().trim();
		this.phone = this.driverlicense_lower_phone_et.getText().toString().trim();
		this.postcode = this.driverlicense_lower_postcode_et.getText().toString().trim();
		this.temporaryresidencelicence = this.driverlicense_lower_temporaryresidencelicence_et.getText().toString().trim();
		this.temporaryresidenceaddress = this.driverlicense_lower_temporaryresidenceaddress_et.getText().toString().trim();
		this.drivingpermittype = this.driverlicense_lower_drivingpermittype_et.getText().toString().trim();
		this.applydrivingpermittype = this.driverlicense_lower_applydrivingpermittype_et.getText().toString().trim();
		// Required fields are file number, name, sex, certificate type and number, residence
		// address, contact address, postcode, and current and requested vehicle class. Birth date,
		// nationality and phone may be left blank.
		if (this.archivesid == null || this.archivesid.length() <= 0
				||this.name == null || this.name.length() <= 0 
				|| this.sex == null || this.sex.length() <= 0 
				|| this.papersname == null || this.papersname.length() <= 0 
				|| this.certificate == null || this.certificate.length() <= 0
				|| this.address == null || this.address.length() <= 0
				|| this.contactaddress == null || this.contactaddress.length() <= 0
				|| this.postcode == null || this.postcode.length() <= 0
				|| this.drivingpermittype == null || this.drivingpermittype.length() <= 0
				|| this.applydrivingpermittype == null || this.applydrivingpermittype.length() <= 0) {
			// Any missing required value stops the submit here with a toast, and no request is
			// sent.
			show_message("请您输入完全信息");
			return;
		}
		// Household code "01" submits directly. Any other code also needs both the
		// temporary-residence number and address. With another code and an empty permit number,
		// only the toast below appears.
		if(this.household.equals("01")){
			// Both branches build the same map. PhoneType is fixed at 0, and Imsi and CityId come
			// from stored device data and global state, not from the form.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType",0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("FileNumber", this.archivesid);
			params.put("Name",this.name);
			params.put("Sex", this.sex);
			params.put("BirthDate", this.birth);
			params.put("Nationality", this.nationality);
			params.put("PapersName", this.papersname);
			params.put("PapersNumber", this.certificate);//证件号码
			params.put("Address",this.address);
			params.put("ContactAddress",this.contactaddress);
			params.put("PermanentAddress", this.household);
			params.put("Phone", this.phone);
			params.put("PostalCode", this.postcode);
			params.put("TemporaryNumber", this.temporaryresidencelicence);
			params.put("TemporaryAddress", this.temporaryresidenceaddress);
			params.put("CurDrivingTypeCode", this.drivingpermittype);
			params.put("ApplyDrivingTypeCode", this.applydrivingpermittype);
			// The activity serves as both context and PerformCallBack, so the reply arrives in
			// performDone. The BaseResult given to setObject matches the type that performDone
			// casts the reply to.
			HttpNetWork netWork = new HttpNetWork(this,this);
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://api.example:8070/app/services/VehicleWebService/lower", params, true);
		}else if(!this.household.equals("01")){
			// Both temporary-residence values must be non-empty after trimming.
			if(this.temporaryresidencelicence!=null&&this.temporaryresidencelicence.length()>0
					&&this.temporaryresidenceaddress!=null&&this.temporaryresidenceaddress.length()>0){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("PhoneType",0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("FileNumber", this.archivesid);
				params.put("Name",this.name);
				params.put("Sex", this.sex);
				params.put("BirthDate", this.birth);
				params.put("Nationality", this.nationality);
				params.put("PapersName", this.papersname);
				params.put("PapersNumber", this.certificate);//证件号码
				params.put("Address",this.address);
				params.put("ContactAddress",this.contactaddress);
				params.put("PermanentAddress", this.household);
				params.put("Phone", this.phone);
				params.put("PostalCode", this.postcode);
				params.put("TemporaryNumber", this.temporaryresidencelicence);
				params.put("TemporaryAddress", this.temporaryresidenceaddress);
				params.put("CurDrivingTypeCode", this.drivingpermittype);
				params.put("ApplyDrivingTypeCode", this.applydrivingpermittype);
				HttpNetWork netWork = new HttpNetWork(this,this);
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://api.example:8070/app/services/VehicleWebService/lower", params, true);
			}else{
				show_message("非宁波籍请输入暂住证号、地址");
			}
		}
	}

	/**
	 * 进度条
	 * @param message
	 */
	private void show_prossdialog(String message) {
		// One dialog is created on first use and then reused; later calls only swap the message
		// and show the dialog if it is hidden. setCancelable(false) means the user cannot dismiss
		// it, so cancle_prossdialog has to close it.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		if (!m_pDialog.isShowing())
			m_pDialog.show();
	}
	/**
	 * 进度条
	 */
	private void cancle_prossdialog() {
		// Does nothing when no dialog was ever created or when it is already hidden.
		if (m_pDialog != null && m_pDialog.isShowing())
			m_pDialog.cancel();
	}
	/**
	 * 弹出提示框
	 */
	public void show_message(String message){
		// Null or blank messages are dropped, so an empty ReturnMessage from the server shows no
		// toast.
		if (message != null && message.trim().length() > 0){
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			break;
		}
		// Returning true for the back key consumes it, so exit() replaces the system's default
		// handling. Other keys fall through to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 回收资源
	 */
	public void destoryResouce(){
		// Drops every view, adapter, array and form value reference. process() and the listeners
		// would fail after this, and exit() calls it just before finish().
		this.m_pDialog = null;
		this.driverlicense_lower_top_include = null;
		this.motordepartment_top_back_ib = null;
		this.motordepartment_top_name_tv = null;
		this.driverlicense_lower_certificatenum_et = null;
		this.driverlicense_lower_name_et = null;
		this.driverlicense_lower_sex_spin = null;
		this.driverlicense_lower_birth_et = null;
		this.driverlicense_lower_nationality_et = null;
		this.driverlicense_lower_certificatename_spin = null;
		this.driverlicense_lower_cetificatenum_et = null;
		this.driverlicense_lower_liveaddress_et = null;
		this.driverlicense_lower_contactaddress_et = null;
		this.driverlicense_lower_postcode_et = null;
		this.driverlicense_lower_phone_et = null;
		this.driverlicense_lower_household_spin = null;
		this.driverlicense_lower_temporaryresidencelicence_et = null;
		this.driverlicense_lower_temporaryresidenceaddress_et = null;
		this.driverlicense_lower_drivingpermittype_et = null;
		this.driverlicense_lower_applydrivingpermittype_et = null;
		this.driverlicense_lower_submit_btn = null;
		//档案编号
		this.archivesid = null;
		//姓名
		this.name = null; 
		//性别
		this.sex = null;
		//出生日期 
		this.birth = null;
		//国籍
		this.nationality = null;
		//证件名称 
		this.papersname = null; 
		//证件号码 
		this.certificate = null; 
		//居住住址 
		this.address = null; 
		//联系住址 
		this.contactaddress = null;
		//联系电话
		this.phone = null;
		//邮政编码 
		this.postcode = null;
		//户口性质
		this.household = null; 
		//暂住证号
		this.temporaryresidencelicence = null;
		//暂住地址 
		this.temporaryresidenceaddress = null; 
		//驾驶证准驾车 
		this.drivingpermittype = null; 
		//申请准驾车 
		this.applydrivingpermittype = null; 
		this.sexStr = null;
		this.sexStrValue=null;
		this.certificatetypeStr = null;
		this.certificatetypeStrValue=null;
		this.householdStr = null;
		this.householdStrValue=null;
		this.sexAdapter = null;
		this.certificatetypeAdapter = null;
		this.householdAdapter = null;
	}
	/**
	 * 关闭界面
	 */
	public void exit(){
		destoryResouce();
		finish();
	}

	@Override
	public void performDone(Object object,int type) {
		// The reply object is cast straight to BaseResult. A null result still closes the progress
		// dialog but shows no message.
		BaseResult mBaseResult = (BaseResult)object;
		if(mBaseResult!=null){
			//关闭进度条
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}else{
			cancle_prossdialog();
		}
	}
}

/*
 * Collects a driver-licence replacement application from a form, checks it on the client side and
 * posts it as a parameter map to a remote service. The three spinners write their selected code
 * values into fields through listeners. The submit button runs process(), which reads the text
 * boxes, checks the required fields and sends the request through HttpNetWork. performDone()
 * receives the parsed BaseResult back through the PerformCallBack interface and shows the server's
 * message in a toast. The back button and the hardware back key both go through exit(), which
 * nulls every field and then finishes the activity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * Passing itself as the PerformCallBack to HttpNetWork is how this screen gets the server reply in
 * performDone().
 */
public class DriverLicenseDestoryReissueActivity extends Activity implements PerformCallBack{
	/**驾驶证损毁重新换证*/
	RelativeLayout  driverlicense_destoryreissue_top_include;
	ImageButton  motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	EditText driverlicense_destoryreissue_archivesid_et;//档案编码
	EditText driverlicense_destoryreissue_name_et;//姓名
	Spinner driverlicense_destoryreissue_sex_spin;//性别
	EditText driverlicense_destoryreissue_birth_et;//出生日期
	EditText driverlicense_destoryreissue_nationality_et;//国籍
	Spinner driverlicense_destoryreissue_certificatename_spin;//证照名称
	EditText driverlicense_destoryreissue_certificatenum_et;//证照编号
	EditText driverlicense_destoryreissue_liveaddress_et;//居住地址
	EditText driverlicense_destoryreissue_contactaddress_et;//联系地址
	EditText driverlicense_destoryreissue_postcode_et;//邮政编码
	EditText driverlicense_destoryreissue_phone_et;//联系电话
	Spinner driverlicense_destoryreissue_household_spin;//户籍类型
	EditText driverlicense_destoryreissue_temporyresidencelicense_et;//暂住证号
	EditText driverlicense_destoryreissue_temporyresidenceaddress_et;//暂住地址
	EditText driverlicense_destoryreissue_reason_et;//申请理由
	Button driverlicense_destoryreissue_submit_btn;//提交申请
	ArrayAdapter<String> sexAdapter;//性别适配器
	ArrayAdapter<String> certificatetypeAdapter;//证件类型
	ArrayAdapter<String> householdAdapter;//户籍类型
	/**
	 * Each label array and its value array are parallel, so they must have the same length and
	 * order. A spinner position indexes the label array for display and the value array for the
	 * code that is sent.
	 */
	String[] sexStr = null;//性别
	String[] sexStrValue = null;
	String[] certificatetypeStr = null;//证件名字
	String[] certificatetypeStrValue  = null;  //证件类型数值
	String[] householdStr = null;//户籍类型
	String[] householdStrValue  = null;
	/**
	 * Created lazily by show_prossdialog() and reused afterwards; cancle_prossdialog() tolerates
	 * it being null.
	 */
	public ProgressDialog m_pDialog =null;//进度条
	/**
	 * Built when the activity is constructed, so it is bound to the main thread's looper. Any
	 * message it receives only dismisses the progress dialog.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancle_prossdialog();
		}
		
	};
	/**
	 * The order matters: the arrays are loaded before the adapters that wrap them are built, and
	 * the views are found before listeners are attached to them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverlicense_destoryreissue_layout);
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	/**
	 * Fills the six label and value arrays from resources; init_content_view() needs them to be
	 * non-null when it builds the spinner adapters.
	 */
	private void init_content_spin(){
		sexStr = getResources().getStringArray(R.array.motor_sex);//性别
		sexStrValue = getResources().getStringArray(R.array.sex_value);
		certificatetypeStr = getResources().getStringArray(R.array.motor_certificatetype);//证件类型
		certificatetypeStrValue = getResources().getStringArray(R.array.certificatetype_value);
		householdStr = getResources().getStringArray(R.array.motor_household);//户籍类型
		householdStrValue = getResources().getStringArray(R.array.household_value);
	}
	private void init_content_params(){}
	/**
	 * Binds every widget, sets the header title and connects each spinner to its label array and
	 * to the listener that records the matching code value.
	 */
	private void init_content_view(){
		driverlicense_destoryreissue_top_include = (RelativeLayout) findViewById(R.id.driverlicense_destoryreissue_top_include);
		// The back button and title are looked up inside the included header layout, not in the
		// whole activity tree.
		motordepartment_top_back_ib =  (ImageButton) driverlicense_destoryreissue_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView) driverlicense_destoryreissue_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("机动车驾驶证损毁换证");
		driverlicense_destoryreissue_archivesid_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_archivesid_et);
		driverlicense_destoryreissue_name_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_name_et);
		driverlicense_destoryreissue_sex_spin = (Spinner) findViewById(R.id.driverlicense_destoryreissue_sex_spin);
		driverlicense_destoryreissue_birth_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_birth_et);
		driverlicense_destoryreissue_nationality_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_nationality_et);
		driverlicense_destoryreissue_certificatename_spin  = (Spinner) findViewById(R.id.driverlicense_destoryreissue_certificatename_spin);
		driverlicense_destoryreissue_certificatenum_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_certificatenum_et);
		driverlicense_destoryreissue_liveaddress_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_liveaddress_et);
		driverlicense_destoryreissue_contactaddress_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_contactaddress_et);
		driverlicense_destoryreissue_postcode_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_postcode_et);
		driverlicense_destoryreissue_phone_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_phone_et);
		driverlicense_destoryreissue_household_spin = (Spinner) findViewById(R.id.driverlicense_destoryreissue_household_spin);
		driverlicense_destoryreissue_temporyresidencelicense_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_temporyresidencelicense_et);
		driverlicense_destoryreissue_temporyresidenceaddress_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_temporyresidenceaddress_et);
		driverlicense_destoryreissue_reason_et = (EditText) findViewById(R.id.driverlicense_destoryreissue_reason_et);
		driverlicense_destoryreissue_submit_btn = (Button) findViewById(R.id.driverlicense_destoryreissue_submit_btn);
		// Each adapter shows labels only; the codes stay in the parallel value arrays and are
		// picked by position in the listeners.
		sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexStr);//性别
		certificatetypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certificatetypeStr);
		householdAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, householdStr);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		driverlicense_destoryreissue_sex_spin.setAdapter(sexAdapter);
		driverlicense_destoryreissue_certificatename_spin.setAdapter(certificatetypeAdapter);
		driverlicense_destoryreissue_household_spin.setAdapter(householdAdapter);
		// The listener fields are instance initialisers, so they already exist when onCreate
		// reaches these calls.
		driverlicense_destoryreissue_sex_spin.setOnItemSelectedListener(sexListener);
		driverlicense_destoryreissue_certificatename_spin.setOnItemSelectedListener(certificatetypeListener);
		driverlicense_destoryreissue_household_spin.setOnItemSelectedListener(householdListener);
	}
	/**
	 * A single listener handles both buttons and tells them apart by view id.
	 */
	private void init_content_listener(){
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		driverlicense_destoryreissue_submit_btn.setOnClickListener(btnClickListener);
	}
	//性别业务处理
	AdapterView.OnItemSelectedListener sexListener = new AdapterView.OnItemSelectedListener() {  
        public void onItemSelected(AdapterView<?> arg0, View arg1,  
                int arg2, long arg3) {  
        	// Picks the code at the same index as the shown label; for example position 1 stores
        	// sexStrValue[1]. Until this runs, sex stays null and process() rejects the form.
        	sex = sexStrValue[arg2];
        }  
        public void onNothingSelected(AdapterView<?> arg0) {}  
 };
 //证件类型业务处理
 AdapterView.OnItemSelectedListener certificatetypeListener = new AdapterView.OnItemSelectedListener() {  
        public void onItemSelected(AdapterView<?> arg0, View arg1,  
                int arg2, long arg3) {  
        	// Sets certificatetype, which is sent as PapersName.
        	certificatetype = certificatetypeStrValue[arg2];
        }  
        public void onNothingSelected(AdapterView<?> arg0) {}  
  };
  //户籍类型业务处理
  AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener() {  
	  public void onItemSelected(AdapterView<?> arg0, View arg1,  
	                int arg2, long arg3) {  
		  // Sets household, which both passes the required-field check and decides whether the
		  // temporary-residence fields are mandatory.
		  household = householdStrValue[arg2];
	   }  
	   public void onNothingSelected(AdapterView<?> arg0) {}  
  };
	View.OnClickListener  btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids that match neither case are ignored.
			switch(v.getId()){
			case R.id.motordepartment_top_back_ib://返回
				exit();
				break;
			case R.id.driverlicense_destoryreissue_submit_btn://提交申请
				process();
				break;
			}
		}
	};
	/**
	 * Snapshot of the form that process() refreshes from the text boxes on every submit.
	 * postaddress is never assigned by process().
	 */
	String archivesid = null;//档案编号
	String name = null;//姓名
	String certificate = null;//证件号
	String postaddress = null;
	String postcode = null;//邮政编码
	String phone = null;//联系电话
	String temporaryresidencelicence = null;//暂住证号
	String temporaryresidenceaddress = null;//暂住地址
	String birth = null;//出生日期
	String nationality = null;//国籍
	String reason = null;//申请理由
	String address = null;//居住地址
	String contactaddress = null;//联系地址
	/**
	 * The last three fields are never read from text boxes; only the spinner listeners assign
	 * them.
	 */
	String certificatetype = null;//证件类型
	String household = null;//户籍类型
	String sex = null;//性别
	
	/**
	 * Validates and submits the form. Birth date, nationality and phone are read and sent but are
	 * not required. A submit with a missing required field, or a non-local household without
	 * temporary residence data, only shows a toast and sends nothing.
	 */
	void process(){
		//档案编号
		archivesid = driverlicense_destoryreissue_archivesid_et.getText().toString().trim();
		//姓名
		name = driverlicense_destoryreissue_name_et.getText().toString().trim();
		//出生日期
		birth = driverlicense_destoryreissue_birth_et.getText().toString().trim();
		//国籍
		nationality = driverlicense_destoryreissue_nationality_et.getText().toString().trim();
		//证件号
		certificate = driverlicense_destoryreissue_certificatenum_et.getText().toString().trim();
		//居住地址
		address = driverlicense_destoryreissue_liveaddress_et.getText().toString().trim();
		//联系地址
		contactaddress = driverlicense_destoryreissue_contactaddress_et.getText().toString().trim();
		//邮政编码
		postcode = driverlicense_destoryreissue_postcode_et.getText().toString().trim();
		//联系电话
		phone = driverlicense_destoryreissue_phone_et.getText().toString().trim();
		//临时居住证号
		temporaryresidencelicence = driverlicense_destoryreissue_temporyresidencelicense_et.getText().toString().trim();
		//临时居住地址
		temporaryresidenceaddress = driverlicense_destoryreissue_temporyresidenceaddress_et.getText().toString().trim();
		//申请原因
		reason = driverlicense_destoryreissue_reason_et.getText().toString().trim();
		// Required fields: file number, name, sex, certificate number, address, contact address,
		// postcode, household, certificate type and reason. The text fields are trimmed, so input
		// made only of spaces counts as empty. The null checks matter for the spinner-driven
		// values, which stay null until a selection callback fires.
		if( 
			(archivesid!= null && archivesid.length() > 0)                   &&
			(name!= null && name.length() > 0)                                           &&
			(sex!=null && sex.length()>0)                                                              &&			
			(certificate!= null && certificate.length() > 0)                        &&	
			(address!= null && address.length() > 0)                               &&
			(contactaddress!= null && contactaddress.length() > 0)                  &&		
			(postcode!= null && postcode.length() > 0)                              &&							
			(household!=null && household.length()>0)                                                  &&
			(certificatetype!=null && certificatetype.length()>0)                                      &&
		    (reason!= null && reason.length() > 0)
		){
			// Household code "01" is the local case, so it skips the temporary-residence check;
			// any other code takes the else branch.
			if(household.equals("01")){//如果是宁波市户籍
				// A new map is built for every submit. PhoneType and Type are fixed values, and
				// the device IMSI and the global city id identify the sender.
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("PhoneType", 0);//手机类型
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));//Imsi
				params.put("CityId", GlobalBean.getInstance().citiId);//城市Id
				params.put("Type", 1);
				params.put("FileNumber", archivesid);//档案编号
				params.put("Name", name);//姓名
				params.put("Sex", sex);//性别
				params.put("BirthDate", birth);//出生日期
				params.put("Nationality", nationality);//国籍
				params.put("PapersName", certificatetype);//证件名称
				params.put("PapersNumber", certificate);//证件编号
				params.put("Address", address);//居住地址
				params.put("ContactAddress", contactaddress);//通信地址
				params.put("Phone", phone);//联系电话
				params.put("PostalCode", postcode);//邮政编码
				// The household code is sent under the PermanentAddress key.
				params.put("PermanentAddress", household);//户籍类型
				params.put("TemporaryNumber", temporaryresidencelicence);//暂住证号
				params.put("TemporaryAddress", temporaryresidenceaddress);//暂住地址
				params.put("ApplyReason", reason);//申请理由
				// Each submit creates a new HttpNetWork that reports back to this activity.
				// setObject gives it the BaseResult type to fill, which performDone() later casts
				// to.
				HttpNetWork netWork = new HttpNetWork(this, this);
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://traffic.example:8070/appservice/services/VehicleWebService/replaceVNO", params, true);
			}else{//如果是其他地方户籍，需要提交暂住证号和暂住地址
				// Non-local applicants must also give both the temporary residence number and
				// address; if either one is empty after trimming, the request is not sent.
				if((temporaryresidencelicence!= null && temporaryresidencelicence.length() > 0)                   &&
				   (temporaryresidenceaddress!= null && temporaryresidenceaddress.length() > 0)   ){
					// Same parameter set as the local branch; only the condition for reaching it
					// differs.
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("PhoneType", 0);//手机类型
					params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));//Imsi
					params.put("CityId", GlobalBean.getInstance().citiId);//城市Id
					params.put("Type", 1);
					params.put("FileNumber", archivesid);//档案编号
					params.put("Name", name);//姓名
					params.put("Sex", sex);//性别
					params.put("BirthDate", birth);//出生日期
					params.put("Nationality", nationality);//国籍
					params.put("PapersName", certificatetype);//证件名称
					params.put("PapersNumber", certificate);//证件编号
					params.put("Address", address);//居住地址
					params.put("ContactAddress", contactaddress);//通信地址
					params.put("Phone", phone);//联系电话
					params.put("PostalCode", postcode);//邮政编码
					params.put("PermanentAddress", household);//户籍类型
					params.put("TemporaryNumber", temporaryresidencelicence);//暂住证号
					params.put("TemporaryAddress", temporaryresidenceaddress);//暂住地址
					params.put("ApplyReason", reason);//申请理由
					HttpNetWork netWork = new HttpNetWork(this, this);
					netWork.setObject(new BaseResult());
					netWork.doRequest("http://traffic.example:8070/appservice/services/VehicleWebService/replaceVNO", params, true);
				}else{
					show_message("非宁波籍请输入暂住证号、地址");
				}
			}
				
		}	
		else{
			// The return is the method's last statement, so the flow would be the same without it.
			show_message("请您输入完全信息");
		   return;		
		}
	}
//---------------------------------------------------------------------------------------------功能处理区域------------------------------------------------------------------------

	private void show_prossdialog(String message){
		// The dialog is built only once; later calls just change its message. Because it is not
		// cancelable, only cancle_prossdialog() dismisses it.
		if(m_pDialog == null){
		     m_pDialog = new  ProgressDialog(this);
			 m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			 m_pDialog.setTitle("进度提示");
			 m_pDialog.setIndeterminate(false);
			 m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		// Skipping show() when the dialog is already visible means a repeated call only updates
		// the text.
		if (!m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}
	private void cancle_prossdialog(){
		// Safe to call whether or not the dialog was ever created or is showing, which is why both
		// the handler and performDone() call it without checks.
		if (m_pDialog != null && m_pDialog.isShowing())
		{
			   m_pDialog.cancel();
		}
	}
	
	public  void  show_message(String message){
		  // A null or blank message shows no toast, so an empty ReturnMessage from the server is
		  // silently dropped.
		  if(message != null && message.trim().length() > 0){
		       Toast  toastinfo  = Toast.makeText(this,message,Toast.LENGTH_LONG);
		       // The toast is centred on screen instead of using the default bottom position.
		       toastinfo.setGravity(Gravity.CENTER,0,0); 
		       toastinfo.show();
		  }
	}
//---------------------------------------------------------------------方法重载---------------------------------------------------------------
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through exit(), so the fields are nulled before finishing, the same as
		// the header back button.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				exit();
				break;
			default:break;
		}
		// True for the back key marks the event as handled, so the default back handling does not
		// also run; other keys fall through to the Activity default.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Drops the references to views, form values, arrays and adapters. Nothing here checks for
	 * null afterwards, so it must run only just before finish(), as exit() does.
	 */
	public void destoryResouce(){
		 m_pDialog =null;	 //进度条 
		 driverlicense_destoryreissue_top_include = null;
		 motordepartment_top_back_ib = null;
		 motordepartment_top_name_tv = null;
		 driverlicense_destoryreissue_archivesid_et = null;
		 driverlicense_destoryreissue_name_et = null;
		 driverlicense_destoryreissue_sex_spin = null;
		 driverlicense_destoryreissue_birth_et = null;
		 driverlicense_destoryreissue_nationality_et = null;
		 driverlicense_destoryreissue_certificatename_spin  = null;
		 driverlicense_destoryreissue_certificatenum_et = null;
		 driverlicense_destoryreissue_liveaddress_et = null;
		 driverlicense_destoryreissue_contactaddress_et = null;
		 driverlicense_destoryreissue_postcode_et = null;
		 driverlicense_destoryreissue_phone_et = null;
		 driverlicense_destoryreissue_household_spin = null;
		 driverlicense_destoryreissue_temporyresidencelicense_et = null;
		 driverlicense_destoryreissue_temporyresidenceaddress_et = null;
		 driverlicense_destoryreissue_reason_et = null;
		 driverlicense_destoryreissue_submit_btn = null;
		 archivesid = null;
		 name = null;
		 certificatetype = null;
		 certificate = null;
		 postaddress = null;
		 postcode = null;
		 phone = null;
		 household = null;
		 temporaryresidencelicence = null;
		 temporaryresidenceaddress = null;
		 sex = null;
		 birth = null;
		 nationality = null;
		 reason = null;
		 address = null;
		 contactaddress = null;
		 sexStr = null;
		 sexStrValue = null;
		 certificatetypeStr = null;
		 certificatetypeStrValue  = null;  //证件类型数值
		 householdStr = null;
		 householdStrValue  = null;
		 sexAdapter = null;
		 certificatetypeAdapter = null;
		 householdAdapter = null;
	}
	
	/**
	 * The single exit path shared by the header button and the back key.
	 */
	public void exit(){
		 destoryResouce();
		 finish();
	}

	@Override
	public void performDone(Object object, int type) {
		// The object is expected to be the BaseResult passed to setObject() in process(); a
		// different type would throw ClassCastException here.
		BaseResult mBaseResult = (BaseResult) object;
		// Both branches dismiss the progress dialog; only a non-null result also shows the
		// server's ReturnMessage.
		if(mBaseResult != null){
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}
		else {
			cancle_prossdialog();
		}
	}
}

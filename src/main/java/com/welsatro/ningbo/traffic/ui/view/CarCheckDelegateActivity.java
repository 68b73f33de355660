/*
 * Collects vehicle, owner, mailing and insurance details in a form, checks them, and posts them as
 * a parameter map through HttpNetWork. onCreate loads paired label and code arrays, builds three
 * spinners, binds the widgets and then attaches click handlers. The spinner listeners copy the
 * chosen code into platetype, certificatetype and household, while process reads the text fields
 * into string fields, validates them and sends the request. The reply comes back to performDone,
 * which closes any progress dialog and shows the server's message. Back, from the key or the title
 * bar arrow, clears every field and finishes.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own PerformCallBack, so the result of a submitted request comes back to performDone
 * on this same instance.
 */
public class CarCheckDelegateActivity extends Activity implements PerformCallBack{
	/**
	 *   委托核发机动车检验合格标志
	 */
	RelativeLayout carcheck_delegate_top_include;  // 顶部
	/**
	 * These two widgets live inside the title bar include and are looked up within that container,
	 * not the whole window.
	 */
	ImageButton motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	
	EditText carcheck_delegate_platenum_et;   //号牌号码
	Spinner carcheck_delegate_platetype_spin;  //号牌种类
	EditText carcheck_delegate_carid_et;    //车辆识别代码
	EditText carcheck_delegate_name_et;    //机动车所有人姓名/单位名称
	Spinner carcheck_delegate_cardtype_spinner;       //证件种类
	EditText carcheck_delegate_certificatenum_et;   //证件号码
	EditText carcheck_delegate_postaddress_et;    //邮寄地址
	
	EditText carcheck_delegate_postcode_et;    //邮政编码
	EditText carcheck_delegate_phone_et;    //联系电话
	EditText carcheck_delegate_mobile_et;    //联系人手机
	EditText carcheck_delegate_email_et;    //联系人邮箱
	Spinner carcheck_delegate_household_spin;  //户口所在地栏目
	
	EditText carcheck_delegate_temporyresidencelicense_et;   //外地车暂住宁波市居住证号
	EditText carcheck_delegate_temporyresidenceaddress_et;    //外地车暂住地址
	EditText carcheck_delegate_insurance_et;    //保险公司
	EditText carcheck_delegate_terminatedate_et;     //保险终止日期
	EditText carcheck_delegate_reason_et;    //申请事由
	
	
	Button carcheck_delegate_submit_btn;   //提交
	// Spinner 显示文字及对应取值
	String [] platetypeStr= null;
	/**
	 * Each value array is index-aligned with its label array: spinner position i maps to element i
	 * here, so both resource arrays must have the same length and order.
	 */
	String [] platetypeStrValue= null;
	
	String [] certificatetypeStr = null;
	String [] certificatetypeStrValue = null;
	
	String [] householdStr = null;
	String [] householdStrValue = null;
	
	/**
	 * Adapters are built from the label arrays only; the value arrays are never displayed, only
	 * read by the listeners.
	 */
	ArrayAdapter<String> platetypeAdapter = null;
	
	ArrayAdapter<String> certificatetypeAdapter;
	ArrayAdapter<String> householdAdapter;
	
	private Toast toastinfo;
	/**
	 * Created on first use by show_prossdialog and reused afterwards; performDone closes it
	 * through cancle_prossdialog.
	 */
	public ProgressDialog m_pDialog = null;
	/**
	 * 号牌种类  下拉选择框
	 */
	AdapterView.OnItemSelectedListener platetypeListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The selected position indexes the value array, so picking the third label stores
			// platetypeStrValue[2], which process later sends as PlateType.
			platetype = platetypeStrValue[arg2];
		}
		public void onNothingSelected(AdapterView<?> arg0) {	
			
		}
	};
	/**
	 * 证件种类  下拉选择框
	 */
	AdapterView.OnItemSelectedListener cardtypeListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Sent as IDType; like platetype it is not part of the required-field check, so it
			// goes out as null if the listener has not run.
			certificatetype = certificatetypeStrValue[arg2];
		}
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	/**
	 * 户口所在地  下拉选择框
	 */
	AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// household drives both the required-field check and the native/non-native branch in
			// process, and it stays null until this listener has run.
			household = householdStrValue[arg2];
		}
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	
	/**
	 * One listener serves both buttons and dispatches on view id: submit validates and sends, the
	 * back arrow clears state and closes.
	 */
	android.view.View.OnClickListener btnClickListener = new android.view.View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.carcheck_delegate_submit_btn:    //提交
					process();
					break;
				case R.id.motordepartment_top_back_ib:
					exit();
					break;
			}
		}
	};

	/**
	 * Snapshot of the trimmed form text, refreshed on each submit; these are what process checks
	 * and puts into the request.
	 */
	String platenum = null;
	String carid  = null;
	String name = null;
	String certificate = null;
	String postaddress = null;
	String postcode = null;
	String phone = null;
	String mobile = null;
	String email = null;
	
	String temporaryresidencelicence = null;
	String temporaryresidenceaddress = null;
	String insurance = null;
	String terminatedate = null;
	String applyreason = null;
	/**
	 * Set only by the spinner listeners, never read from widgets in process.
	 */
	String platetype = null;
	String certificatetype = null;
	String household = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carcheck_delegate_layout);
		
		// Order matters: the arrays must be loaded before init_content_view builds adapters from
		// them, and the widgets must exist before init_content_listener attaches to them.
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	/**
	 * 初始化默认Spinner值
	 */
	private void init_content_spin(){
		// Labels and their submitted codes come from separate resource arrays that must stay
		// paired.
		platetypeStr = getResources().getStringArray(R.array.motor_platetype);
		platetypeStrValue = getResources().getStringArray(R.array.platetype_value);
		
		certificatetypeStr = getResources().getStringArray(R.array.motor_certificatetype);
		certificatetypeStrValue = getResources().getStringArray(R.array.certificatetype_value);
		
		householdStr = getResources().getStringArray(R.array.motor_household);
		householdStrValue = getResources().getStringArray(R.array.household_value);
	}
   
	/**
	 * Called during onCreate but has no body, so no parameters are prepared here.
	 */
	private void init_content_params(){
		
	}
	private void init_content_view(){
		carcheck_delegate_top_include = (RelativeLayout) findViewById(R.id.carcheck_delegate_top_include);
		// Found through the include container because these ids belong to the title bar layout.
		motordepartment_top_back_ib =  (ImageButton) carcheck_delegate_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv =  (TextView) carcheck_delegate_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("委托核发机动车检验合格标志");
		
		carcheck_delegate_platenum_et = (EditText) findViewById(R.id.carcheck_delegate_platenum_et);
		carcheck_delegate_platetype_spin = (Spinner) findViewById(R.id.carcheck_delegate_platetype_spin);
		carcheck_delegate_carid_et = (EditText) findViewById(R.id.carcheck_delegate_carid_et);
		carcheck_delegate_name_et = (EditText) findViewById(R.id.carcheck_delegate_name_et);
		carcheck_delegate_cardtype_spinner = (Spinner) findViewById(R.id.carcheck_delegate_cardtype_spinner);
		
		carcheck_delegate_certificatenum_et = (EditText) findViewById(R.id.carcheck_delegate_certificatenum_et);
		carcheck_delegate_postaddress_et = (EditText) findViewById(R.id.carcheck_delegate_postaddress_et);
		
		carcheck_delegate_postcode_et = (EditText) findViewById(R.id.carcheck_delegate_postcode_et);
		carcheck_delegate_phone_et = (EditText) findViewById(R.id.carcheck_delegate_phone_et);
		carcheck_delegate_mobile_et = (EditText) findViewById(R.id.carcheck_delegate_mobile_et);
		carcheck_delegate_email_et = (EditText) findViewById(R.id.carcheck_delegate_email_et);
		carcheck_delegate_household_spin = (Spinner) findViewById(R.id.carcheck_delegate_household_spin);
		
		carcheck_delegate_temporyresidencelicense_et = (EditText) findViewById(R.id.carcheck_delegate_temporyresidencelicense_et);
		carcheck_delegate_temporyresidenceaddress_et = (EditText) findViewById(R.id.carcheck_delegate_temporyresidenceaddress_et);
		carcheck_delegate_insurance_et = (EditText) findViewById(R.id.carcheck_delegate_insurance_et);
		carcheck_delegate_terminatedate_et = (EditText) findViewById(R.id.carcheck_delegate_terminatedate_et);
		carcheck_delegate_reason_et = (EditText) findViewById(R.id.carcheck_delegate_reason_et);
		
		carcheck_delegate_submit_btn = (Button) findViewById(R.id.carcheck_delegate_submit_btn);
		
		
		certificatetypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certificatetypeStr);	
		platetypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, platetypeStr);	
		householdAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, householdStr);
		
		certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		platetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		carcheck_delegate_platetype_spin.setAdapter(platetypeAdapter);
		carcheck_delegate_cardtype_spinner.setAdapter(certificatetypeAdapter);
		carcheck_delegate_household_spin.setAdapter(householdAdapter);
		
		// Listeners are attached after setAdapter; the selections they record are the only way the
		// three code fields get set.
		carcheck_delegate_platetype_spin.setOnItemSelectedListener(platetypeListener);
		carcheck_delegate_cardtype_spinner.setOnItemSelectedListener(cardtypeListener);
		carcheck_delegate_household_spin.setOnItemSelectedListener(householdListener);
	}
	
	private void init_content_listener(){
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		carcheck_delegate_submit_btn.setOnClickListener(btnClickListener);
	}
	
	
	/**
	 * 委托核发机动车检验合格标志  执行提交
	 */
	void process(){
		// 执行提交数据  并返回
		platenum = carcheck_delegate_platenum_et.getText().toString().trim();     //号牌号码
		// Every field is trimmed, so input made only of spaces counts as empty in the check below.
		carid = carcheck_delegate_carid_et.getText().toString().trim();			//车辆识别代码
		name = carcheck_delegate_name_et.getText().toString().trim();			//机动车所有人姓名/单位名称
		certificate = carcheck_delegate_certificatenum_et.getText().toString().trim();    //证件号码
		postaddress = carcheck_delegate_postaddress_et.getText().toString().trim();		//邮寄地址
		
		postcode = carcheck_delegate_postcode_et.getText().toString().trim();			//邮政编码
		phone = carcheck_delegate_phone_et.getText().toString().trim();				//联系电话
		mobile = carcheck_delegate_mobile_et.getText().toString().trim();				//联系人手机
		email = carcheck_delegate_email_et.getText().toString().trim();				//联系人邮箱
		
		temporaryresidencelicence = carcheck_delegate_temporyresidencelicense_et.getText().toString().trim();//外地车暂住宁波市居住证号
		temporaryresidenceaddress =  carcheck_delegate_temporyresidenceaddress_et.getText().toString().trim();  //外地车暂住宁波市地址
		insurance = carcheck_delegate_insurance_et.getText().toString().trim();							//保险公司
		terminatedate = carcheck_delegate_terminatedate_et.getText().toString().trim();                    //保险终止日期
		applyreason = carcheck_delegate_reason_et.getText().toString().trim();                           //申请事由
		
	
			
		// Every field is required except phone and the two temporary residence fields, which the
		// non-native branch checks later; household comes from its spinner, so a null there also
		// fails here.
		if(platenum == null ||platenum.length()<=0 ||carid == null || carid.length()<=0 || name == null || name.length()<=0 
				|| certificate == null || certificate.length()<=0 || postaddress == null || postaddress.length()<=0 || postcode==null || postcode.length()<=0
				||mobile == null||mobile.length()<=0 || email == null || email.length()<=0 || household == null || household.length()<=0
				|| insurance == null || insurance.length()<=0 || terminatedate == null  || terminatedate.length()<=0
				|| applyreason== null || applyreason.length()<=0){
			// Any missing field stops the submit with a toast; nothing is sent and no dialog is
			// shown.
			show_message("请您输入完全信息");
			return;
		}else{
			// 验证  保险终止日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing makes an out-of-range value such as month 13 throw instead of rolling
			// over into the next year, so only real dates in year-month-day form get through.
			sdf.setLenient(false);
			try {
				// The parsed Date is discarded: parse is called only to validate, and the original
				// text is what goes out as InsuranceDate.
				sdf.parse(terminatedate);
				
				// "01" 为宁波籍，无需暂住信息
				if(household.equals("01")){
					// Payload: fixed PhoneType 0 and Type 1, the device IMSI and current city id,
					// then every form field under the server's key names. Empty optional fields
					// such as Phone are sent as empty strings, not left out.
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("PhoneType", 0);
					params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
					params.put("CityId",GlobalBean.getInstance().citiId);
					params.put("Type", 1);
					
					params.put("PlateNumber", platenum);
					params.put("PlateType", platetype);
					params.put("VIN", carid);
					params.put("Name", name);
					params.put("IDType", certificatetype);
					
					params.put("IDNumber", certificate);
					params.put("MailingAddress", postaddress);
					params.put("PostalCode", postcode);
					params.put("Phone", phone);
					params.put("MovTel", mobile);
					
					params.put("Email", email);
					// The household code itself, not its label, is sent as PermanentAddress.
					params.put("PermanentAddress", household);
					params.put("TemporaryNumber", temporaryresidencelicence);
					params.put("TemporaryAddress",temporaryresidenceaddress);
					params.put("InsuranceCompany", insurance);
					
					params.put("InsuranceDate", terminatedate);
					params.put("ApplyReason", applyreason);
					
					
					// The activity is passed both as context and as the PerformCallBack, and the
					// BaseResult set here is the type performDone casts the result to.
					HttpNetWork netWork = new HttpNetWork(this, this);
					BaseResult baseresult = new BaseResult();
					netWork.setObject(baseresult);
					// Nothing after this call in process looks at the outcome; the answer is
					// handled only in performDone.
					netWork.doRequest("http://traffic-service.example:8070/app3/services/VehicleWebService/okFlg", params,true);
				}else{
					// 非宁波籍须填写暂住证号及地址
					if(!household.equals("01")&&(temporaryresidencelicence == null|| temporaryresidencelicence.length()<=0)
							|| (temporaryresidenceaddress == null|| temporaryresidenceaddress.length()<=0)){
						// Within this branch household is never "01", so this is reached whenever
						// the residence permit number or the address is empty; the request is not
						// sent.
						show_message("非宁波籍请输入暂住证号、地址");
						return;
					}else{
						// Same payload as the code "01" branch, except both temporary residence
						// fields are now known to be non-empty.
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("PhoneType", 0);
						params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
						params.put("CityId",GlobalBean.getInstance().citiId);
						params.put("Type", 1);
						
						params.put("PlateNumber", platenum);
						params.put("PlateType", platetype);
						params.put("VIN", carid);
						params.put("Name", name);
						params.put("IDType", certificatetype);
						
						params.put("IDNumber", certificate);
						params.put("MailingAddress", postaddress);
						params.put("PostalCode", postcode);
						params.put("Phone", phone);
						params.put("MovTel", mobile);
						
						params.put("Email", email);
						params.put("PermanentAddress", household);
						params.put("TemporaryNumber",temporaryresidencelicence);
						params.put("TemporaryAddress", temporaryresidenceaddress);
						params.put("InsuranceCompany", insurance);
						
						params.put("InsuranceDate", terminatedate);
						params.put("ApplyReason", applyreason);
						
						
						HttpNetWork netWork = new HttpNetWork(this, this);
						BaseResult baseresult = new BaseResult();
						netWork.setObject(baseresult);
						netWork.doRequest("http://traffic-service.example:8070/app3/services/VehicleWebService/okFlg", params,true);
					}
					
				}
				
			} catch (ParseException e) {
				// A date that fails strict yyyy-MM-dd parsing ends here with a toast, and nothing
				// is sent.
				show_message("结束日期格式不正确");
			} 
		}
	}
	private void show_prossdialog(String message) {
		// Created once and reused, so later calls only change the message; it cannot be cancelled
		// by the user and must be closed through cancle_prossdialog.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		if (!m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}

	private void cancle_prossdialog() {
		// Guarded so a call with no dialog, or with one already hidden, does nothing.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}
	
	public void show_message(String message) {
		// Null or blank messages are dropped, so a reply with an empty ReturnMessage shows no
		// toast at all.
		if (message != null && message.trim().length() > 0) {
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
		}
		// Back is consumed: exit runs and true is returned without calling super, because the
		// short-circuit skips it; every other key falls through to super.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 注销资源
	 */
	public void destoryResouce() {
		// Drops every widget, adapter, array and form reference; after this, process, the spinner
		// listeners and the dialog helpers must not run, because they dereference these fields.
		m_pDialog = null;
		toastinfo = null;
		carcheck_delegate_top_include = null;
		motordepartment_top_back_ib = null;
		motordepartment_top_name_tv = null;
		carcheck_delegate_platenum_et = null;
		carcheck_delegate_platetype_spin = null;
		
		carcheck_delegate_carid_et = null;
		carcheck_delegate_name_et = null;
		carcheck_delegate_cardtype_spinner = null;
		carcheck_delegate_certificatenum_et = null;
		carcheck_delegate_postaddress_et = null;
		
		carcheck_delegate_postcode_et = null;
		carcheck_delegate_phone_et = null;
		carcheck_delegate_mobile_et = null;
		carcheck_delegate_email_et = null;
		carcheck_delegate_household_spin = null;
		
		carcheck_delegate_temporyresidencelicense_et = null;
		carcheck_delegate_temporyresidenceaddress_et = null;
		carcheck_delegate_insurance_et = null;
		carcheck_delegate_terminatedate_et = null;
		carcheck_delegate_reason_et = null;
		
		carcheck_delegate_submit_btn = null;
		 platenum = null;
		 carid  = null;
		 name = null;
		 certificate = null;
		 postaddress = null;
		 postcode = null;
		 phone = null;
		 mobile = null;
		 email = null;
		
		 household = null;
		 temporaryresidencelicence = null;
		 temporaryresidenceaddress = null;
		 insurance = null;
		 terminatedate = null;
		 applyreason= null;
		
		platetypeStr= null;
		platetypeStrValue= null;
		
		certificatetypeStr = null;
		certificatetypeStrValue = null;
		
		householdStr = null;
		householdStrValue = null;
		platetypeAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;
	}
	
	public void exit() {
		// References are cleared first, then finish closes the activity, so both back paths
		// release the same state.
		destoryResouce();
		finish();
	}
	
	
	@Override
	public void performDone(Object obje, int type) {
		// The result is cast to BaseResult; a null result still closes the progress dialog but
		// shows no message.
		BaseResult mBaseResult = (BaseResult)obje;
		if(mBaseResult != null){
			cancle_prossdialog();
			// ReturnMessage is shown as the server sent it; success and failure are not told apart
			// here.
			show_message(mBaseResult.ReturnMessage);
		}else{
			cancle_prossdialog();
		}
	}
	
	
	
}

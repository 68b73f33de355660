/*
 * Collects an application to reissue a vehicle inspection label from text fields and four
 * spinners, checks it, and sends it as one HTTP request. onCreate loads paired label and code
 * string arrays, binds them to the spinners, and wires two buttons to a single click listener. The
 * spinner listeners keep the selected codes in fields. process reads the text fields into more
 * fields, validates everything, and builds the parameter map only when every check passes. The
 * reply arrives in performDone, which shows the message returned with it. Leaving by the back
 * button or the back key nulls all references in destoryResouce before finish.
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

public class CarCheckReissueQualifyActivity extends Activity implements PerformCallBack{
	/**
	 * Header bar included from the layout; the back button and the title are looked up inside it
	 * rather than in the whole window.
	 */
	RelativeLayout carcheck_reissuequalify_top_include;
	ImageButton motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	//内容详细控件名称
	EditText carcheck_reissuequalify_platenum_et;//车牌号码
	Spinner carcheck_reissuequalify_platetype_spin;//号牌种类
	EditText carcheck_reissuequalify_carid_et;//车辆识别代号
	EditText carcheck_reissuequalify_name_et;//申请人姓名
	Spinner carcheck_reissuequalify_cardtype_spinner;//证件种类
	EditText carcheck_reissuequalify_certificatenum_et;//证件号码
	EditText carcheck_reissuequalify_postaddress_et;//通讯地址
	EditText carcheck_reissuequalify_postcode_et;//邮政编码
	EditText carcheck_reissuequalify_phone_et;//联系电话
	EditText carcheck_reissuequalify_mobile_et;//移动电话
	EditText carcheck_reissuequalify_email_et;//电子邮箱
	Spinner carcheck_reissuequalify_household_spin;//户籍所在地
	EditText carcheck_reissuequalify_temporyresidencelicense_et;//暂住证
	EditText carcheck_reissuequalify_temporyresidenceaddress_et;//暂住证住址
	EditText carcheck_reissuequalify_insurance_et;//保险公司名称
	EditText carcheck_reissuequalify_terminatedate_et;//保险截止日期
	Spinner carcheck_reissuequalify_reason_spin;//补发理由
	Button carcheck_reissuequalify_submit_btn;//提交
	
	
	//下拉选项内容
	String [] platetypeStr=null;
	/**
	 * Each *StrValue array holds the codes sent in the request and must match its display array
	 * (the *Str one shown in the spinner) in length and order. A listener uses the spinner
	 * position to index the value array, so a shorter value array would throw
	 * ArrayIndexOutOfBoundsException on selection.
	 */
	String [] platetypeStrValue=null;
	String [] certificatetypeStr=null;
	String [] certificatetypeStrValue=null;
	String [] householdStr=null;
	String [] householdStrValue=null;
	String [] reasonStr=null;
	String [] reasonStrValue=null;
	ArrayAdapter<String> platetypeAdapter=null;
	ArrayAdapter<String> certificatetypeAdapter;
	ArrayAdapter<String> householdAdapter;
	ArrayAdapter<String> reasonAdapter;
	/**
	 * Created lazily and reused by show_prossdialog; cancle_prossdialog and performDone close it.
	 */
	public ProgressDialog m_pDialog = null;
	//下拉选择
	AdapterView.OnItemSelectedListener platetypeListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, //The AdapterView where the click happened
                View arg1,                 	  //The view within the AdapterView that was clicked (this will be a view provided by the adapter)
                int arg2,                 	  //The position of the view in the adapter
                long arg3)                	  //The row id of the item that is selected
		 {
			// Stores the code for the chosen position, so platetype holds a code from
			// platetypeStrValue, never the displayed label. Android normally reports a spinner's
			// initial selection once it is laid out, so platetype gets the code at position 0 even
			// if the user never opens the list.
			platetype=platetypeStrValue[arg2];
		 }
		// Leaves platetype at its last value when the selection disappears.
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	//下拉选择
	AdapterView.OnItemSelectedListener cardtypeListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, //The AdapterView where the click happened
                View arg1,                 	  //The view within the AdapterView that was clicked (this will be a view provided by the adapter)
                int arg2,                 	  //The position of the view in the adapter
                long arg3)                	  //The row id of the item that is selected
		 {
			// Same pattern: certificatetype gets the code at position arg2 of
			// certificatetypeStrValue.
			certificatetype=certificatetypeStrValue[arg2];
		 }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	//下拉选择
	AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, //The AdapterView where the click happened
                View arg1,                 	  //The view within the AdapterView that was clicked (this will be a view provided by the adapter)
                int arg2,                 	  //The position of the view in the adapter
                long arg3)                	  //The row id of the item that is selected
		 {
			// household receives a code; process compares it with "01" to decide whether the
			// temporary-residence details are required.
			household=householdStrValue[arg2];
		 }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	//下拉选择
	AdapterView.OnItemSelectedListener reasonListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, //The AdapterView where the click happened
                View arg1,                 	  //The view within the AdapterView that was clicked (this will be a view provided by the adapter)
                int arg2,                 	  //The position of the view in the adapter
                long arg3)                	  //The row id of the item that is selected
		 {
			// applyreason keeps the reason code; process rejects the form while it is still null
			// or empty.
			applyreason=reasonStrValue[arg2];
		 }
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	//内容详细控件点击事件
	 View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // One listener serves both buttons and tells them apart by view id. Submit runs
				 // validation and sending; back tears down and finishes, just like the hardware
				 // back key.
				 switch (v.getId()) {  
	             case R.id.carcheck_reissuequalify_submit_btn:// 提交
	            	 process();
	                 break;  
	             case R.id.motordepartment_top_back_ib:// 返回   
	            	 exit();
	                 break;  
	             default:  
	                 break;  
	             }  
	     };  
	 };
	/**
	 * Selected spinner codes, written only by the listeners above and read by process; they stay
	 * null until a selection is reported.
	 */
	String platetype ;//号牌种类
	String certificatetype ;//证件种类
	String household ;//户籍所在地
	String applyreason ;//补发理由
	/**
	 * Order matters here. The layout must be set before any findViewById, the string arrays must
	 * be loaded before init_content_view builds adapters from them, and the buttons must be found
	 * before init_content_listener attaches click handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carcheck_reissuequalify_layout);
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	
	/**
	 * Loads the four display arrays and their parallel code arrays from resources.
	 */
	private void init_content_spin() {
		platetypeStr = getResources().getStringArray(R.array.motor_platetype); 
		platetypeStrValue = getResources().getStringArray(R.array.platetype_value); 
		certificatetypeStr = getResources().getStringArray(R.array.motor_certificatetype); 
		certificatetypeStrValue = getResources().getStringArray(R.array.certificatetype_value); 
		householdStr = getResources().getStringArray(R.array.motor_household); 
		householdStrValue = getResources().getStringArray(R.array.household_value); 
		reasonStr = getResources().getStringArray(R.array.motor_mendreason); 
		reasonStrValue = getResources().getStringArray(R.array.mendreason_value); 
	}
	private void init_content_params() {
		
	}

	private void init_content_view() {
		carcheck_reissuequalify_top_include = (RelativeLayout)this.findViewById(R.id.carcheck_reissuequalify_top_include);
		motordepartment_top_back_ib = (ImageButton)carcheck_reissuequalify_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView)carcheck_reissuequalify_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("补发机动车检验合格标志");
		//内容详细控件名称
		carcheck_reissuequalify_platenum_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_platenum_et);//车牌号码
		carcheck_reissuequalify_platetype_spin =(Spinner)this.findViewById(R.id.carcheck_reissuequalify_platetype_spin);//号牌种类
		carcheck_reissuequalify_carid_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_carid_et);//车辆识别代号
		carcheck_reissuequalify_name_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_name_et);//申请人姓名
		carcheck_reissuequalify_cardtype_spinner =(Spinner)this.findViewById(R.id.carcheck_reissuequalify_cardtype_spinner);//证件种类
		carcheck_reissuequalify_certificatenum_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_certificatenum_et);//证件号码
		carcheck_reissuequalify_postaddress_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_postaddress_et);//通讯地址
		carcheck_reissuequalify_postcode_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_postcode_et);//邮政编码
		carcheck_reissuequalify_phone_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_phone_et);//联系电话
		carcheck_reissuequalify_mobile_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_mobile_et);//移动电话
		carcheck_reissuequalify_email_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_email_et);//电子邮箱
		carcheck_reissuequalify_household_spin =(Spinner)this.findViewById(R.id.carcheck_reissuequalify_household_spin);//户籍所在地
		carcheck_reissuequalify_temporyresidencelicense_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_temporyresidencelicense_et);//暂住证
		carcheck_reissuequalify_temporyresidenceaddress_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_temporyresidenceaddress_et);//暂住证住址
		carcheck_reissuequalify_insurance_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_insurance_et);//保险公司名称
		carcheck_reissuequalify_terminatedate_et =(EditText)this.findViewById(R.id.carcheck_reissuequalify_terminatedate_et);//保险截止日期
		carcheck_reissuequalify_reason_spin =(Spinner)this.findViewById(R.id.carcheck_reissuequalify_reason_spin);//补发理由
		carcheck_reissuequalify_submit_btn = (Button)this.findViewById(R.id.carcheck_reissuequalify_submit_btn);//提交
		// Each adapter shows a display array; the listeners then map the chosen position to the
		// parallel code array.
		certificatetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,certificatetypeStr);
		reasonAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,reasonStr);
		platetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,platetypeStr);
		householdAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,householdStr);
		
		// setDropDownViewResource changes only the row layout of the open list; the closed spinner
		// keeps simple_spinner_item.
		certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		platetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		carcheck_reissuequalify_platetype_spin.setAdapter(platetypeAdapter);
		carcheck_reissuequalify_cardtype_spinner.setAdapter(certificatetypeAdapter);
		carcheck_reissuequalify_reason_spin.setAdapter(reasonAdapter);
		carcheck_reissuequalify_household_spin.setAdapter(householdAdapter);
		
		carcheck_reissuequalify_platetype_spin.setOnItemSelectedListener(platetypeListener);
		carcheck_reissuequalify_cardtype_spinner.setOnItemSelectedListener(cardtypeListener);
		carcheck_reissuequalify_reason_spin.setOnItemSelectedListener(reasonListener);
		carcheck_reissuequalify_household_spin.setOnItemSelectedListener(householdListener);

	}

	private void init_content_listener() {
		//返回按钮
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		carcheck_reissuequalify_submit_btn.setOnClickListener(btnClickListener);
	}

	/**
	 * Trimmed text of each field as of the last process call. The values persist between
	 * submissions and are cleared by destoryResouce.
	 */
	String platenum = null;
	String carid = null;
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
	/**
	 * Validates the form and sends it; each early exit shows a toast and sends nothing. The checks
	 * run in this order: required fields are non-empty, the insurance end date parses as
	 * yyyy-MM-dd, and then the residence rule for the household code applies. Example: with
	 * household "01" and empty temporary-residence fields, the form is sent; with any other
	 * household code and either of those fields empty, it stops with a message asking for them.
	 */
	void process(){
		// Because of trim(), a field holding only spaces counts as empty in the check below.
		platenum = carcheck_reissuequalify_platenum_et.getText().toString().trim();//车牌号码
		carid = carcheck_reissuequalify_carid_et.getText().toString().trim();//车辆识别代号
		name = carcheck_reissuequalify_name_et.getText().toString().trim();//申请人姓名
		certificate= carcheck_reissuequalify_certificatenum_et.getText().toString().trim();//证件号码
		postaddress = carcheck_reissuequalify_postaddress_et.getText().toString().trim();//通讯地址
		postcode = carcheck_reissuequalify_postcode_et.getText().toString().trim();//邮政编码
		phone = carcheck_reissuequalify_phone_et.getText().toString().trim();//联系电话
		mobile = carcheck_reissuequalify_mobile_et.getText().toString().trim();//移动电话
		email = carcheck_reissuequalify_email_et.getText().toString().trim();//电子邮箱
		temporaryresidencelicence = carcheck_reissuequalify_temporyresidencelicense_et.getText().toString().trim();//暂住证
		temporaryresidenceaddress = carcheck_reissuequalify_temporyresidenceaddress_et.getText().toString().trim();//暂住证住址
		insurance = carcheck_reissuequalify_insurance_et.getText().toString().trim();//保险公司名称
		terminatedate = carcheck_reissuequalify_terminatedate_et.getText().toString().trim();//保险截止日期
		// Email and the two temporary-residence fields are optional at this step. platetype and
		// certificatetype are sent as the spinners last reported them, without a check here.
		// household and applyreason stay null until their spinners report a selection, which also
		// blocks sending.
		if(platenum==null||platenum.length()<=0 ||
		carid==null||carid.length()<=0 ||
		name==null||name.length()<=0 ||
		certificate==null||certificate.length()<=0 ||
		postaddress==null||postaddress.length()<=0 ||
		postcode==null||postcode.length()<=0 ||
		phone==null||phone.length()<=0 ||
		mobile==null||mobile.length()<=0 ||
		household==null||household.length()<=0 ||
		insurance==null||insurance.length()<=0 ||
		terminatedate==null||terminatedate.length()<=0 ||
		applyreason==null||applyreason.length()<=0 ){
			show_message("请您输入完全信息");
			return;
		}else{
			// Parsing is strict: with leniency off, a month of 13 or a day past the month's end
			// throws ParseException instead of rolling over into the next month. The parsed value
			// is discarded and only success matters, so terminatedate is sent exactly as typed.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			sdf.setLenient(false);
			try {
				sdf.parse(terminatedate);
				// "01" is the only household code exempt from the temporary-residence fields. It
				// is compared as a string, so the value array must hold exactly "01" for that
				// entry.
				if(household.equals("01")){
					Map<String,Object> params = new HashMap<String,Object>();
					// PhoneType and Type go in as Integer 0, while the other values are strings
					// taken from the form.
					params.put("PhoneType", 0);
					// A device value read through CommonSharedPrefer and the city id from the
					// GlobalBean singleton go with every request, alongside the form values.
					params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
					params.put("CityId", GlobalBean.getInstance().citiId);
					params.put("Type", 0);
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
					params.put("TemporaryNumber", temporaryresidencelicence);
					params.put("TemporaryAddress", temporaryresidenceaddress);
					params.put("InsuranceCompany", insurance);
					params.put("InsuranceDate", terminatedate);
					params.put("ApplyReason", applyreason);
					// The activity is passed in both constructor positions and implements
					// PerformCallBack. setObject supplies an empty BaseResult, which is the type
					// performDone casts its result to. No progress dialog is shown before this
					// request.
					HttpNetWork netWork = new HttpNetWork(this,this);
					netWork.setObject(new BaseResult());
					netWork.doRequest("http://www.vehicle-service.example:8070/portal3/services/VehicleWebService/okFlg", params, true);
				}else if(!household.equals("01") &&
						(temporaryresidencelicence!=null&&temporaryresidencelicence.length()>0)&&(temporaryresidenceaddress!=null&&temporaryresidenceaddress.length()>0)){
					// Same parameter set as the household "01" branch; only the precondition
					// differs, namely that both temporary-residence fields are non-empty.
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("PhoneType", 0);
					params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
					params.put("CityId", GlobalBean.getInstance().citiId);
					params.put("Type", 0);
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
					params.put("TemporaryNumber", temporaryresidencelicence);
					params.put("TemporaryAddress", temporaryresidenceaddress);
					params.put("InsuranceCompany", insurance);
					params.put("InsuranceDate", terminatedate);
					params.put("ApplyReason", applyreason);
					HttpNetWork netWork = new HttpNetWork(this,this);
					netWork.setObject(new BaseResult());
					netWork.doRequest("http://www.vehicle-service.example:8070/portal3/services/VehicleWebService/okFlg", params, true);
				}else{
					// Reached when household is not "01" and either temporary-residence field is
					// empty.
					show_message("非宁波籍请输入暂住证号、地址");
				}
			} catch (ParseException e) {
				// Returns without sending and leaves the form as typed, so the user can correct
				// the date.
				show_message("结束日期格式不正确");
				return;
			}
		}
	}
	/**
	 * Creates the dialog once and afterwards only updates its message, so repeated calls do not
	 * stack dialogs. The user cannot cancel it, so it stays until cancle_prossdialog runs.
	 */
	private void show_prossdialog(String message){
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");// 提示标题
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		// Calling show() only when hidden avoids re-showing a dialog that is already on screen.
		if (m_pDialog.isShowing() == false) {
			m_pDialog.show();
		}
	}
	/**
	 * Does nothing when the dialog was never created or is already hidden, so it can be called
	 * after any reply.
	 */
	private void cancle_prossdialog(){
		if (m_pDialog != null && m_pDialog.isShowing()){
			m_pDialog.cancel();
		}  
	}
	/**
	 * Cleared in destoryResouce; show_message builds its own local Toast each time and does not
	 * assign this field.
	 */
	private Toast toastinfo; 
	/**
	 * Null or blank messages are ignored, so a reply whose ReturnMessage is null or whitespace
	 * shows nothing. Toasts are centred on the screen.
	 */
	public void show_message(String message){
		if (message != null  && message.trim().length() > 0 ){
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
	/**
	 * Sends the back key through exit, so teardown runs before finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {  
		 case KeyEvent.KEYCODE_BACK:  
			 exit();
		     break;    
		 }  
		// Returns true for back, marking it handled so the default back handling does not finish
		// the activity a second time; other keys fall through to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Nulls every view, adapter, array and form value. After this, process or the spinner
	 * listeners would hit null references, so it must run only right before finish, as exit does.
	 */
	public void destoryResouce(){
		m_pDialog = null;
		toastinfo = null;
		
		//加载布局
		carcheck_reissuequalify_top_include=null;
		//返回按钮
		motordepartment_top_back_ib=null;
		//标题
		motordepartment_top_name_tv=null;
		//内容详细控件名称
		carcheck_reissuequalify_platenum_et=null;//车牌号码
		carcheck_reissuequalify_platetype_spin=null;//号牌种类
		carcheck_reissuequalify_carid_et=null;//车辆识别代号
		carcheck_reissuequalify_name_et=null;//申请人姓名
		carcheck_reissuequalify_cardtype_spinner=null;//证件种类
		carcheck_reissuequalify_certificatenum_et=null;//证件号码
		carcheck_reissuequalify_postaddress_et=null;//通讯地址
		carcheck_reissuequalify_postcode_et=null;//邮政编码
		carcheck_reissuequalify_phone_et=null;//联系电话
		carcheck_reissuequalify_mobile_et=null;//移动电话
		carcheck_reissuequalify_email_et=null;//电子邮箱
		carcheck_reissuequalify_household_spin=null;//户籍所在地
		carcheck_reissuequalify_temporyresidencelicense_et=null;//暂住证
		carcheck_reissuequalify_temporyresidenceaddress_et=null;//暂住证住址
		carcheck_reissuequalify_insurance_et=null;//保险公司名称
		carcheck_reissuequalify_terminatedate_et=null;//保险截止日期
		carcheck_reissuequalify_reason_spin=null;//补发理由
		carcheck_reissuequalify_submit_btn=null;//提交
		
		platenum = null;
		carid = null;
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
		applyreason = null;
		//下拉选项内容
		platetypeStr = null;
		platetypeStrValue = null;
		certificatetypeStr = null;
		certificatetypeStrValue = null;
		householdStr = null;
		householdStrValue = null;
		reasonStr = null;
		reasonStrValue = null;
		platetypeAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;
		reasonAdapter = null;
		
	}
	/**
	 * Runs teardown, then finish; both the back button and the back key use this path.
	 */
	public void exit() {
		destoryResouce();
		CarCheckReissueQualifyActivity.this.finish();
	}
	@Override
	public void performDone(Object object, int type) {

		// The cast relies on the BaseResult set in process, and type is not read. A null result
		// only closes any open dialog; otherwise the dialog is closed and ReturnMessage is shown
		// as a toast.
		BaseResult mBaseResult = (BaseResult) object;
		if (mBaseResult != null) {
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);

		} else {
			cancle_prossdialog();
		}
	
	}
}

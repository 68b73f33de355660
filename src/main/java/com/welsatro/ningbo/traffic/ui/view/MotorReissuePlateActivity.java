/*
 * Collects a plate reissue or exchange application from a form of text fields and spinners, checks
 * the required entries and posts them as one parameter map to a vehicle web service through
 * HttpNetWork, with this activity as the callback. onCreate loads paired display/value string
 * arrays first, then builds spinner adapters from them, so the arrays must exist before
 * init_content_view runs. Spinner listeners turn each selected position into the code at the same
 * index of the value array and store it in fields that process() reads later. The reason spinner
 * also swaps which list the detail spinner shows, and performDone receives the parsed BaseResult
 * and shows its message.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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

public class MotorReissuePlateActivity extends Activity implements PerformCallBack
{
	RelativeLayout motor_reissueplate_top_include; 
	ImageButton motordepartment_top_back_ib; 
	TextView motordepartment_top_name_tv;
	EditText motor_reissueplate_platenum_et; 
	Spinner  motor_reissueplate_platetype_spinner; 
	EditText motor_reissueplate_carid_et; 
	EditText motor_reissueplate_name_et; 
	Spinner  motor_reissueplate_certificatetype_spinner; 
	EditText motor_reissueplate_certificate_et; 
	EditText motor_reissueplate_postaddress_et; 
	EditText motor_reissueplate_postcode_et; 
	EditText motor_reissueplate_phone_et; 
	EditText motor_reissueplate_mobile_et; 
	EditText motor_reissueplate_email_et; 
	Spinner  motor_reissueplate_household_spin; 
	EditText motor_reissueplate_temporaryresidencelicence_et; 
	EditText motor_reissueplate_temporaryresidenceaddress_et; 
	Spinner  motor_reissueplate_reason_spinner; 
	Spinner  motor_reissueplate_reasondetail_spinner; 
	Button   motor_reissueplate_submit_btn; 
	
	/**
	 * Each display array has a value array loaded beside it; listeners index both with the same
	 * spinner position, so each pair must keep the same length and order in resources.
	 */
	String[] platetypeStr = null;
	String[] platetypeStrValue = null;
	String[] certificatetypeStr = null;
	String[] certificatetypeStrValue = null;
	String[] householdStr = null;
	String[] householdStrValue = null;
	String[] reasonStr = null;
	String[] reasonStrValue = null;
	String[] mendStr = null;
	String[] mendStrValue = null;
	String[] exchangeStr = null;
	String[] exchangeStrValue = null;
	
	/**
	 * mendAdapter and exchangeAdapter are not attached at start-up; reasonListener puts one of
	 * them into the detail spinner depending on the chosen reason.
	 */
	ArrayAdapter<String> reasonAdapter;
	ArrayAdapter<String> mendAdapter;
	ArrayAdapter<String> exchangeAdapter;
	ArrayAdapter<String> platetypeAdapter;
	ArrayAdapter<String> certificatetypeAdapter;
	ArrayAdapter<String> householdAdapter;
	/**
	 * Created lazily by show_prossdialog and reused afterwards; performDone cancels it when a
	 * reply arrives.
	 */
	public ProgressDialog m_pDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motor_reissueplate_layout);
		// Must run before init_content_view, because the adapters there are built from these
		// arrays.
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}
	private void init_content_spin()
	{
		platetypeStr = getResources().getStringArray(R.array.motor_platetype);
		platetypeStrValue = getResources().getStringArray(R.array.platetype_value);
		certificatetypeStr = getResources().getStringArray(R.array.motor_certificatetype);
		certificatetypeStrValue = getResources().getStringArray(R.array.certificatetype_value);
		householdStr = getResources().getStringArray(R.array.motor_household);
		householdStrValue = getResources().getStringArray(R.array.household_value);
		reasonStr = getResources().getStringArray(R.array.motor_reason); 
		reasonStrValue = getResources().getStringArray(R.array.reason_value); 
		mendStr = getResources().getStringArray(R.array.motor_mend); 
		mendStrValue = getResources().getStringArray(R.array.mend_value); 
		exchangeStr = getResources().getStringArray(R.array.motor_exchange); 
		exchangeStrValue = getResources().getStringArray(R.array.exchange_value); 
	}
	private void init_content_params()
	{
		
	}
	private void init_content_view()
	{
		motor_reissueplate_top_include = (RelativeLayout) findViewById(R.id.motor_reissueplate_top_include);
		// The back button and title are looked up inside the included header layout, not the
		// activity root.
		motordepartment_top_back_ib = (ImageButton)motor_reissueplate_top_include.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView)motor_reissueplate_top_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("补、换领机动车号牌");
		motor_reissueplate_platenum_et = (EditText)this.findViewById(R.id.motor_reissueplate_platenum_et);
		motor_reissueplate_platetype_spinner = (Spinner)this.findViewById(R.id.motor_reissueplate_platetype_spinner);
		motor_reissueplate_carid_et = (EditText)this.findViewById(R.id.motor_reissueplate_carid_et);
		motor_reissueplate_name_et = (EditText)this.findViewById(R.id.motor_reissueplate_name_et);
		motor_reissueplate_certificatetype_spinner = (Spinner)this.findViewById(R.id.motor_reissueplate_certificatetype_spinner);
		motor_reissueplate_certificate_et = (EditText)this.findViewById(R.id.motor_reissueplate_certificate_et);
		motor_reissueplate_postaddress_et = (EditText)this.findViewById(R.id.motor_reissueplate_postaddress_et);
		motor_reissueplate_postcode_et = (EditText)this.findViewById(R.id.motor_reissueplate_postcode_et);
		motor_reissueplate_phone_et = (EditText)this.findViewById(R.id.motor_reissueplate_phone_et);
		motor_reissueplate_mobile_et = (EditText)this.findViewById(R.id.motor_reissueplate_mobile_et);
		motor_reissueplate_email_et = (EditText)this.findViewById(R.id.motor_reissueplate_email_et);
		motor_reissueplate_household_spin = (Spinner)this.findViewById(R.id.motor_reissueplate_household_spin);
		motor_reissueplate_temporaryresidencelicence_et = (EditText)this.findViewById(R.id.motor_reissueplate_temporaryresidencelicence_et);
		motor_reissueplate_temporaryresidenceaddress_et = (EditText)this.findViewById(R.id.motor_reissueplate_temporaryresidenceaddress_et);
		motor_reissueplate_reason_spinner = (Spinner)this.findViewById(R.id.motor_reissueplate_reason_spinner);
		motor_reissueplate_reasondetail_spinner = (Spinner)this.findViewById(R.id.motor_reissueplate_reasondetail_spinner);
		motor_reissueplate_submit_btn = (Button)this.findViewById(R.id.motor_reissueplate_submit_btn);
		reasonAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,reasonStr);
		mendAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mendStr);
		exchangeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,exchangeStr);
		platetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,platetypeStr);
		certificatetypeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,certificatetypeStr);
		householdAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,householdStr);
		reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mendAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		exchangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		platetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certificatetypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The detail spinner gets no adapter here; it only receives one when reasonListener
		// handles a selection.
		motor_reissueplate_reason_spinner.setAdapter(reasonAdapter);
		motor_reissueplate_platetype_spinner.setAdapter(platetypeAdapter);
		motor_reissueplate_certificatetype_spinner.setAdapter(certificatetypeAdapter);
		motor_reissueplate_household_spin.setAdapter(householdAdapter);
		// These listeners are what fill platetype, certificatetype, household, tempApplyreason and
		// applyreason; process() reads those fields, never the spinners themselves.
		motor_reissueplate_reason_spinner.setOnItemSelectedListener(reasonListener);
		motor_reissueplate_reasondetail_spinner.setOnItemSelectedListener(reasondetailListener);
		motor_reissueplate_platetype_spinner.setOnItemSelectedListener(platetypeListener);
		motor_reissueplate_certificatetype_spinner.setOnItemSelectedListener(certificatetypeListener);
		motor_reissueplate_household_spin.setOnItemSelectedListener(householdListener);
	}
	
	private void init_content_listener()
	{
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		motor_reissueplate_submit_btn.setOnClickListener(btnClickListener);
	}
	/**
	 * Maps a position to its code, e.g. position 2 stores platetypeStrValue[2] in platetype.
	 */
	AdapterView.OnItemSelectedListener platetypeListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		{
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
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		{
			certificatetype = certificatetypeStrValue[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		{
			household = householdStrValue[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	/**
	 * Holds the code of the first reason spinner until a detail selection combines it into
	 * applyreason.
	 */
	String tempApplyreason = null;
	AdapterView.OnItemSelectedListener reasonListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		{
			// Only positions 0 and 1 have detail lists; any other position leaves the detail
			// spinner on its previous adapter while the reason code is still updated.
			if(arg2==0)
			{
				motor_reissueplate_reasondetail_spinner.setAdapter(mendAdapter);
			}else if(arg2==1)
			{
				motor_reissueplate_reasondetail_spinner.setAdapter(exchangeAdapter);
			}
			tempApplyreason = reasonStrValue[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	AdapterView.OnItemSelectedListener reasondetailListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
		{
			// Assumes reasonListener has already set tempApplyreason. The result is reason code,
			// an underscore, then the detail code, e.g. "jdchpbl" with detail position 0 gives
			// "jdchpbl_" followed by mendStrValue[0]. A reason code matching neither literal
			// leaves applyreason as it was.
			if(tempApplyreason.equals("jdchpbl"))
			{
				applyreason = tempApplyreason+"_"+mendStrValue[arg2];
			}else if(tempApplyreason.equals("jdchphl"))
			{
				applyreason = tempApplyreason+"_"+exchangeStrValue[arg2];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	
	View.OnClickListener btnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The same listener serves both buttons, so the view id decides between submitting and
			// leaving.
			switch (v.getId())
			{
			case R.id.motor_reissueplate_submit_btn:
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
	
	/**
	 * Text values are refreshed from the inputs on every process() call; the spinner-derived codes
	 * below are written by the listeners instead.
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
	String platetype = null;
	String certificatetype = null;
	String applyreason = null;
	String household = null;
	/**
	 * Reads and trims every text field, stops with a toast if a required entry is empty, then
	 * builds the request map and sends it; the response arrives later through performDone.
	 */
	void process()
	{
		platenum = motor_reissueplate_platenum_et.getText().toString().trim();
		carid = motor_reissueplate_carid_et.getText().toString().trim();
		name = motor_reissueplate_name_et.getText().toString().trim();
		certificate = motor_reissueplate_certificate_et.getText().toString().trim();
		postaddress = motor_reissueplate_postaddress_et.getText().toString().trim();
		postcode = motor_reissueplate_postcode_et.getText().toString().trim();
		phone = motor_reissueplate_phone_et.getText().toString().trim();
		mobile = motor_reissueplate_mobile_et.getText().toString().trim();
		email = motor_reissueplate_email_et.getText().toString().trim();
		temporaryresidencelicence = motor_reissueplate_temporaryresidencelicence_et.getText().toString().trim();
		temporaryresidenceaddress = motor_reissueplate_temporaryresidenceaddress_et.getText().toString().trim();
		// Required: plate number, carid, name, certificate, postal address, postcode, mobile and a
		// household code. Phone, email and the temporary-residence fields may be empty at this
		// point. The length tests reject the empty text fields, and household stays null until its
		// listener has fired.
		if(platenum==null||platenum.length()<=0||
		   carid==null||carid.length()<=0||
		   name==null||name.length()<=0||
		   certificate==null||certificate.length()<=0||
		   postaddress==null||postaddress.length()<=0||
		   postcode==null||postcode.length()<=0||
		   mobile==null||mobile.length()<=0||
		   household==null||household.length()<=0
		   )
		{
			show_message("请您输入完全信息");
			return;
		}
		
		// Household code "01" skips the temporary-residence check; per the toast text, any other
		// code counts as a non-local household and needs both temporary-residence fields.
		if(household.equals("01"))
		{
			Map<String,Object> params = new HashMap<String,Object>();
			// PhoneType and Type go as the integer 0; the IMSI comes from
			// CommonSharedPrefer.getDeviceIMSI and the city id from
			// GlobalBean.getInstance().citiId.
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(MotorReissuePlateActivity.this));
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
			params.put("PermanentAddress",household);
			params.put("TemporaryNumber",temporaryresidencelicence);
			params.put("TemporaryAddress",temporaryresidenceaddress);
			params.put("ApplyReason", applyreason);
			// The activity is passed both as context and as the PerformCallBack, so the reply
			// comes back through performDone.
			HttpNetWork netWork = new HttpNetWork(MotorReissuePlateActivity.this, MotorReissuePlateActivity.this);
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://www.traffic-service.example:8070/app3/services/VehicleWebService/changeAllNo", params, true);
		}else
		{
			// Both fields must be non-empty; the request below carries the same keys as the "01"
			// branch.
			if(temporaryresidencelicence==null||temporaryresidencelicence.length()<=0||
			   temporaryresidenceaddress==null||temporaryresidenceaddress.length()<=0)
			{
				show_message("非宁波户籍请输入暂住证号和地址");
				return;
			}else
			{
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(MotorReissuePlateActivity.this));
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
				params.put("PermanentAddress",household);
				params.put("TemporaryNumber",temporaryresidencelicence);
				params.put("TemporaryAddress",temporaryresidenceaddress);
				params.put("ApplyReason", applyreason);
				HttpNetWork netWork = new HttpNetWork(MotorReissuePlateActivity.this, MotorReissuePlateActivity.this);
				netWork.setObject(new BaseResult());
				netWork.doRequest("http://www.traffic-service.example:8070/app3/services/VehicleWebService/changeAllNo", params, true);
			}
		}
		
	}
	/**
	 * Builds the non-cancelable spinner dialog once and only updates the message on later calls;
	 * show() is skipped while it is visible, so repeated calls don't stack dialogs.
	 */
	private void show_prossdialog(String message)
	{
		if(m_pDialog == null)
		{
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		if(!m_pDialog.isShowing())
		{
			m_pDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	private void cancle_prossdialog()
	{
		if(m_pDialog != null && m_pDialog.isShowing())
		{
			m_pDialog.cancel();
		}
	}
	/**
	 * Null or blank messages are dropped, so a result with an empty ReturnMessage shows no toast.
	 */
	public void show_message(String message)
	{
		if(message!=null&&message.trim().length()>0)
		{
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toastinfo.setGravity(android.view.Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
	
	/**
	 * Back goes to exit(), and returning true for it keeps the superclass from handling it again;
	 * other keys fall through to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Drops the view, input, array and adapter references just before finish(); listeners or
	 * process() running afterwards would meet null fields, so this belongs only on the way out.
	 */
	public void destoryResouce()
	{
		m_pDialog = null;
		motor_reissueplate_top_include = null; 
		motordepartment_top_back_ib = null; 
		motordepartment_top_name_tv = null;
		motor_reissueplate_platenum_et = null; 
		motor_reissueplate_platetype_spinner = null; 
		motor_reissueplate_carid_et = null; 
		motor_reissueplate_name_et = null; 
		motor_reissueplate_certificatetype_spinner = null; 
		motor_reissueplate_certificate_et = null; 
		motor_reissueplate_postaddress_et = null; 
		motor_reissueplate_postcode_et = null; 
		motor_reissueplate_phone_et = null; 
		motor_reissueplate_mobile_et = null; 
		motor_reissueplate_email_et = null; 
		motor_reissueplate_household_spin = null; 
		motor_reissueplate_temporaryresidencelicence_et = null; 
		motor_reissueplate_temporaryresidenceaddress_et = null; 
		motor_reissueplate_reason_spinner = null; 
		motor_reissueplate_reasondetail_spinner = null; 
		motor_reissueplate_submit_btn = null; 
		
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
		
		platetypeStr = null;
		platetypeStrValue = null;
		certificatetypeStr = null;
		certificatetypeStrValue = null;
		householdStr = null;
		householdStrValue = null;
		reasonStr = null;
		reasonStrValue = null;
		mendStr = null;
		mendStrValue = null;
		exchangeStr = null;
		exchangeStrValue = null;
		
		reasonAdapter = null;
		mendAdapter = null;
		exchangeAdapter = null;
		platetypeAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;
	}
	/**
	 * Both the header back button and the hardware back key end up here.
	 */
	public void exit()
	{
		destoryResouce();
		finish();
	}
	/**
	 * The type argument is ignored. The dialog is cancelled in both branches, and only a non-null
	 * result shows a message.
	 */
	@Override
	public void performDone(Object object, int type)
	{
		BaseResult mBaseResult = (BaseResult) object;
		if(mBaseResult!=null)
		{
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}else
		{
			cancle_prossdialog();
		}
	}
}

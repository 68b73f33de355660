/*
 * Shows a form for changing the contact details on a driving licence record and submits it to a
 * remote service. The flow runs from onCreate, which loads the label/value string arrays, binds
 * the views and spinners to them, and wires the click listeners. The spinner listeners keep the
 * code of each current choice in fields. On submit, process reads the text fields, checks them
 * together with those codes, and hands a parameter map to HttpNetWork. The reply comes back
 * through performDone as a BaseResult, and its message is shown as a toast. Leaving the screen, by
 * the header button or the back key, goes through exit, which drops the held references and
 * finishes the activity.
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

public class DriverLicenseContactChangeActivity extends Activity implements
		PerformCallBack {

	RelativeLayout driverlicense_contactchange_top_include;
	ImageButton motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	EditText driverlicense_contactchange_archivenum_et,
			driverlicense_contactchange_name_et,
			driverlicense_contactchange_birth_et,
			driverlicense_contactchange_nationality_et,
			driverlicense_contactchange_certificatenum_et,
			driverlicense_contactchange_liveaddress_et,
			driverlicense_contactchange_contactaddress_et,
			driverlicense_contactchange_postcode_et,
			driverlicense_contactchange_phone_et,
			driverlicense_contactchange_temporyresidencelicense_et,
			driverlicense_contactchange_temporyresidenceaddress_et,
			driverlicense_contactchange_changedcontent1_et,
			driverlicense_contactchange_changedcontent2_et,
			driverlicense_contactchange_changedcontent3_et;
	Spinner driverlicense_contactchange_sex_spin,
			driverlicense_contactchange_certificatename_spin,
			driverlicense_contactchange_household_spin,
			driverlicense_contactchange_item1_spin,
			driverlicense_contactchange_item2_spin,
			driverlicense_contactchange_item3_spin;
	Button driverlicense_contactchange_submit_btn;
	/**
	 * Each *Str array holds the labels a spinner shows, and the matching *StrValue array holds the
	 * codes sent to the server. The two are paired by index, so the value array must be at least
	 * as long as its label array.
	 */
	String[] sexStr = null;
	String[] sexStrValue = null;
	String[] certificatetypeStr = null;
	String[] certificatetypeStrValue = null;
	String[] householdStr = null;
	String[] householdStrValue = null;
	String[] itemStr = null;
	String[] itemStrValue = null;
	/**
	 * Adapters built over the label arrays; the three change-item spinners share itemAdapter.
	 */
	ArrayAdapter<String> sexAdapter = null;
	ArrayAdapter<String> certificatetypeAdapter;
	ArrayAdapter<String> householdAdapter;
	ArrayAdapter<String> itemAdapter;
	/**
	 * Created lazily by show_prossdialog and reused for every later message.
	 */
	public ProgressDialog m_pDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverlicense_contactchange_layout);
		// Must run before init_content_view, because the adapters built there wrap these arrays. A
		// null array passed to ArrayAdapter would fail in Arrays.asList.
		init_content_spin();
		init_content_params();
		init_content_view();
		// Runs last because it attaches listeners to the back and submit button fields assigned in
		// init_content_view.
		init_content_listener();
	}

	private void init_content_spin() {
		sexStr = getResources().getStringArray(R.array.motor_sex);
		sexStrValue = getResources().getStringArray(R.array.sex_value);
		certificatetypeStr = getResources().getStringArray(
				R.array.motor_certificatetype);
		certificatetypeStrValue = getResources().getStringArray(
				R.array.certificatetype_value);
		householdStr = getResources().getStringArray(R.array.motor_household);
		householdStrValue = getResources().getStringArray(
				R.array.household_value);
		itemStr = getResources()
				.getStringArray(R.array.motor_changecontent);
		itemStrValue = getResources().getStringArray(R.array.changecontent_value);
	}

	private void init_content_params() {
	}

	private void init_content_view() {
		driverlicense_contactchange_top_include = (RelativeLayout) findViewById(R.id.driverlicense_contactchange_top_include);
		// Looked up inside the included header view rather than the whole activity, so the shared
		// header ids resolve to this screen's header.
		motordepartment_top_back_ib = (ImageButton) driverlicense_contactchange_top_include
				.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView) driverlicense_contactchange_top_include
				.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("机动车驾驶证联系信息变更");

		driverlicense_contactchange_archivenum_et = (EditText) findViewById(R.id.driverlicense_contactchange_archivenum_et);
		driverlicense_contactchange_name_et = (EditText) findViewById(R.id.driverlicense_contactchange_name_et);
		driverlicense_contactchange_sex_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_sex_spin);
		driverlicense_contactchange_birth_et = (EditText) findViewById(R.id.driverlicense_contactchange_birth_et);
		driverlicense_contactchange_nationality_et = (EditText) findViewById(R.id.driverlicense_contactchange_nationality_et);
		
		driverlicense_contactchange_certificatename_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_certificatename_spin);
		driverlicense_contactchange_certificatenum_et = (EditText) findViewById(R.id.driverlicense_contactchange_certificatenum_et);
		driverlicense_contactchange_liveaddress_et = (EditText) findViewById(R.id.driverlicense_contactchange_liveaddress_et);
		driverlicense_contactchange_contactaddress_et = (EditText) findViewById(R.id.driverlicense_contactchange_contactaddress_et);
		driverlicense_contactchange_postcode_et = (EditText) findViewById(R.id.driverlicense_contactchange_postcode_et);
		driverlicense_contactchange_phone_et = (EditText) findViewById(R.id.driverlicense_contactchange_phone_et);
		driverlicense_contactchange_household_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_household_spin);
		driverlicense_contactchange_temporyresidencelicense_et = (EditText) findViewById(R.id.driverlicense_contactchange_temporyresidencelicense_et);
		driverlicense_contactchange_temporyresidenceaddress_et = (EditText) findViewById(R.id.driverlicense_contactchange_temporyresidenceaddress_et);
		driverlicense_contactchange_changedcontent1_et = (EditText) findViewById(R.id.driverlicense_contactchange_changedcontent1_et);
		driverlicense_contactchange_changedcontent2_et = (EditText) findViewById(R.id.driverlicense_contactchange_changedcontent2_et);
		driverlicense_contactchange_changedcontent3_et = (EditText) findViewById(R.id.driverlicense_contactchange_changedcontent3_et);
		driverlicense_contactchange_item1_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_item1_spin);
		driverlicense_contactchange_item2_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_item2_spin);
		driverlicense_contactchange_item3_spin = (Spinner) findViewById(R.id.driverlicense_contactchange_item3_spin);
		driverlicense_contactchange_submit_btn = (Button) findViewById(R.id.driverlicense_contactchange_submit_btn);

		sexAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sexStr);
		certificatetypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, certificatetypeStr);
		householdAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, householdStr);
		itemAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, itemStr);
		sexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certificatetypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		driverlicense_contactchange_sex_spin.setAdapter(sexAdapter);
		driverlicense_contactchange_certificatename_spin
				.setAdapter(certificatetypeAdapter);
		driverlicense_contactchange_household_spin.setAdapter(householdAdapter);
		// All three item spinners show the same list, but each has its own listener below, so each
		// choice is stored separately.
		driverlicense_contactchange_item1_spin.setAdapter(itemAdapter);
		driverlicense_contactchange_item2_spin.setAdapter(itemAdapter);
		driverlicense_contactchange_item3_spin.setAdapter(itemAdapter);
		driverlicense_contactchange_sex_spin
				.setOnItemSelectedListener(sexListener);
		driverlicense_contactchange_certificatename_spin
				.setOnItemSelectedListener(certificatetypeListener);
		driverlicense_contactchange_household_spin
				.setOnItemSelectedListener(householdListener);
		driverlicense_contactchange_item1_spin.setOnItemSelectedListener(item1Listener);
		driverlicense_contactchange_item2_spin.setOnItemSelectedListener(item2Listener);
		driverlicense_contactchange_item3_spin.setOnItemSelectedListener(item3Listener);
	}

	private void init_content_listener() {
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		driverlicense_contactchange_submit_btn.setOnClickListener(btnClickListener);
	}

	/**
	 * Holds the code from sexStrValue, not the shown label; process refuses to submit while it is
	 * null or empty.
	 */
	String sex = null;

	/**
	 * The selected position indexes the value array. Choosing the second label, at position 1,
	 * stores sexStrValue[1]. A Spinner also reports its initial selection once laid out, so this
	 * usually holds the first entry's code before the user touches it.
	 */
	AdapterView.OnItemSelectedListener sexListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			sex = sexStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	/**
	 * Code of the chosen certificate type, taken from certificatetypeStrValue by position;
	 * required by process.
	 */
	String papersname = null;
	AdapterView.OnItemSelectedListener certificatetypeListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			papersname = certificatetypeStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	/**
	 * Household code from householdStrValue. process compares it with "01" to decide whether the
	 * temporary residence fields are required.
	 */
	String household = null;
	AdapterView.OnItemSelectedListener householdListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			household = householdStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	/**
	 * Codes of the three chosen change items. In process each becomes the prefix of its matching
	 * change-content text.
	 */
	String tempItem1 = null;
	String tempItem2 = null;
	String tempItem3 = null;
	AdapterView.OnItemSelectedListener item1Listener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			tempItem1 = itemStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	
	AdapterView.OnItemSelectedListener item2Listener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			tempItem2 = itemStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	
	AdapterView.OnItemSelectedListener item3Listener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(
				android.widget.AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			tempItem3 = itemStrValue[arg2];
		}

		public void onNothingSelected(android.widget.AdapterView<?> arg0) {
		}
	};
	/**
	 * One listener serves both the header back button and the submit button, dispatching on the
	 * clicked view's id.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.motordepartment_top_back_ib:
				exit();
				break;
			case R.id.driverlicense_contactchange_submit_btn:
				process();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Snapshot of the form taken by process on each submit. ChangeContent1 to ChangeContent3 are
	 * later overwritten with the combined "code_text" form or null.
	 */
	String archivesid = null;
	String name = null;
	String birth = null;
	String nationality = null;
	String certificate = null;
	String address = null;
	String contactaddress = null;
	String phone = null;
	String postcode = null;
	String temporaryresidencelicence = null;
	String temporaryresidenceaddress = null;
	String ChangeContent1 = null;
	String ChangeContent2 = null;
	String ChangeContent3 = null;
	/**
	 * Validates the form and sends one request. Nothing is sent when a required value is missing,
	 * or when a non-local household lacks the temporary residence data; a toast explains why
	 * instead.
	 */
	void process() {
		// getText().toString().trim() always yields a non-null string, so emptiness rather than
		// null is what the checks below actually catch for text fields.
		archivesid = driverlicense_contactchange_archivenum_et.getText().toString().trim();
		name = driverlicense_contactchange_name_et.getText().toString().trim();
		birth = driverlicense_contactchange_birth_et.getText().toString().trim();
		nationality = driverlicense_contactchange_nationality_et.getText().toString().trim();
		certificate = driverlicense_contactchange_certificatenum_et.getText().toString().trim();
		address = driverlicense_contactchange_liveaddress_et.getText().toString().trim();
		contactaddress = driverlicense_contactchange_contactaddress_et.getText().toString().trim();
		phone = driverlicense_contactchange_phone_et.getText().toString().trim();
		postcode = driverlicense_contactchange_postcode_et.getText().toString().trim();
		temporaryresidencelicence = driverlicense_contactchange_temporyresidencelicense_et.getText().toString().trim();
		temporaryresidenceaddress = driverlicense_contactchange_temporyresidenceaddress_et.getText().toString().trim();
		ChangeContent1 = driverlicense_contactchange_changedcontent1_et.getText().toString().trim();
		ChangeContent2 = driverlicense_contactchange_changedcontent2_et.getText().toString().trim();
		ChangeContent3 = driverlicense_contactchange_changedcontent3_et.getText().toString().trim();
		// Required: archive number, name, certificate number, live address, contact address and
		// postcode, plus the sex, certificate type and household codes. Also at least one of the
		// three change-content texts must be filled. Birth date, nationality and phone may be
		// blank.
		if (archivesid == null || archivesid.length() <= 0 || name == null
				|| name.length() <= 0 || sex == null || sex.length() <= 0
				|| papersname == null || papersname.length() <= 0
				|| certificate == null || certificate.length() <= 0
				|| address == null || address.length() <= 0
				|| contactaddress == null || contactaddress.length() <= 0
				|| household == null || household.length() <= 0
				|| postcode == null || postcode.length() <= 0
				|| (ChangeContent1.length() <= 0 && ChangeContent2.length() <= 0 && ChangeContent3.length() <= 0)) {
			show_message("请您输入完全信息");
			return;
		}
		// Prefixes each filled text with the code of its paired item spinner. With tempItem1 "A"
		// and text "abc" this gives "A_abc". Empty text becomes null, so that key is sent with a
		// null value.
		ChangeContent1 = ChangeContent1.length() > 0 ? tempItem1 + "_" + ChangeContent1 : null;
		ChangeContent2 = ChangeContent2.length() > 0 ? tempItem2 + "_" + ChangeContent2 : null;
		ChangeContent3 = ChangeContent3.length() > 0 ? tempItem3 + "_" + ChangeContent3 : null;
		
		
		// "01" is the local household; other households must also give a temporary residence permit
		if (household.equals("01")) {
			// Every field is sent, even in this branch where the temporary residence values may be
			// blank strings.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			// The device IMSI comes from the shared-preferences helper, and the city id from the
			// GlobalBean singleton.
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("FileNumber", archivesid);
			params.put("Name", name);
			params.put("Sex", sex);
			params.put("BirthDate", birth);
			params.put("Nationality", nationality);
			params.put("PapersName", papersname);
			params.put("PapersNumber", certificate);
			params.put("Address", address);
			params.put("ContactAddress", contactaddress);
			params.put("Phone", phone);
			params.put("PostalCode", postcode);
			params.put("PermanentAddress", household);
			params.put("TemporaryNumber", temporaryresidencelicence);
			params.put("TemporaryAddress", temporaryresidenceaddress);
			params.put("ChangeContent1", ChangeContent1);
			params.put("ChangeContent2", ChangeContent2);
			params.put("ChangeContent3", ChangeContent3);
			// The activity is passed in twice: once as the Context and once as the PerformCallBack
			// it implements, so the reply can arrive in performDone.
			HttpNetWork netWork = new HttpNetWork(DriverLicenseContactChangeActivity.this,
					DriverLicenseContactChangeActivity.this);
			// performDone casts whatever it receives to BaseResult.
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://traffic-service.example:8070/app/services/VehicleWebService/vPhoneChanage", params, true);
		} else if (!household.equals("01")&&temporaryresidencelicence != null&&temporaryresidencelicence.length()>0
				&&temporaryresidenceaddress != null&&temporaryresidenceaddress.length()>0) {
			// Builds the same map as the local-household branch. The only difference is the gate,
			// which requires both temporary residence fields to be non-empty for any household
			// code other than "01".
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("FileNumber", archivesid);
			params.put("Name", name);
			params.put("Sex", sex);
			params.put("BirthDate", birth);
			params.put("Nationality", nationality);
			params.put("PapersName", papersname);
			params.put("PapersNumber", certificate);
			params.put("Address", address);
			params.put("ContactAddress", contactaddress);
			params.put("Phone", phone);
			params.put("PostalCode", postcode);
			params.put("PermanentAddress", household);
			params.put("TemporaryNumber", temporaryresidencelicence);
			params.put("TemporaryAddress", temporaryresidenceaddress);
			params.put("ChangeContent1", ChangeContent1);
			params.put("ChangeContent2", ChangeContent2);
			params.put("ChangeContent3", ChangeContent3);
			HttpNetWork netWork = new HttpNetWork(DriverLicenseContactChangeActivity.this,
					DriverLicenseContactChangeActivity.this);
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://traffic-service.example:8070/app/services/VehicleWebService/vPhoneChanage", params, true);
		} else {
			// Reached only for a non-local household with an empty temporary residence number or
			// address.
			show_message("非宁波籍请输入暂住证号、地址");
		}
	}

	/**
	 * Builds the dialog on first use as a non-cancelable spinner. Later calls only replace the
	 * message, and show it if it is hidden, so repeated calls never stack dialogs.
	 */
	private void show_prossdialog(String msg) {
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(msg);
		if (!m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	private void cancle_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing())
			m_pDialog.cancel();
	}

	/**
	 * Null or whitespace-only messages are dropped silently, so a reply without a ReturnMessage
	 * produces no toast. Otherwise the toast is shown centred on screen for the long duration.
	 */
	public void show_message(String msg) {
		if (msg != null && msg.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, msg, Toast.LENGTH_LONG);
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
		// Returning true for BACK consumes the key after exit has already finished the activity.
		// Every other key goes to the default Activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the views, form values, label/value arrays and adapters this activity holds, so they
	 * can be collected once it finishes. exit calls it just before finish().
	 */
	public void destoryResouce() {
		m_pDialog = null;
		driverlicense_contactchange_top_include = null;
		motordepartment_top_back_ib = null;
		motordepartment_top_name_tv = null;
		driverlicense_contactchange_archivenum_et = null;
		driverlicense_contactchange_name_et = null;
		driverlicense_contactchange_sex_spin = null;
		driverlicense_contactchange_birth_et = null;
		driverlicense_contactchange_nationality_et = null;
		driverlicense_contactchange_certificatename_spin = null;
		driverlicense_contactchange_certificatenum_et = null;
		driverlicense_contactchange_liveaddress_et = null;
		driverlicense_contactchange_contactaddress_et = null;
		driverlicense_contactchange_postcode_et = null;
		driverlicense_contactchange_phone_et = null;
		driverlicense_contactchange_household_spin = null;
		driverlicense_contactchange_temporyresidencelicense_et = null;
		driverlicense_contactchange_temporyresidenceaddress_et = null;
		driverlicense_contactchange_changedcontent1_et = null;
		driverlicense_contactchange_changedcontent2_et = null;
		driverlicense_contactchange_changedcontent3_et = null;
		driverlicense_contactchange_submit_btn = null;
		archivesid = null;
		name = null;
		sex = null;
		birth = null;
		nationality = null;
		papersname = null;
		certificate = null;
		address = null;
		contactaddress = null;
		phone = null;
		postcode = null;
		household = null;
		temporaryresidencelicence = null;
		temporaryresidenceaddress = null;
		ChangeContent1 = null;
		ChangeContent2 = null;
		ChangeContent3 = null;
		sexStr = null;
		sexStrValue = null;
		certificatetypeStr = null;
		certificatetypeStrValue = null;
		householdStr = null;
		householdStrValue = null;
		itemStr = null;
		itemStrValue = null;
		tempItem1 = null;
		tempItem2 = null;
		tempItem3 = null;
		sexAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;
	}

	/**
	 * Shared by the header back button and the hardware back key, so both paths release state the
	 * same way before closing.
	 */
	public void exit() {
		destoryResouce();
		finish();
	}

	@Override
	public void performDone(Object obj, int status) {
		BaseResult mBaseResult= (BaseResult)obj;
		if (mBaseResult!= null) {
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}
	}
	
	
}

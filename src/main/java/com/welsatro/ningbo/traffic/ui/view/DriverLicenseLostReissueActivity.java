/*
 * Presents a form for applying to reissue a lost driving licence and sends the completed form to a
 * remote web service. onCreate loads the spinner label and code arrays, binds the views and
 * adapters, then attaches the click listeners. The three spinner listeners turn each chosen label
 * into a code stored in the sex, certificatetype and household fields. The submit button runs
 * process, which reads and trims the text fields, checks the required ones, builds a parameter map
 * and passes it to HttpNetWork with a BaseResult to fill. The result comes back through
 * performDone, which shows the server's ReturnMessage.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
 * The activity passes itself to HttpNetWork as the PerformCallBack, so server replies for this
 * form arrive in performDone below.
 */
public class DriverLicenseLostReissueActivity extends Activity
		implements
			PerformCallBack {
	RelativeLayout driverlicense_lostreissue_top_include;
	ImageButton motordepartment_top_back_ib;
	TextView motordepartment_top_name_tv;
	EditText driverlicense_lostreissue_archivesid_et;
	EditText driverlicense_lostreissue_name_et;
	Spinner driverlicense_lostreissue_sex_spin;
	EditText driverlicense_lostreissue_birth_et;
	EditText driverlicense_lostreissue_nationality_et;
	Spinner driverlicense_lostreissue_certificatetype_spin;
	EditText driverlicense_lostreissue_certificatenum_et;
	EditText driverlicense_lostreissue_liveaddress_et;
	EditText driverlicense_lostreissue_contactaddress_et;
	EditText driverlicense_lostreissue_postcode_et;
	EditText driverlicense_lostreissue_phone_et;
	Spinner driverlicense_lostreissue_household_spin;
	EditText driverlicense_lostreissue_temporaryresidencelicence_et;
	EditText driverlicense_lostreissue_temporaryresidenceaddress_et;
	EditText driverlicense_lostreissue_reason_et;
	Button driverlicense_lostreissue_submit_btn;

	/**
	 * These are parallel pairs: the first array of each pair feeds a spinner's labels, and the
	 * array ending in Value holds the code sent to the server at the same index. The listeners
	 * index the Value array with the spinner position, so each Value array must be at least as
	 * long as its label array.
	 */
	String[] sexStr = null;
	String[] sexStrValue = null;
	String[] certificatetypeStr = null;
	String[] certificatetypeStrValue = null;
	String[] householdStr = null;
	String[] householdStrValue = null;

	/**
	 * Each adapter shows one label array and is built in init_content_view, which runs after the
	 * arrays are loaded.
	 */
	ArrayAdapter<String> sexAdapter = null;
	ArrayAdapter<String> certificatetypeAdapter;
	ArrayAdapter<String> householdAdapter;
	/**
	 * This dialog is created lazily and reused by show_prossdialog; it stays null until that
	 * method first runs.
	 */
	public ProgressDialog m_pDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverlicense_lostreissue_layout);
		// The order is required: the adapters in init_content_view read the arrays loaded here,
		// and init_content_listener uses buttons that init_content_view looks up.
		init_content_spin();
		init_content_params();
		init_content_view();
		init_content_listener();
	}

	/**
	 * Loads the three label/code array pairs from resources; nothing here checks that the arrays
	 * of a pair have equal length.
	 */
	private void init_content_spin() {
		sexStr = getResources().getStringArray(R.array.motor_sex);
		sexStrValue = getResources().getStringArray(R.array.sex_value);
		certificatetypeStr = getResources()
				.getStringArray(R.array.motor_certificatetype);
		certificatetypeStrValue = getResources()
				.getStringArray(R.array.certificatetype_value);
		householdStr = getResources().getStringArray(R.array.motor_household);
		householdStrValue = getResources()
				.getStringArray(R.array.household_value);
	}

	private void init_content_params() {

	}

	/**
	 * Binds every form view by id. The back button and title are looked up inside the included top
	 * bar layout rather than the whole window, so those ids only need to be found within that
	 * include.
	 */
	private void init_content_view() {
		driverlicense_lostreissue_top_include = (RelativeLayout) findViewById(R.id.driverlicense_lostreissue_top_include);
		motordepartment_top_back_ib = (ImageButton) driverlicense_lostreissue_top_include
				.findViewById(R.id.motordepartment_top_back_ib);
		motordepartment_top_name_tv = (TextView) driverlicense_lostreissue_top_include
				.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("遗失补证");

		driverlicense_lostreissue_archivesid_et = (EditText) findViewById(R.id.driverlicense_lostreissue_archivesid_et);
		driverlicense_lostreissue_name_et = (EditText) findViewById(R.id.driverlicense_lostreissue_name_et);
		driverlicense_lostreissue_sex_spin = (Spinner) findViewById(R.id.driverlicense_lostreissue_sex_spin);
		driverlicense_lostreissue_birth_et = (EditText) findViewById(R.id.driverlicense_lostreissue_birth_et);
		driverlicense_lostreissue_nationality_et = (EditText) findViewById(R.id.driverlicense_lostreissue_nationality_et);
		driverlicense_lostreissue_certificatetype_spin = (Spinner) findViewById(R.id.driverlicense_lostreissue_certificatetype_spin);
		driverlicense_lostreissue_certificatenum_et = (EditText) findViewById(R.id.driverlicense_lostreissue_certificatenum_et);
		driverlicense_lostreissue_liveaddress_et = (EditText) findViewById(R.id.driverlicense_lostreissue_liveaddress_et);
		driverlicense_lostreissue_contactaddress_et = (EditText) findViewById(R.id.driverlicense_lostreissue_contactaddress_et);
		driverlicense_lostreissue_postcode_et = (EditText) findViewById(R.id.driverlicense_lostreissue_postcode_et);
		driverlicense_lostreissue_phone_et = (EditText) findViewById(R.id.driverlicense_lostreissue_phone_et);
		driverlicense_lostreissue_household_spin = (Spinner) findViewById(R.id.driverlicense_lostreissue_household_spin);
		driverlicense_lostreissue_temporaryresidencelicence_et = (EditText) findViewById(R.id.driverlicense_lostreissue_temporaryresidencelicence_et);
		driverlicense_lostreissue_temporaryresidenceaddress_et = (EditText) findViewById(R.id.driverlicense_lostreissue_temporaryresidenceaddress_et);
		driverlicense_lostreissue_reason_et = (EditText) findViewById(R.id.driverlicense_lostreissue_reason_et);
		driverlicense_lostreissue_submit_btn = (Button) findViewById(R.id.driverlicense_lostreissue_submit_btn);

		// simple_spinner_item draws the closed spinner, and the drop-down resource set below draws
		// the open list.
		sexAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sexStr);
		certificatetypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, certificatetypeStr);
		householdAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, householdStr);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		certificatetypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		householdAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		driverlicense_lostreissue_sex_spin.setAdapter(sexAdapter);
		driverlicense_lostreissue_certificatetype_spin
				.setAdapter(certificatetypeAdapter);
		driverlicense_lostreissue_household_spin.setAdapter(householdAdapter);
		// The listeners are defined as field initialisers, so they already exist when this method
		// runs after the constructor.
		driverlicense_lostreissue_sex_spin
				.setOnItemSelectedListener(sexListener);
		driverlicense_lostreissue_certificatetype_spin
				.setOnItemSelectedListener(certificatetypeListener);
		driverlicense_lostreissue_household_spin
				.setOnItemSelectedListener(householdListener);

	}

	private void init_content_listener() {
		motordepartment_top_back_ib.setOnClickListener(btnClickListener);
		driverlicense_lostreissue_submit_btn.setOnClickListener(btnClickListener);
	}

	/**
	 * Stores the code for the chosen sex label, for example position 1 reads sexStrValue[1]. Until
	 * a selection is reported, sex stays null and process rejects the form. onNothingSelected
	 * leaves the last code in place.
	 */
	OnItemSelectedListener sexListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			sex = sexStrValue[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * Works the same way for the certificate type; the stored code is sent as PapersName.
	 */
	OnItemSelectedListener certificatetypeListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			certificatetype = certificatetypeStrValue[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Stores the household code that process compares with "01" to decide whether the temporary
	 * residence fields are required.
	 */
	OnItemSelectedListener householdListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			household = householdStrValue[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * One listener serves both buttons and tells them apart by view id; any other id is ignored.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.motordepartment_top_back_ib :
					exit();
					break;
				case R.id.driverlicense_lostreissue_submit_btn :
					process();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Form values copied from the views each time process runs; sex, certificatetype and household
	 * are set by the spinner listeners instead.
	 */
	String archivesid = null;
	String name = null;
	String certificate = null;
	String postaddress = null;
	String postcode = null;
	String phone = null;
	String temporaryresidencelicence = null;
	String temporaryresidenceaddress = null;
	String birth = null;
	String nationality = null;
	String reason = null;
	String address = null;
	String contactaddress = null;
	String certificatetype = null;
	String household = null;
	String sex = null;

	/**
	 * Reads every text field with trim(), so input made only of spaces counts as empty. Archive
	 * number, birth date and nationality are sent but never checked, so they may be empty strings.
	 * On a complete form, one request is sent; otherwise a toast is shown and nothing is sent.
	 */
	void process() {
		archivesid = driverlicense_lostreissue_archivesid_et.getText()
				.toString().trim();
		name = driverlicense_lostreissue_name_et.getText().toString().trim();
		birth = driverlicense_lostreissue_birth_et.getText().toString().trim();
		nationality = driverlicense_lostreissue_nationality_et.getText()
				.toString().trim();
		certificate = driverlicense_lostreissue_certificatenum_et.getText()
				.toString().trim();
		address = driverlicense_lostreissue_liveaddress_et.getText().toString()
				.trim();
		contactaddress = driverlicense_lostreissue_contactaddress_et.getText()
				.toString().trim();
		postcode = driverlicense_lostreissue_postcode_et.getText().toString()
				.trim();
		phone = driverlicense_lostreissue_phone_et.getText().toString().trim();
		temporaryresidencelicence = driverlicense_lostreissue_temporaryresidencelicence_et
				.getText().toString().trim();
		temporaryresidenceaddress = driverlicense_lostreissue_temporaryresidenceaddress_et
				.getText().toString().trim();
		reason = driverlicense_lostreissue_reason_et.getText().toString()
				.trim();
		// The null tests matter for the three spinner codes, which can still be null. The text
		// values come from toString() and are empty, not null, when a field is blank.
		if (name == null || name.length() <= 0 || sex == null
				|| sex.length() <= 0 || certificate == null
				|| certificate.length() <= 0 || address == null
				|| address.length() <= 0 || contactaddress == null
				|| contactaddress.length() <= 0 || postcode == null
				|| postcode.length() <= 0 || phone == null
				|| phone.length() <= 0 || household == null
				|| household.length() <= 0 || certificatetype == null
				|| certificatetype.length() <= 0 || reason == null
				|| reason.length() <= 0) {
			show_message("请您输入完全信息");
		} else {
			// "01" is a local household; any other needs the temporary residence permit fields
			if (household.equals("01")) {
				// Both branches build the same map, so the temporary residence values are sent
				// even for code "01", as empty strings if left blank. PhoneType and Type are fixed
				// at 0, and the city id comes from the GlobalBean singleton.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("Type", 0);
				params.put("FileNumber", archivesid);
				params.put("Name", name);
				params.put("Sex", sex);
				params.put("BirthDate", birth);
				params.put("Nationality", nationality);
				params.put("PapersName", certificatetype);
				params.put("PapersNumber", certificate);
				params.put("Address", address);
				params.put("ContactAddress", contactaddress);
				params.put("Phone", phone);
				params.put("PostalCode", postcode);
				params.put("PermanentAddress", household);
				params.put("TemporaryNumber", temporaryresidencelicence);
				params.put("TemporaryAddress", temporaryresidenceaddress);
				params.put("ApplyReason", reason);
				// A new HttpNetWork is made for each submit, and the BaseResult passed to
				// setObject is the object that later reaches performDone.
				HttpNetWork netWork = new HttpNetWork(this, this);
				netWork.setObject(new BaseResult());
				netWork.doRequest(
						"http://service.example:8070/webapp/services/VehicleWebService/replaceVNO",
						params, true);

			} else {
				// For any code other than "01", both temporary residence fields must be filled; if
				// either is empty, the toast asks for the permit number and address and nothing is
				// sent.
				if (!household.equals("01")) {
					if (temporaryresidencelicence == null
							|| temporaryresidencelicence.length() <= 0
							|| temporaryresidenceaddress == null
							|| temporaryresidenceaddress.length() <= 0) {
						show_message("非宁波户籍请输入暂住证号和地址");
					} else {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("PhoneType", 0);
						params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
						params.put("CityId", GlobalBean.getInstance().citiId);
						params.put("Type", 0);
						params.put("FileNumber", archivesid);
						params.put("Name", name);
						params.put("Sex", sex);
						params.put("BirthDate", birth);
						params.put("Nationality", nationality);
						params.put("PapersName", certificatetype);
						params.put("PapersNumber", certificate);
						params.put("Address", address);
						params.put("ContactAddress", contactaddress);
						params.put("Phone", phone);
						params.put("PostalCode", postcode);
						params.put("PermanentAddress", household);
						params.put("TemporaryNumber", temporaryresidencelicence);
						params.put("TemporaryAddress", temporaryresidenceaddress);
						params.put("ApplyReason", reason);
						HttpNetWork netWork = new HttpNetWork(this, this);
						netWork.setObject(new BaseResult());
						netWork.doRequest(
								"http://service.example:8070/webapp/services/VehicleWebService/replaceVNO",
								params, true);
					}
				}
			}

		}
	}
	/**
	 * Creates the dialog once with a spinner style that cannot be cancelled, then only updates its
	 * message. The isShowing check keeps show() from being called again while it is up.
	 */
	private void show_prossdialog(String message) {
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

	/**
	 * Safe to call when the dialog was never created or is already closed; it then does nothing.
	 */
	private void cancle_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.cancel();
		}
	}

	/**
	 * Shows a short toast in the screen centre. Null or blank messages are dropped, so an empty
	 * ReturnMessage shows nothing.
	 */
	public void show_message(String message) {
		if (message != null && message.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, message,
					Toast.LENGTH_SHORT);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
	/**
	 * Routes the hardware back key through exit, the same path as the top bar back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				exit();
				break;
			default :
				break;
		}
		// Returns true for back so the framework does not run its own back handling after exit()
		// has already called finish(). Other keys go to the default handler.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets every view, form value, array and adapter field to null. exit() calls it just before
	 * finish(), so code that reads these fields, such as process or the spinner listeners, must
	 * not run afterwards.
	 */
	public void destoryResouce() {
		m_pDialog = null;
		driverlicense_lostreissue_top_include = null;
		motordepartment_top_back_ib = null;
		motordepartment_top_name_tv = null;
		driverlicense_lostreissue_archivesid_et = null;
		driverlicense_lostreissue_name_et = null;
		driverlicense_lostreissue_sex_spin = null;
		driverlicense_lostreissue_birth_et = null;
		driverlicense_lostreissue_certificatetype_spin = null;
		driverlicense_lostreissue_certificatenum_et = null;
		driverlicense_lostreissue_liveaddress_et = null;
		driverlicense_lostreissue_contactaddress_et = null;
		driverlicense_lostreissue_postcode_et = null;
		driverlicense_lostreissue_phone_et = null;
		driverlicense_lostreissue_household_spin = null;
		driverlicense_lostreissue_temporaryresidencelicence_et = null;
		driverlicense_lostreissue_temporaryresidenceaddress_et = null;
		driverlicense_lostreissue_reason_et = null;
		driverlicense_lostreissue_submit_btn = null;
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
		certificatetypeStrValue = null;
		householdStr = null;
		householdStrValue = null;
		sexAdapter = null;
		certificatetypeAdapter = null;
		householdAdapter = null;

	}
	/**
	 * Resources are cleared before finish(), and this is the only exit path the activity itself
	 * takes.
	 */
	public void exit() {
		destoryResouce();
		finish();
	}

	/**
	 * The reply is cast to BaseResult; the type argument is not used. The dialog is closed whether
	 * or not a result arrived, but a message is shown only for a non-null result, and only if
	 * ReturnMessage is not blank.
	 */
	@Override
	public void performDone(Object object, int type) {
		BaseResult mBaseResult = (BaseResult) object;
		if (mBaseResult != null) {
			cancle_prossdialog();
			show_message(mBaseResult.ReturnMessage);
		}
		else{
			cancle_prossdialog();
		}

	}

}

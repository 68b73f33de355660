/*
 * Runs a booking form for a subject-three exam appointment, where each choice loads the next list.
 * onCreate sets up today's date, views and controls, then asks RoadQuxianControl for districts of
 * the GlobalBean city; onQuxianResult fills the area spinner. Picking an area requests exam rooms,
 * and onExamAddress fills the room spinner. Picking a room fills the time spinner and address
 * text. Confirm validates the inputs and calls doSubmitAppointment; on success onDatetimeCheck
 * stores the inputs in the shared GlobalBean singleton and opens the confirm screen for a result.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.DateTimeCheckControl;
import com.welsatro.ningbo.traffic.ui.control.ExamAddressControl;
import com.welsatro.ningbo.traffic.ui.control.RoadQuxianControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.ExamAddressResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IDatetimeCheck;
import com.welsatro.ningbo.traffic.ui.view.inf.IExamAddress;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadQuxianFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Passed as the listener to all three controls, so each request's answer comes back through
 * onQuxianResult, onExamAddress or onDatetimeCheck below.
 */
public class MotorDepartmentSubjectThreeActivity extends Activity implements IRoadQuxianFragment,IExamAddress,IDatetimeCheck{
	/**
	 * Used only in init_params to read today's date.
	 */
	private Calendar calendar;
    private EditText nameEt;
    private EditText idCardEt;
    private EditText phoneEt;
    private TextView addressTv;
    private TextView dateTv;
    private Button confirmBtn;
    
    private ImageButton motordepartment_top_back_ib;
    private TextView motordepartment_top_name_tv;
    
    private Spinner area_spinner;
	private Spinner room_spinner;
	private Spinner time_spinner;
	
	private String[] areaArray;
	private String[] roomArray;
	private String[] timeArray;
	private ArrayAdapter<String> areaAdapter;
	private ArrayAdapter<String> roomAdapter;
	private ArrayAdapter<String> timeAdapter;
	public ArrayList<QuXianResult.QuxianItem> quxianItem;
	public ArrayList<ExamAddressResult.ExamAddressInfo> examAddressInfo;
	private ProgressDialog m_pDialog;
	
	private RoadQuxianControl mRoadQuxianControl;
	private ExamAddressControl mExamAddressControl;
	private DateTimeCheckControl mDateTimeCheckControl;
	/**
	 * Accepted exam date with a 1-based month; all three stay 0 until a date is picked, so
	 * getChooseDate then gives "0-00-00" (length 7) and confirm rejects it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Today's date as Calendar reports it, so mMonthNow is 0-based and compares directly with the
	 * picker's month argument.
	 */
	private int mYearNow;
	private int mMonthNow;
	private int mDayNow;
	
	/**
	 * Start values for the date picker; they begin at today and then follow the last accepted
	 * date.
	 */
	private int mYearTemp;
	private int mMonthTemp;
	private int mDayTemp;
	
	/**
	 * Ids passed to showDialog; onCreateDialog builds the dialog for each and onPrepareDialog
	 * refreshes Dialog_Hint.
	 */
	private final int	Dialog_Date		= 10000;
	private final int	Dialog_Error	= 10001;
	private final int	Dialog_Hint	= 10002;
	
	private String chooseDate;
	private String name;
	private String idCard;
	private String phone;
	/**
	 * Shared by the toasts and the hint dialog; it must be set before showDialog(Dialog_Hint) so
	 * onPrepareDialog shows the current text.
	 */
	private String message;
	private ExamAddressResult.ExamAddressInfo mExamAddressInfo;
	private boolean first;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectthree);
		
		// Order matters: init_view creates the controls and finds the views that initData and
		// init_listener use, so calling those first would hit null fields.
		init_params();
		init_view();
		initData();
		init_listener();
	}
    
    private void init_params() {
    	calendar = Calendar.getInstance();
    	mYearTemp = mYearNow = calendar.get(Calendar.YEAR);
		mMonthTemp = mMonthNow = calendar.get(Calendar.MONTH);
		mDayTemp = mDayNow = calendar.get(Calendar.DAY_OF_MONTH);
	}    

    private void init_view() {
    	mRoadQuxianControl = new RoadQuxianControl(this,this);
    	mExamAddressControl = new ExamAddressControl(this);
    	mDateTimeCheckControl = new DateTimeCheckControl(this);
    	
    	motordepartment_top_back_ib = (ImageButton) findViewById(R.id.motordepartment_top_back_ib);
    	motordepartment_top_name_tv = (TextView) findViewById(R.id.motordepartment_top_name_tv);
    	motordepartment_top_name_tv.setText("科三安全文明考试预约");
    	
    	nameEt = (EditText) findViewById(R.id.nameEt);
    	idCardEt = (EditText) findViewById(R.id.idCardEt);
    	phoneEt = (EditText) findViewById(R.id.phoneEt);
    	addressTv = (TextView) findViewById(R.id.addressTv);
    	confirmBtn = (Button) findViewById(R.id.confirmBtn);	
    	
        area_spinner = (Spinner) this.findViewById(R.id.area_spinner);	        
        room_spinner = (Spinner) this.findViewById(R.id.room_spinner);
        
        dateTv = (TextView) findViewById(R.id.dateTv);
		time_spinner = (Spinner) this.findViewById(R.id.time_spinner);
    }
    
    public void initData() {
		// No progress dialog is shown here; the answer arrives in onQuxianResult, whose cancel
		// call does nothing when no dialog is showing.
		mRoadQuxianControl.doQuxianRequest(GlobalBean.getInstance().citiId);
	}
    
    private void init_listener() {
    	motordepartment_top_back_ib.setOnClickListener(btn_listener);
    	dateTv.setOnClickListener(btn_listener);
		confirmBtn.setOnClickListener(btn_listener);	
		
		area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The progress dialog stays up until onExamAddress gets ReturnCode 0. Position
				// arg2 indexes quxianItem because areaArray was built in the same order.
				show_prossdialog("正在加载考场,考试时间信息...");
				mExamAddressControl.doExamAddres(GlobalBean.getInstance().citiId, quxianItem.get(arg2).CountyName);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		room_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes examAddressInfo because roomArray was built in the same order. The
				// room is also put into GlobalBean, and confirm needs mExamAddressInfo to be
				// non-null.
				mExamAddressInfo = examAddressInfo.get(arg2);	
				GlobalBean.getInstance().roomInfoItem = mExamAddressInfo;
				
				// The time list is rebuilt from the chosen room's ItemDate entries on every room
				// change, so timeArray always matches the current room.
				timeArray = new String[mExamAddressInfo.ItemDate.size()];
				for (int i = 0; i < mExamAddressInfo.ItemDate.size(); i++) {
					timeArray[i] = mExamAddressInfo.ItemDate.get(i).TimeRange;
				}
				timeAdapter = new ArrayAdapter<String>(MotorDepartmentSubjectThreeActivity.this, android.R.layout.simple_spinner_item, timeArray);
				timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				time_spinner.setAdapter(timeAdapter);
				
				addressTv.setText(mExamAddressInfo.ExamAddress);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});	
		time_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The confirm handler reads this value when submitting, so the last selected time
				// range is what gets booked.
				GlobalBean.getInstance().chooseTime = timeArray[arg2];
			}	
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
    }
    
    View.OnClickListener btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.motordepartment_top_back_ib:
				MotorDepartmentSubjectThreeActivity.this.finish();
				break;
			case R.id.confirmBtn:
				// Checks run in order and stop at the first failure with a single toast. The ID
				// must be exactly 18 characters, the phone only non-empty, and the date exactly 10
				// characters, which a four-digit year with zero-padded month and day gives.
				name = nameEt.getText().toString().trim();
				if(name == null || name.length() <= 0){
					message = "姓名不能为空！";
					show_message(message);
					break;
				}
				idCard = idCardEt.getText().toString().trim();
				if(idCard == null || idCard.length() != 18){
					message = "身份证号不能为空或长度有误！";
					show_message(message);
					break;
				}
				phone = phoneEt.getText().toString().trim();			
				if(phone == null || phone.length() <= 0){
					message = "手机号码不能为空或长度有误！";
					show_message(message);
					break;
				}
				chooseDate = getChooseDate();
				if(chooseDate == null || chooseDate.length() != 10){
					message = "请选择考试日期！";
					show_message(message);
					break;
				}
				if(mExamAddressInfo == null){
					message = "请选择考场！";
					show_message(message);
					break;
				}
				// The server's answer comes back through onDatetimeCheck.
				mDateTimeCheckControl.doSubmitAppointment(GlobalBean.getInstance().citiId, mExamAddressInfo.ID, chooseDate, GlobalBean.getInstance().chooseTime);
				break;
			case R.id.dateTv:
				// onCreateDialog shows the picker itself for this id and returns null.
				showDialog(Dialog_Date);
				break;
			}
		}
	};  
    
    public void show_message(String message) {
		// Null, empty or whitespace-only messages are dropped without a toast.
		if (message != null && message.trim().length() > 0) {
			Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toastinfo.setGravity(Gravity.CENTER, 0, 0);
			toastinfo.show();
		}
	}
    
    private void show_prossdialog(String message) {
		// The dialog is created once and reused; only its message changes on later calls.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
		}

		m_pDialog.setMessage(message);

		if (m_pDialog != null && !m_pDialog.isShowing()) {
			m_pDialog.show();
		}

		Log.v("aaaa", "show");
	}
    
    private void cancle_prossdialog() {
		if (m_pDialog != null && m_pDialog.isShowing())
			m_pDialog.cancel();

		Log.v("aaaa", "hide");
	}
    
    // Only dates after today are accepted; mMonth is 1-based, mMonthTemp stays 0-based for the picker
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int dayOfMonth) {
			// A date is accepted only if it is later than today in year, then month, then day. For
			// example, with today at month index 4 and day 7, picking month 4, day 8 is accepted
			// and stores mMonth 5; day 7 gives the same-day hint; day 6 gives the earlier-day
			// hint.
			if (year > mYearNow) {
				mYear = mYearTemp = year;
				mMonth = mMonthTemp = month + 1;
				mMonthTemp = mMonthTemp - 1;
				mDay = mDayTemp = dayOfMonth;

				dateTv.setText(getChooseDate());
			} else if (year == mYearNow) {
				if (month > mMonthNow) {
					mYear = mYearTemp = year;
					mMonth = mMonthTemp = month + 1;
					mMonthTemp = mMonthTemp - 1;
					mDay = mDayTemp = dayOfMonth;

					dateTv.setText(getChooseDate());
				} else if (month == mMonthNow) {
					if (dayOfMonth > mDayNow) {
						mYear = mYearTemp = year;
						mMonth = mMonthTemp = month + 1;
						mMonthTemp = mMonthTemp - 1;
						mDay = mDayTemp = dayOfMonth;

						dateTv.setText(getChooseDate());
					} else if (dayOfMonth == mDayNow) {
						// Rejected dates leave mYear, mMonth, mDay and the date text unchanged.
						message = "当日不能预约";
						showDialog(Dialog_Hint);
					} else {
						message = "所选日期必须大于当前日";
						showDialog(Dialog_Hint);
					}
				} else {
					message = "所选月份必须大于当前月";
					showDialog(Dialog_Hint);
				}
			} else {
				message = "所选年份必须大于当前年";
				showDialog(Dialog_Hint);
			}
		}
	};
    
    @Override
	protected Dialog onCreateDialog(int id) {
		// For Dialog_Date the builder stays null, so null is returned and the picker shown by
		// show() is not managed as a dialog by id.
		AlertDialog.Builder builder = null;
		switch(id){
			case Dialog_Date:
				// The picker opens at the last accepted date, or today if none has been picked.
				new DatePickerDialog(this, dateListener, mYearTemp, mMonthTemp, mDayTemp).show();
				break;
			case Dialog_Error:
				builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("服务器繁忙，请您稍后预约")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// This dialog cannot be cancelled, and its button closes the whole
								// screen; it appears when the district or room list comes back
								// empty.
								finish();
							}
				}).setCancelable(false);
				break;
			case Dialog_Hint:
				builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				}).setCancelable(false);
				break;
		}
		return builder != null ? builder.create() : null;
	}
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
    	switch(id){
	    	case Dialog_Hint:
				// Managed dialogs are created once per id and then reused, so without this line
				// the hint would keep showing its first message.
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setMessage(message);
				break;
    	}
		super.onPrepareDialog(id, dialog);
	}
    
    private String getChooseDate(){
		String date = null;
		
		// Zero-pads month and day to two digits, e.g. year Y, month 3, day 9 becomes "Y-03-09".
		if(mMonth < 10){
			if(mDay < 10){
				date = mYear + "-0" + mMonth + "-0" + mDay;
			}else{
				date = mYear + "-0" + mMonth + "-" + mDay;
			}
		}else{
			if(mDay < 10){
				date = mYear + "-" + mMonth + "-0" + mDay;
			}else{
				date = mYear + "-" + mMonth + "-" + mDay;
			}
		}
		return date;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Request code 0 matches startActivityForResult in onDatetimeCheck. Result 20 clears the
    	// form and date, then passes 20 on to this screen's caller and closes.
    	if(requestCode == 0 && resultCode == 20){
    		nameEt.setText(null);
    		phoneEt.setText(null);
    		idCardEt.setText(null);
    		mYear = 0;
    		mMonth = 0;
    		mDay = 0;
    		dateTv.setText(null);
    		
    		setResult(20);
    		finish();
    	}
    }
    
    @Override
	public void onQuxianResult(QuXianResult mQuXianResult) {
		// Only ReturnCode 0 is handled; a null result or another code does nothing here.
		if (mQuXianResult != null) {
			switch (mQuXianResult.ReturnCode) {
				case 0:
					Log.v("aaaa", "QuXianResult");
					cancle_prossdialog();
					// areaArray keeps the order of quxianItem so spinner positions map back to
					// items in the area listener.
					quxianItem = mQuXianResult.items;
					if(quxianItem != null && quxianItem.size() > 0){
						areaArray = new String[quxianItem.size()];
						for (int i = 0; i < quxianItem.size(); i++) {
							areaArray[i] = quxianItem.get(i).CountyName;
						}
						
						areaAdapter = new ArrayAdapter<String>(MotorDepartmentSubjectThreeActivity.this, android.R.layout.simple_spinner_item,areaArray);
						areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						area_spinner.setAdapter(areaAdapter);
					}else{
						// An empty or missing district list shows the error dialog, which closes
						// the screen.
						showDialog(Dialog_Error);
					}
					break;
			}
		}
	}
    
    @Override
	public void onExamAddress(ExamAddressResult mExamAddressResult) {
		if (mExamAddressResult != null) {
			switch (mExamAddressResult.ReturnCode) {
				case 0:
					Log.v("aaaa", "ExamAddressResult");
					cancle_prossdialog();
					// roomArray keeps the order of examAddressInfo so the room listener can index
					// it by position.
					examAddressInfo = mExamAddressResult.items;
					if(examAddressInfo != null && examAddressInfo.size() > 0){
						roomArray = new String[examAddressInfo.size()];
						for (int i = 0; i < examAddressInfo.size(); i++) {
							roomArray[i] = examAddressInfo.get(i).ExamPlace;
						}
						
						roomAdapter = new ArrayAdapter<String>(MotorDepartmentSubjectThreeActivity.this, android.R.layout.simple_spinner_item,roomArray);
						roomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						room_spinner.setAdapter(roomAdapter);
					}else{
						showDialog(Dialog_Error);
					}
					break;
			}
		}
	}
    
    @Override
	public void onDatetimeCheck(BaseResult mBaseResult) {
		// The progress dialog is cancelled whether the submission succeeded, failed or returned
		// null.
		cancle_prossdialog();
		if(mBaseResult != null){
			if(mBaseResult.ReturnCode == 0){
				// The form values are copied into the shared GlobalBean before the confirm screen
				// is started.
				GlobalBean.getInstance().roomname = name;
				GlobalBean.getInstance().idCard = idCard;
				GlobalBean.getInstance().phone = phone;
				GlobalBean.getInstance().chooseDate = chooseDate;
				
				Intent intent = new Intent(this,MotorDepartmentSubjectThreeConfirmActivity.class);
				startActivityForResult(intent,0);
			}else{
				// On a non-zero code the server's ReturnMessage is shown as a toast and the screen
				// stays open for another try.
				message = mBaseResult.ReturnMessage;
				show_message(message);
			}
		}else{
			show_message("服务器繁忙中，请稍后再试");
		}
	}
	
}

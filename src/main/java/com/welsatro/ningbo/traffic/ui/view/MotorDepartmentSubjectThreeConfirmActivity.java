/*
 * Shows the subject three booking details held in the GlobalBean singleton so the user can confirm
 * them, then submits them through SubmitAppointmentControl. onCreate fills the views from
 * GlobalBean and builds the control. The confirm button opens a progress dialog and calls
 * doSubmitAppointment. onSubmitAppointment then takes the BaseResult, closes the progress dialog
 * and maps ReturnCode to a title and message. Those two fields are shared with the managed-dialog
 * callbacks, so they must be set before showDialog. Success finishes with result code 20, and a
 * failure finishes once the user presses OK.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubmitAppointmentControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.inf.IMotorDepartmentSubjectThreeActivity;

/**
 * 科目三预约，预约信息确认：IMotorDepartmentSubjectThreeActivity
 */
public class MotorDepartmentSubjectThreeConfirmActivity extends Activity implements IMotorDepartmentSubjectThreeActivity 
{
	private TextView motordepartment_top_name_tv;
	private ImageButton motordepartment_top_back_ib;
	private TextView nameTv,idCardTv,phoneTv,roomTv,addressTv,dateTv;
	private Button confirmBtn;
	
	/**
	 * Built in init_view with this activity passed as its IMotorDepartmentSubjectThreeActivity;
	 * the confirm button drives its doSubmitAppointment call.
	 */
	private SubmitAppointmentControl mSubmitAppointmentControl;
	
	/**
	 * Stays null until the first submission; show_prossdialog then creates it once and reuses it
	 * for later submissions.
	 */
	private ProgressDialog m_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectthreeconfirm);
		// Must run after init_view, because the listeners are attached to the views that init_view
		// looks up.
		init_view();
		init_listener();
	}
	
	/**
	 * 初始化控件
	 */
	private void init_view() 
	{
		motordepartment_top_name_tv = (TextView)findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("预约信息确认");
		
		motordepartment_top_back_ib = (ImageButton)findViewById(R.id.motordepartment_top_back_ib);
		
		nameTv = (TextView)findViewById(R.id.nameTv);
		idCardTv = (TextView)findViewById(R.id.idCardTv);
		phoneTv = (TextView)findViewById(R.id.phoneTv);
		roomTv = (TextView)findViewById(R.id.roomTv);
		addressTv = (TextView)findViewById(R.id.addressTv);
		dateTv = (TextView)findViewById(R.id.dateTv);
		
		confirmBtn = (Button)findViewById(R.id.confirmBtn);
		
		//start初始化信息
		
		nameTv.setText(GlobalBean.getInstance().roomname);
		idCardTv.setText(GlobalBean.getInstance().idCard);
		phoneTv.setText(GlobalBean.getInstance().phone);
		// roomInfoItem must already be set in GlobalBean, since both these reads and the later
		// submission dereference it.
		roomTv.setText(GlobalBean.getInstance().roomInfoItem.ExamPlace);
		addressTv.setText(GlobalBean.getInstance().roomInfoItem.ExamAddress);
		dateTv.setText(GlobalBean.getInstance().chooseDate+" "+GlobalBean.getInstance().chooseTime);
		
		//end
		
		mSubmitAppointmentControl = new SubmitAppointmentControl(this);
	}
	
	/**
	 * 初始化监听器
	 */
	private void init_listener() 
	{
		motordepartment_top_back_ib.setOnClickListener(btn_listener);
		confirmBtn.setOnClickListener(btn_listener);
	}
	
	/**
	 * 信息类浮层展示
	 * @param display_string 要展示的信息
	 */
	public void show_message(String display_string)
	{
		// Null, empty or whitespace-only text shows nothing; for example "  " trims to length 0
		// and is skipped.
		if(display_string != null && display_string.trim().length()>0)
		{
			Toast toast_info = Toast.makeText(this, 
	                display_string, 
	                Toast.LENGTH_LONG);
	        toast_info.setGravity(Gravity.CENTER, 0, 0);
	        toast_info.show();
		}
	}
	
	/**
	 * 封装提示Dialog的展示过程
	 * @param message
	 */
	private void show_prossdialog(String message)
	{
		// The dialog is created only once, so later calls just change the message on the same
		// instance.
		if(m_pDialog==null)
		{
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("进度提示");
			m_pDialog.setIndeterminate(false); 
			// Not cancellable, so Back cannot hide the dialog while a submission is pending; only
			// cancle_prossdialog closes it.
			m_pDialog.setCancelable(false);
		}
		m_pDialog.setMessage(message);
		// If the dialog is already visible, show() is skipped, so a second call only updates the
		// text.
		if(m_pDialog!=null&&!m_pDialog.isShowing())
		{
			m_pDialog.show();
		}
	}
	
	/**
	 * 取消提示Dialog
	 */
	private void cancle_prossdialog()
    {
		// Does nothing when the dialog was never created or is already hidden, so any result path
		// may call it.
		if(m_pDialog!=null&&m_pDialog.isShowing())
		{
			m_pDialog.cancel();
		}
    }
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// The managed-dialog API calls this only the first time showDialog is used with a given id
		// and caches the result, so title and message are read here only at that moment. Unknown
		// ids return null.
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch(id)
		{
		case Dialog_Appointment_Success:
			builder = new AlertDialog.Builder(this)
			.setTitle(title)//设置对话框标题
			.setMessage(message)//设置显示的内容
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
					// Result code 20 tells the caller the booking succeeded; the hint screen
					// checks for this same value to close itself.
					MotorDepartmentSubjectThreeConfirmActivity.this.setResult(20);
					MotorDepartmentSubjectThreeConfirmActivity.this.finish();
				}
			});
			break;
		case Dialog_Appointment_Fail:
			builder = new AlertDialog.Builder(this)
			.setTitle(title)//设置对话框标题
			.setMessage(message)//设置显示的内容
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
					dialog.dismiss();
					MotorDepartmentSubjectThreeConfirmActivity.this.finish();
				}
			}).setCancelable(false);
			break;
	    default:
	    	break;
		}
		if(builder!=null)
		{
			dialog = builder.create();//生成最终的对话框
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// This runs before every display, including reuse of the cached dialog. For a failure, the
		// current title and message are applied here; otherwise a later failure with a different
		// ReturnCode would still show the text from the first one.
		super.onPrepareDialog(id, dialog);
		AlertDialog alertDialog = null;
		switch(id)
		{
		case Dialog_Appointment_Fail:
			alertDialog=(AlertDialog)dialog;
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			break;
		case Dialog_Appointment_Success:
			break;
		}
	}
	
	/*******************************************/
	
	private final int Dialog_Appointment_Success = 10000;
	/**
	 * Ids passed to showDialog; they only need to differ from each other so that both dialog
	 * callbacks pick the right case.
	 */
	private final int Dialog_Appointment_Fail = 10001;
	
	/***************************************/
	
	private String title;
	/**
	 * The text for the next result dialog; onSubmitAppointment assigns title and message before
	 * calling showDialog.
	 */
	private String message;
	
	
	View.OnClickListener btn_listener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.motordepartment_top_back_ib:
					MotorDepartmentSubjectThreeConfirmActivity.this.finish();
					break;
				case R.id.confirmBtn:
					// The same GlobalBean values shown on screen are submitted, with an empty
					// string as the final argument. A non-cancellable progress dialog is opened
					// first, and the result handler cancels it.
					show_prossdialog("正在提交预约信息，请稍候...");
					mSubmitAppointmentControl.doSubmitAppointment(GlobalBean.getInstance().citiId, GlobalBean.getInstance().roomname, GlobalBean.getInstance().phone, GlobalBean.getInstance().idCard, GlobalBean.getInstance().roomInfoItem.ID, GlobalBean.getInstance().roomInfoItem.ExamPlace, GlobalBean.getInstance().roomInfoItem.ExamAddress, GlobalBean.getInstance().chooseDate, GlobalBean.getInstance().chooseTime, "");
					break;
				default:break;
			}
		}
	};

	@Override
	public void onSubmitAppointment(BaseResult mBaseResult) 
	{
		// A null result gets the same busy message as an unrecognised ReturnCode.
		if(mBaseResult!=null)
		{
			cancle_prossdialog();
			// 0 is success and 1 to 4 each have their own failure text; any other value, such as 7
			// or -1, falls to default.
			switch(mBaseResult.ReturnCode)
			{
				case 0:
					title = "预约成功";
					message = "系统将发送验证短信到您的手机,请注意查收......30分钟内未收到请重新预约";
					showDialog(Dialog_Appointment_Success);
					break;
				case 1:
					title = "预约失败";
					message = "您已经预约过，不能重复预约！";
					showDialog(Dialog_Appointment_Fail);
					break;
				case 2:
					title = "预约失败";
					message = "您的手机号码有误！";
					showDialog(Dialog_Appointment_Fail);
					break;
				case 3:
					title = "预约失败";
					message = "您选择的时间不在该考场的考试时间范围内，请重新选择时间！";
					showDialog(Dialog_Appointment_Fail);
					break;
				case 4:
					title = "预约失败";
					message = "此考场、时间报名人数已满，请更换考场或考试时间！";
					showDialog(Dialog_Appointment_Fail);
					break;
				default:
					title = "预约失败";
					message = "服务器繁忙，请您稍后预约！";
					showDialog(Dialog_Appointment_Fail);
					break;
			}
		}
		else
		{
			cancle_prossdialog();
			title = "预约失败";
			message = "服务器繁忙，请您稍后预约！";
			showDialog(Dialog_Appointment_Fail);
		}
	}
}

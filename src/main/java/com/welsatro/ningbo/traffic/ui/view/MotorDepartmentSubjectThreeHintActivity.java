/*
 * Shows the subject three booking notice, loaded from a string resource, with agree and disagree
 * buttons. Agreeing starts MotorDepartmentSubjectThreeActivity with request code 0, while Back or
 * disagree just finish this screen. When the started screen returns result code 20, the value the
 * confirmation screen sets after a successful booking, this notice finishes as well, so it is not
 * left open behind a completed booking.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

/**
 * 科目三预约：预约须知
 */
public class MotorDepartmentSubjectThreeHintActivity extends Activity 
{
	private RelativeLayout motordepartment_title_include;
	private TextView motordepartment_top_name_tv;
	private ImageView motordepartment_top_back_ib;
	private TextView motordepartment_hint2_tv;
	private Button motordepartment_agree_btn,motordepartment_disagree_btn; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motordepartment_subjectthree_hint);
		init_view();
		init_listener();
	}
	
	/**
	 * 初始化控件
	 */
	private void init_view() 
	{
		motordepartment_title_include = (RelativeLayout)findViewById(R.id.motordepartment_title_include);
		// The title views are looked up inside the included title layout, not in the whole window.
		motordepartment_top_name_tv = (TextView)motordepartment_title_include.findViewById(R.id.motordepartment_top_name_tv);
		motordepartment_top_name_tv.setText("预约须知");
		motordepartment_top_back_ib = (ImageView)motordepartment_title_include.findViewById(R.id.motordepartment_top_back_ib);
		
		motordepartment_hint2_tv = (TextView)findViewById(R.id.motordepartment_hint2_tv);
		motordepartment_hint2_tv.setText(getResources().getString(R.string.subject_three_hint));
		
		motordepartment_agree_btn = (Button)findViewById(R.id.motordepartment_agree_btn);
		motordepartment_disagree_btn = (Button)findViewById(R.id.motordepartment_disagree_btn);
	}
	
	/**
	 * 初始化监听器
	 */
	private void init_listener() 
	{
		motordepartment_top_back_ib.setOnClickListener(btn_listener);
		motordepartment_agree_btn.setOnClickListener(btn_listener);
		motordepartment_disagree_btn.setOnClickListener(btn_listener);
	}
	
	
	View.OnClickListener btn_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.motordepartment_top_back_ib:
					MotorDepartmentSubjectThreeHintActivity.this.finish();
					break;
				case R.id.motordepartment_agree_btn:
					Intent intent = new Intent(MotorDepartmentSubjectThreeHintActivity.this,MotorDepartmentSubjectThreeActivity.class);
					// Request code 0 is the value that onActivityResult checks.
					startActivityForResult(intent,0);
					break;
				case R.id.motordepartment_disagree_btn:
					MotorDepartmentSubjectThreeHintActivity.this.finish();
					break;
				default:break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. Any other outcome leaves the notice open, for example pressing
		// Back on the booking screen, which returns RESULT_CANCELED (0).
		if(requestCode==0&&resultCode==20)
		{
			finish();
		}
	}
}

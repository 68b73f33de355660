/*
 * Shows the notice page for one of nine vehicle-management or vehicle-inspection services and, on
 * agreement, opens the form for that service. onCreate binds the views, sets the title and
 * attaches the listeners. It then reads an integer "motor" extra from the launching intent and
 * shows the matching notice text. The agree listener reads the same motor field to choose which
 * activity to start. The cancel button and the back button share one listener that clears the
 * fields and finishes the page.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;

/**
 * 办理车管/车检业务
 */
public class MotorDepartmentHintActivity extends Activity{
	   /**
	    * 办理车管/车检业务提示内容
	    */
       TextView motordepartment_hint2_tv;
       /**
        * 办理车管/车检业务同意注意事项按钮以及取消按钮
        */
       Button motordepartment_agree_btn,motordepartment_disagree_btn;
       /**
        * 标题栏
        */
       RelativeLayout motordepartment_title_include;
       /**
        * 返回按钮
        */
       ImageButton top_back_ib;
       /**
        * 显示资源名字标签
        */
       TextView top_name_tv;
       /**
        * 判断进入是哪个办理车管/车检业务的标记值
        */
       int motor = 0;
       /**
        * 活动跳转Intent
        */
       Intent intent = null;
       /**
        * 同意注意事项个中车管/车检业务按钮监听器
        */
       OnClickListener agreeListener = new OnClickListener()
       {
            /**
             * 每种车管/车检业务都不一样，所以在同意注意事项后跳转活动都不相同
             * @param v 被单击的同意按钮
             */
            @Override
            public void onClick(View v)
            {
                // The motor field is set in onCreate, and values 1 to 9 follow the same order as
                // the notice texts chosen there. Any other value, including 0 when no extras were
                // passed, matches no case, so the click does nothing. For example, motor 4 shows
                // the driverlicense_lostreissue text and opens DriverLicenseLostReissueActivity.
                switch(motor)
                {
                    case 1:
                           // This activity is not finished here, so returning from the started
                           // page shows this notice again.
                           intent = new Intent(MotorDepartmentHintActivity.this,MotorReissuePlateActivity.class);
                           startActivity(intent);
                           break;
                    case 2:
                           intent = new Intent(MotorDepartmentHintActivity.this,MotorReissueDriverLicenseActivity.class);
                           startActivity(intent);
                           break;
                    case 3:
                           intent = new Intent(MotorDepartmentHintActivity.this,MotorContactChangeActivity.class);
                           startActivity(intent);
                           break;
                    case 4:
                           intent = new Intent(MotorDepartmentHintActivity.this,DriverLicenseLostReissueActivity.class);
                           startActivity(intent);
                           break;
                    case 5:
                           intent = new Intent(MotorDepartmentHintActivity.this,DriverLicenseLowerActivity.class);
                           startActivity(intent);
                           break;
                    case 6:
                           intent = new Intent(MotorDepartmentHintActivity.this,DriverLicenseDestoryReissueActivity.class);
                           startActivity(intent);
                           break;
                    case 7:
                           intent = new Intent(MotorDepartmentHintActivity.this,DriverLicenseContactChangeActivity.class);
                           startActivity(intent);
                           break;
                    case 8:
                           intent = new Intent(MotorDepartmentHintActivity.this,CarCheckReissueQualifyActivity.class);
                           startActivity(intent);
                           break;
                    case 9:
                           intent = new Intent(MotorDepartmentHintActivity.this,CarCheckDelegateActivity.class);
                           startActivity(intent);
                           break;
                }
            }
       };
       /**
        * 取消办理车管/车检业务提示注意事项按钮，以及返回按钮的监听器
        */
      OnClickListener disagreeListener = new OnClickListener()
      {
           /**
            * 将各成员赋值为null，并结束当前活动
            * @param v 被单击的取消按钮或返回按钮
            */
           @Override
           public void onClick(View v)
           {
               // Once motor is reset to 0, any agree click that arrives before the activity is
               // destroyed falls through the switch and starts nothing.
               motordepartment_title_include = null;
               top_back_ib = null;
               top_name_tv = null;
               motordepartment_hint2_tv = null;
               motordepartment_agree_btn = null;
               motordepartment_disagree_btn = null;
               motor = 0;
               intent = null;
               // Finishing returns the user to whichever screen launched this notice.
               MotorDepartmentHintActivity.this.finish();
           }
     };
   /**
    * 当Activity被创建的时候获取上个页面传过来的业务判断值，通过此值设置相应提示语句，加载显示相应提示语句。
    * @param savedInstanceState
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
         super.onCreate(savedInstanceState);
         // The layout must be set before the findViewById calls below, which search only the
         // current content view.
         setContentView(R.layout.motordepartment_hint);           
         motordepartment_hint2_tv = (TextView)findViewById(R.id.motordepartment_hint2_tv);
         motordepartment_agree_btn = (Button)findViewById(R.id.motordepartment_agree_btn);
         motordepartment_disagree_btn  = (Button)findViewById(R.id.motordepartment_disagree_btn);
		 motordepartment_title_include = (RelativeLayout)findViewById(R.id.motordepartment_title_include);
		 top_back_ib = (ImageButton)findViewById(R.id.motordepartment_top_back_ib);
		 top_name_tv = (TextView)findViewById(R.id.motordepartment_top_name_tv);
		 // The title is the same for every service, and only the body text depends on motor.
		 top_name_tv.setText("办理须知");
		 motordepartment_agree_btn.setOnClickListener(agreeListener);
		 motordepartment_disagree_btn.setOnClickListener(disagreeListener);
		 // The back image button uses the cancel listener, so tapping it behaves exactly like
		 // tapping the disagree button.
		 top_back_ib.setOnClickListener(disagreeListener);
		 //获取上一个intent传过来的值,根据值确定此车管/车检的标识
         Intent intent = getIntent();  
         if(intent != null)
         {
        	   Bundle bd = intent.getExtras();
        	   // getExtras can return null when the launcher attached no extras. In that case
        	   // motor keeps its initial 0 and the notice text is left as the layout defines it.
        	   if(bd != null)
        	   {
        		  // getInt returns 0 when the "motor" key is missing, which selects none of the
        		  // branches below.
        		  motor = bd.getInt("motor");
        		  // This chain must stay in step with the switch in agreeListener. A new service
        		  // needs the same number added in both places, or its text and its target page
        		  // will not match.
        		  if(motor == 1)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.motor_reissueplate));
        		  }
        		  else if(motor == 2)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.motor_reissuedriverlicense));
        		  }
        		  else if(motor == 3)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.motor_contactchange));
        		  }
        		  else if(motor == 4)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.driverlicense_lostreissue));
        		  }
        		  else if(motor == 5)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.driverlicense_lower));
        		  }
        		  else if(motor == 6)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.driverlicense_destoryreissue));
        		  }
        		  else if(motor == 7)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.driverlicense_contactchange));
        		  }
        		  else if(motor == 8)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.carcheck_reissuequalify));
        		  }
        		  else if(motor == 9)
        		  {
        			  motordepartment_hint2_tv.setText(getResources().getString(R.string.carcheck_delegate));
        		  }
        	   }
         }
   }
}

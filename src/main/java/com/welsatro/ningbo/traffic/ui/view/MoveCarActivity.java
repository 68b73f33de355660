/*
 * Shows an explanation text and a call button; the button opens the dialer with a fixed number
 * unless the device reports no subscriber id, and the back button closes the screen. On creation
 * it also reports module action "10" through PostModuleActionUtils.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;

public class MoveCarActivity extends BaseActivity implements View.OnClickListener{

	Button mCallBtn;
	ImageButton mReturnBtn;
	TextView mShuomingTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movecar);
		initParams();
		initView();
		initAction();
		PostModuleActionUtils movemodule=new PostModuleActionUtils(this);
		movemodule.postModuleAction("10");
	}
	
	private void initParams() {
		mCallBtn = (Button) findViewById(R.id.move_car_call_btn);
		mReturnBtn = (ImageButton) findViewById(R.id.top_back_ib);
		mShuomingTv = (TextView) findViewById(R.id.move_car_shuoming);
	}

	private void initView() {
		mShuomingTv.setText(ToDBC(getResources().getString(R.string.move_car_shuoming)));
	}
	private void initAction() {
		mCallBtn.setOnClickListener(this);
		mReturnBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_ib:
			this.finish();
			break;
		case R.id.move_car_call_btn:
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Activity.TELEPHONY_SERVICE);  
			// an empty subscriber id is treated as "no SIM card"
			String imsi = tm.getSubscriberId();  
			if(TextUtils.isEmpty(imsi)){ 
				show_message("没有SIM卡，无法使用电话拨打功能！");
			}else{
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0574114"));
				startActivity(callIntent);
			}

			break;
		default:
			break;
		}
		
	}
	
	// converts full-width characters to their half-width forms
	public String ToDBC(String input)  
    {  
        // Example: full-width 'Ａ' (65313) becomes 65313 - 65248 = 65, 'A', and 12288 becomes the
        // ordinary space 32. Characters outside 65281..65374 stay as they are.
        char[] c = input.toCharArray();  
        for (int i = 0; i < c.length; i++)  
        {  
            if (c[i] == 12288)   
            {  
                c[i] = (char)32;   
                continue;  
            }  
            if (c[i]>65280&& c[i]<65375)  
                c[i] = (char) (c[i] - 65248);   
        }  
        return new String(c);  
    }  

}

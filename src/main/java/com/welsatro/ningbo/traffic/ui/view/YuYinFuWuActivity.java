/*
 * Shows a 114 service screen with a back button that closes it and a call button. The call button
 * places a phone call only after a SIM check and a confirmation dialog. onBtnClick routes both
 * buttons by view id.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class YuYinFuWuActivity extends BaseActivity {
	@InjectView(click="onBtnClick",id=R.id.ib_back)
	private ImageButton ib_back;
	@InjectView(id=R.id.title_text)
	private TextView title_text;
	@InjectView(click = "onBtnClick", id = R.id.btn_yuyinfuwu)
	private Button btn_yuyinfuwu;
	/**
	 * Built anew on each tap of the call button when a SIM is present; it holds the most recently
	 * created confirmation dialog.
	 */
	private AvatarDialog mPhoneDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyinfuwu);
		InjectUtil.inject(this);
		initView();
		// Logs the haobaiphone dimension in pixels, as resolved for the current screen density.
		Log.v("nb3", getResources().getDimension(R.dimen.haobaiphone)+"");
	}
	
	public void initView(){
		title_text.setText("114服务");
	}
	
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back: {
			this.finish();
			break;
		}
		case R.id.btn_yuyinfuwu: {
			// 先确认有无sim卡，如果没有给与提示
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// 通过调用运营商获取唯一的imsi号（国际移动用户识别码）
			String mGlobalDate = tm.getSubscriberId();
			// A null or empty subscriber ID is treated as no SIM, so only a toast is shown and no
			// dialog is built.
			if (TextUtils.isEmpty(mGlobalDate)) {
				 Toast.makeText(this, "没有SIM卡，无法使用电话拨打功能！",Toast.LENGTH_SHORT).show();
			}else{
			 // 如果有sim卡，弹出对话框确认是否拨打电话
			 mPhoneDialog =new AvatarDialog.Builder(this)
				// 设置标题
				.setTitle("温馨提示:")
				// 设置正文内容
				.setMessage("亲，确定要拨打电话预约吗？")
				// 设置确定按钮显示的文字以及点击事件
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							// 点击确定 拨打电话
							Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:057400000000"));
							// ACTION_CALL starts the call directly rather than opening the dialer,
							// and it requires the CALL_PHONE permission.
							startActivity(phoneIntent);
						}
				 })
				// 设置取消按钮显示的文字以及点击事件
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Cancel only closes the dialog; no call is placed.
							dialog.dismiss();

						}
				 })
				// 一定要调用Create()，返回的是Dialog对象
				.create();
			
			if (!mPhoneDialog.isShowing()) {
				mPhoneDialog.show();
			}
		   }
		   break;
		}

	   }
	}
}

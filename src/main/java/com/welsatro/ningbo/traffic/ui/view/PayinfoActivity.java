package com.welsatro.ningbo.traffic.ui.view;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonConfig;
import com.welsatro.ningbo.traffic.ui.control.IllegalPostPayResultControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.PostPayUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPostPayResult;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 罚款支付：在网页中打开支付页，看到支付完成页或失败页后提交支付结果。
 */
public class PayinfoActivity extends BaseActivity implements IllegalPostPayResult {

	@InjectView(id = R.id.wv_payinfo)
	private WebView wv_payinfo;

	private String phoneNo, punishedId, punishSheetNo, handleType, lateFee;
	private double amount;
	private IllegalPostPayResultControl mPostPayResultControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payinfo);
		InjectUtil.inject(this);
		Bundle bundle = getIntent().getExtras();
		phoneNo = bundle.getString("PhoneNo");
		punishedId = bundle.getString("PunishedID");
		punishSheetNo = bundle.getString("PunishSheetNo");
		amount = bundle.getDouble("amount");
		handleType = bundle.getString("Activity");
		lateFee = bundle.getString("LateFee");
		mPostPayResultControl = new IllegalPostPayResultControl(this);
		wv_payinfo.getSettings().setJavaScriptEnabled(true);
		wv_payinfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains(CommonConfig.KEY_SUCEESSPAY_STR)) {
					postPayResult("0", "支付成功");
					view.loadUrl(CommonConfig.KEY_SUCEESSPAY_URL);
					return true;
				}
				if (url.contains(CommonConfig.KEY_ERRORPAY_STR)) {
					postPayResult("1", "支付失败");
					view.loadUrl(CommonConfig.KEY_ERRORPAY_URL + Uri.encode("支付失败"));
					show_message("支付失败");
					return true;
				}
				return false;
			}
		});
		wv_payinfo.loadUrl(CommonConfig.KEY_PAYINFO_URL + "?PhoneNo=" + phoneNo + "&PunishedID=" + punishedId + "&PunishSheetNo=" + punishSheetNo
				+ "&Txnamount=" + Math.round(amount * 100));
	}

	private void postPayResult(String result, String message) {
		String money = String.valueOf(Math.round(amount * 100));
		mPostPayResultControl.doPostRequest(GlobalBean.getInstance().citiId, handleType, phoneNo, money, lateFee, result, message);
		new PostPayUtils(this).postPayAction("1", money, result, message, phoneNo, punishSheetNo, "");
	}

	@Override
	public void onPostResult(BaseResult result) {
	}

	@Override
	protected void onDestroy() {
		mPostPayResultControl.onDestroy();
		super.onDestroy();
	}
}

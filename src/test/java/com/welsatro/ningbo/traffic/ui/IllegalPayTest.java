package com.welsatro.ningbo.traffic.ui;

import static com.welsatro.ningbo.traffic.ui.IllegalTest.loggedIn;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.alert;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.ok;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.param;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.popup;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.tap;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.text;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.toast;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.type;
import static com.welsatro.ningbo.traffic.ui.IllegalTest.withoutLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.welsatro.ningbo.traffic.ui.view.IllegalMain_VLActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalPayPaymenPromptActivity;
import com.welsatro.ningbo.traffic.ui.view.PayinfoActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** ILLEGAL-06..09: query and process a violation, pay by decision number, payment, the same without login. */
public class IllegalPayTest extends AppTestBase {

	/** Queries a plate on the 处理 tab. */
	static ListView query(Activity main, String plate, String vin) {
		type(main, R.id.illegalprocessandquery_carno_et, plate);
		type(main, R.id.illegalprocessandquery_carid_et, vin);
		tap(main, R.id.illegalprocessandquery_query_ib);
		ListView list = (ListView) main.findViewById(R.id.illegalprocesslist_result_listview);
		idleUntil(() -> list.isShown() && list.getAdapter() != null);
		return list;
	}

	/** 详情 on the first record (row 0 is the vehicle header). */
	static void open(Activity main, ListView list) {
		list.getAdapter().getView(1, null, list).findViewById(R.id.illegalrecorder_item_detail_btn).performClick();
		idleUntil(() -> main.findViewById(R.id.illegalpay_info_process_infodetail_include).isShown());
	}

	/** 办理: the dialog that asks for the SMS code. */
	static Dialog codeDialog(Activity main) {
		tap(main, R.id.illegalprocessdetail_process_btn);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.validateEt) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The SMS code sent to the driver's phone, typed as the user reads it; then the notice. */
	void processWithCode(Activity main, String phone) {
		Dialog d = codeDialog(main);
		((EditText) d.findViewById(R.id.validateEt)).setText(server.state.smsCode(phone));
		d.findViewById(R.id.confirmBtn).performClick();
		idleUntil(() -> main.findViewById(R.id.illegalpay_info_process_notice_include).isShown());
	}

	/** 缴款 tab: decision number and name, then the confirmation dialog. */
	static AlertDialog queryDecision(Activity main, String no, String name, String answer) {
		tap(main, R.id.illegalpay_info_pay_ib);
		type(main, R.id.illegalprocesspay_punishid_et, no);
		type(main, R.id.illegalprocesspay_name_et, name);
		tap(main, R.id.illegalprocesspay_query_ib);
		return alert(answer);
	}

	void pageSize(int n) {
		server.state.data.getAsJsonObject("violations").addProperty("pageSize", n);
	}

	@Test
	public void processViolationToDecisionWithPayButton() {
		Activity main = loggedIn();
		pageSize(2);
		ListView list = query(main, "12345", "184291");
		// scrolled to the end, the third record comes with page 2, and the load-more row goes
		list.setSelection(3);
		idleUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(texts(main).contains("车主姓名  :\t张三"));
		assertTrue(texts(main).contains("罚金：200.0  扣分：3分"));
		open(main, list);
		assertTrue(text(main, R.id.illegalprocessdetail_money_tv).endsWith("200.0"));
		processWithCode(main, "13800000001");
		assertTrue(text(main, R.id.illegalprocessnotice_content_tv).contains("拟决定予以200元的处罚"));
		tap(main, R.id.illegalprocessnotice_agree_btn);
		assertTrue(main.findViewById(R.id.illegalprocesspunish_pay_btn).isShown());
		tap(main, R.id.myLineBtn);
		assertEquals(IllegalPayPaymenPromptActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		String no = text(main, R.id.illegalprocesspunish_content_tv).replaceAll("(?s)^处罚决定书号 : (\\d{16}).*", "$1");
		assertTrue(server.state.punishSheets.containsKey(no));
		tap(main, R.id.illegalprocesspunish_pay_btn);
		Activity pay = next(main);
		assertTrue(pay instanceof PayinfoActivity);
		assertEquals(no, pay.getIntent().getStringExtra("PunishSheetNo"));
		assertEquals("1", pay.getIntent().getStringExtra("Activity"));
	}

	@Test
	public void processChecksAndErrors() {
		Activity main = loggedIn();
		tap(main, R.id.illegalprocessandquery_query_ib);
		assertEquals("请输入车牌号", toast());
		type(main, R.id.illegalprocessandquery_carno_et, "12345");
		type(main, R.id.illegalprocessandquery_carid_et, "18429");
		tap(main, R.id.illegalprocessandquery_query_ib);
		assertEquals("车辆识别码为6位", toast());
		type(main, R.id.illegalprocessandquery_carid_et, "111111");
		tap(main, R.id.illegalprocessandquery_query_ib);
		idleUntil(() -> "车辆识别代号后六位与车辆信息不符".equals(toast()));
		type(main, R.id.illegalprocessandquery_carno_et, "66666");
		type(main, R.id.illegalprocessandquery_carid_et, "654321");
		tap(main, R.id.illegalprocessandquery_query_ib);
		ok(alert("暂无违章记录"));
		open(main, query(main, "12345", "184291"));
		Dialog d = codeDialog(main);
		d.findViewById(R.id.confirmBtn).performClick();
		assertEquals("验证码不能为空", toast());
		((EditText) d.findViewById(R.id.validateEt)).setText(server.state.smsCode("13800000001") + "0");
		d.findViewById(R.id.confirmBtn).performClick();
		idleUntil(() -> "验证码错误或已失效".equals(toast()));
		assertTrue(server.state.callsTo("JfkWebServiceGZIP/manageillegalrecord").isEmpty());
	}

	@Test
	public void payTabShowsFineLateFeeAndTotal() {
		Activity main = loggedIn();
		// a confirm box left with Back gives way to the next query's
		queryDecision(main, "3302009876543210", "李四", "李四").onBackPressed();
		AlertDialog confirm = queryDecision(main, "3302001234567890", "张三", "3302001234567890");
		assertTrue(shadowOf(confirm).getMessage().toString().contains("3302001234567890"));
		ok(confirm);
		String shown = text(main, R.id.illegalpaypunish_content_tv);
		assertTrue(shown, shown.contains("罚款金额 : ￥100.0") && shown.contains("滞  纳 金 : ￥15.0") && shown.contains("应缴纳总金额 : ￥115.0"));
		tap(main, R.id.illegalpaypunish_pay_btn);
		Activity pay = next(main);
		assertEquals(115.0, pay.getIntent().getDoubleExtra("amount", 0), 0);
		assertEquals("13800000001", pay.getIntent().getStringExtra("PhoneNo"));
	}

	@Test
	public void payTabChecksAndErrors() {
		Activity main = loggedIn();
		tap(main, R.id.illegalpay_info_pay_ib);
		type(main, R.id.illegalprocesspay_punishid_et, "330200123456789");
		tap(main, R.id.illegalprocesspay_query_ib);
		assertEquals("处罚决定书号为16位", toast());
		type(main, R.id.illegalprocesspay_punishid_et, "3302001234567890");
		tap(main, R.id.illegalprocesspay_query_ib);
		assertEquals("请输入姓名", toast());
		queryDecision(main, "3302001234567890", "李四", "不正确");
		type(main, R.id.illegalprocesspay_punishid_et, "3302001111111111");
		tap(main, R.id.illegalprocesspay_query_ib);
		idleUntil(() -> "未查询到该决定书信息".equals(toast()));
		// the names found before are offered again
		type(main, R.id.illegalprocesspay_name_et, "");
		tap(main, R.id.illegalprocesspay_name_btn);
		ListView names = popup();
		assertEquals(1, names.getAdapter().getCount());
		names.performItemClick(null, 0, 0);
		assertEquals("李四", text(main, R.id.illegalprocesspay_name_et));
	}

	@Test
	public void paymentEndsUnpaidAndTheFineStaysDue() throws Exception {
		Activity main = loggedIn();
		ok(queryDecision(main, "3302001234567890", "张三", "3302001234567890"));
		tap(main, R.id.illegalpaypunish_pay_btn);
		Activity pay = next(main);
		assertTrue(main.isFinishing());
		assertEquals("02", param(server.state.callsTo("JfkWebServiceGZIP/paymoney").get(0), "TransType"));
		// the pay page, fetched as the browser does; it leads to the page the screen watches for
		WebView web = (WebView) pay.findViewById(R.id.wv_payinfo);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
		assertEquals("支付失败", toast());
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("error.jsp?transMsg="));
		idleUntil(() -> server.state.callsTo("JfkWebServiceGZIP/postpayresult").size() == 1
				&& server.state.callsTo("StatisticsService/postpay").size() == 1);
		assertEquals("1", param(server.state.callsTo("JfkWebServiceGZIP/postpayresult").get(0), "Result"));
		assertEquals("1500", param(server.state.callsTo("JfkWebServiceGZIP/postpayresult").get(0), "OverdueFine"));
		assertFalse(server.state.isFinePaid("3302001234567890"));
		// a later query still offers the fine
		Activity again = loggedIn();
		queryDecision(again, "3302001234567890", "张三", "被处罚人姓名：张三");
		assertEquals(2, server.state.callsTo("JfkWebServiceGZIP/queryunmanagedbypunishid").size());
	}

	@Test
	public void withoutLoginProcessAndPayByDecision() {
		Activity vl = withoutLogin();
		assertTrue(vl instanceof IllegalMain_VLActivity);
		type(vl, R.id.illegalprocessandquery_sjhm_et, "1380000000");
		type(vl, R.id.illegalprocessandquery_carno_et, "8c888");
		type(vl, R.id.illegalprocessandquery_carid_et, "012345");
		tap(vl, R.id.illegalprocessandquery_query_ib);
		assertEquals("手机号码必须为11位", toast());
		type(vl, R.id.illegalprocessandquery_sjhm_et, "13800000002");
		type(vl, R.id.illegalprocessandquery_license_et, "33020419900202234");
		tap(vl, R.id.illegalprocessandquery_query_ib);
		assertEquals("驾驶证号必须为18位", toast());
		type(vl, R.id.illegalprocessandquery_license_et, "330204199002022345");
		pageSize(2);
		ListView three = query(vl, "12345", "184291");
		three.setSelection(3);
		idleUntil(() -> three.getFooterViewsCount() == 0);
		assertEquals(4, three.getAdapter().getCount());
		tap(vl, R.id.motordepartment_top_back_ib);
		open(vl, query(vl, "8c888", "012345"));
		processWithCode(vl, "13800000002");
		tap(vl, R.id.illegalprocessnotice_agree_btn);
		tap(vl, R.id.myLineBtn);
		assertEquals(IllegalPayPaymenPromptActivity.class.getName(), shadowOf(vl).getNextStartedActivity().getComponent().getClassName());
		tap(vl, R.id.illegalprocesspunish_pay_btn);
		Bundle extras = next(vl).getIntent().getExtras();
		assertEquals("0", extras.getString("Activity"));
		assertEquals("330204199002022345", extras.getString("PunishedID"));
		assertEquals(150.0, extras.getDouble("amount"), 0);
		// 缴款 tab: phone needed; the plate history refills the whole form
		Activity vl2 = withoutLogin();
		tap(vl2, R.id.illegalprocessandquery_carno_btn);
		popup().performItemClick(null, 0, 0);
		assertEquals("8C888", text(vl2, R.id.illegalprocessandquery_carno_et));
		assertEquals("330204199002022345", text(vl2, R.id.illegalprocessandquery_license_et));
		tap(vl2, R.id.illegalpay_info_pay_ib);
		type(vl2, R.id.illegalprocesspay_punishid_et, "3302009876543210");
		type(vl2, R.id.illegalprocesspay_name_et, "李四");
		tap(vl2, R.id.illegalprocesspay_query_ib);
		assertEquals("请输入手机号码", toast());
		type(vl2, R.id.illegalprocesspay_sjhm_et, "13800000002");
		queryDecision(vl2, "3302001234567890", "张三", "张三").onBackPressed();
		ok(queryDecision(vl2, "3302009876543210", "李四", "被处罚人姓名：李四"));
		tap(vl2, R.id.illegalpaypunish_pay_btn);
		assertEquals("3302009876543210", next(vl2).getIntent().getStringExtra("PunishSheetNo"));
	}
}

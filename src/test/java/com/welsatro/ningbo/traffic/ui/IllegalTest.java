package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.view.CountyOutletsActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegaOperationGuideActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalAboutPayActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalMainActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalRegisterCheckActivity;
import com.welsatro.ningbo.traffic.ui.view.IllegalSocreQuery_VLActivity;
import com.welsatro.ningbo.traffic.ui.view.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ILLEGAL-01..05 and 10..14: notice, login, password, registration, personal centre, help screens, points. */
public class IllegalTest extends AppTestBase {

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String param(JsonObject call, String name) {
		return call.getAsJsonObject("params").get(name).getAsString();
	}

	/** The message box now shown whose text holds this part. */
	static AlertDialog alert(String part) {
		idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog) && d.isShowing() && shadowOf(d).getMessage().toString().contains(part);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list in the popup just shown. */
	static ListView popup() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The login screen, its notice agreed to. */
	static Activity login() {
		Activity login = openModule(home(), "交通违法处理");
		Activity notice = next(login);
		tap(notice, R.id.paymentprompt_agree_btn);
		back(notice, login);
		return login;
	}

	static Activity loginAs(Activity login, String account, String password) {
		type(login, R.id.illegalpay_login_account_et, account);
		type(login, R.id.illegalpay_login_password_et, password);
		tap(login, R.id.illegalpay_login_login_btn);
		return next(login);
	}

	static Activity loggedIn() {
		return loginAs(login(), "zhangsan", "123456");
	}

	/** 免登录: the violation screen without an account. */
	static Activity withoutLogin() {
		Activity login = login();
		tap(login, R.id.illegalpay_login_avoidlogin_btn);
		return next(login);
	}

	static Activity help(Activity main) {
		tap(main, R.id.ll_help);
		return next(main);
	}

	@Test
	public void loginAfterNoticeRemembersTheAccount() {
		Activity login = login();
		assertFalse(login.isFinishing());
		tap(login, R.id.illegalpay_login_rememberaccount_checkbox);
		Activity main = loginAs(login, "zhangsan", "123456");
		assertTrue(main instanceof IllegalMainActivity);
		GlobalBean g = GlobalBean.getInstance();
		assertEquals("13800000001", g.linkphone);
		assertEquals("330203198501011234", g.driverid);
		assertEquals("330200123456", g.driverdocumentid);
		assertEquals("张三", g.name);
		assertEquals("6222000000000001", g.accountNo);
		assertTrue(server.state.callsTo("BaseDataService/postmoduleaction").stream().anyMatch(c -> "5".equals(param(c, "ModuleType"))));
		// the next visit offers the saved account
		Activity again = login();
		type(again, R.id.illegalpay_login_account_et, "");
		type(again, R.id.illegalpay_login_password_et, "");
		tap(again, R.id.login_more_account_ib);
		popup().performItemClick(null, 0, 0);
		assertEquals("123456", text(again, R.id.illegalpay_login_password_et));
		assertEquals("zhangsan", text(again, R.id.illegalpay_login_account_et));
	}

	@Test
	public void noticeRefusedAndLoginChecks() {
		Activity login = openModule(home(), "交通违法处理");
		Activity notice = next(login);
		tap(notice, R.id.paymentprompt_cancel_btn);
		back(notice, login);
		assertTrue(login.isFinishing());
		Activity form = login();
		tap(form, R.id.illegalpay_login_login_btn);
		assertEquals("请输入账号", toast());
		type(form, R.id.illegalpay_login_account_et, "zhangsan");
		tap(form, R.id.illegalpay_login_login_btn);
		assertEquals("请输入密码", toast());
		type(form, R.id.illegalpay_login_password_et, "654321");
		tap(form, R.id.illegalpay_login_login_btn);
		idleUntil(() -> "密码错误".equals(toast()));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsSentToThePhone() {
		Activity login = login();
		tap(login, R.id.illegalpay_login_forgetpassword_rl);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.forgetpassword_btn).performClick();
		assertEquals("请输入账号", toast());
		((EditText) d.findViewById(R.id.forgetpassword_account_et)).setText("nobody");
		d.findViewById(R.id.forgetpassword_btn).performClick();
		idleUntil(() -> "账号不存在".equals(toast()));
		((EditText) d.findViewById(R.id.forgetpassword_account_et)).setText("zhangsan");
		d.findViewById(R.id.forgetpassword_btn).performClick();
		idleUntil(() -> "服务器已将新密码发送到您注册的手机上".equals(toast()));
		assertFalse(d.isShowing());
		JsonObject sms = server.state.smsLog.get(server.state.smsLog.size() - 1);
		assertEquals("13800000001", sms.get("phone").getAsString());
		String pwd = sms.get("text").getAsString().replaceAll(".*新密码为(\\d+).*", "$1");
		assertTrue(loginAs(login, "zhangsan", pwd) instanceof IllegalMainActivity);
	}

	static void fillRegistration(Activity reg, String phone, String account, String confirm) {
		type(reg, R.id.illegalpay_register_name_et, "赵六");
		type(reg, R.id.illegalpay_register_linkphone_et, phone);
		type(reg, R.id.illegalpay_register_driverid_et, "330205199203033456");
		type(reg, R.id.illegalpay_register_driverdocumentid_et, "330200777777");
		type(reg, R.id.illegalpay_register_account_et, account);
		type(reg, R.id.illegalpay_register_password_et, "abcdef");
		type(reg, R.id.illegalpay_register_confirmpassword_et, confirm);
		tap(reg, R.id.illegalpay_register_next_ib);
	}

	@Test
	public void registrationWithTheSmsCode() {
		Activity login = login();
		tap(login, R.id.illegalpay_regist_tv);
		Activity reg = next(login);
		fillRegistration(reg, "13900000006", "zhaoliu", "abcdef");
		ok(alert("赵六"));
		Activity check = next(reg);
		assertTrue(check instanceof IllegalRegisterCheckActivity);
		idleUntil(() -> server.state.smsCode("13900000006") != null);
		type(check, R.id.illegalpay_registercheck_checknum_et, server.state.smsCode("13900000006"));
		tap(check, R.id.illegalpay_registercheck_send_ib);
		idleUntil(check::isFinishing);
		assertEquals("注册成功，请使用账号zhaoliu登录", toast());
		assertEquals("13900000006", GlobalBean.getInstance().linkphone);
		back(check, reg);
		assertTrue(reg.isFinishing());
		assertTrue(loginAs(login, "zhaoliu", "abcdef") instanceof IllegalMainActivity);
	}

	@Test
	public void registrationChecksAndErrors() {
		Activity login = login();
		tap(login, R.id.illegalpay_regist_tv);
		Activity reg = next(login);
		fillRegistration(reg, "1390000000", "zhaoliu", "abcdef");
		assertEquals("手机号码必须为11位", toast());
		fillRegistration(reg, "13900000006", "zhao", "abcdef");
		assertEquals("账号不能小于6位", toast());
		fillRegistration(reg, "13900000006", "zhaoliu", "abcdeg");
		assertEquals("两次输入的密码不一致", toast());
		fillRegistration(reg, "13900000006", "zhangsan", "abcdef");
		idleUntil(() -> "该账号已被注册".equals(toast()));
		// 取消, then a corrected phone: the box shows the new one
		fillRegistration(reg, "13900000005", "zhaoliu", "abcdef");
		alert("13900000005").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		fillRegistration(reg, "13900000006", "zhaoliu", "abcdef");
		ok(alert("联系电话：13900000006"));
		Activity check = next(reg);
		tap(check, R.id.illegalpay_registercheck_send_ib);
		assertEquals("请输入短信验证码", toast());
		idleUntil(() -> server.state.smsCode("13900000006") != null);
		type(check, R.id.illegalpay_registercheck_checknum_et, server.state.smsCode("13900000006") + "0");
		tap(check, R.id.illegalpay_registercheck_send_ib);
		idleUntil(() -> "验证码错误或已失效".equals(toast()));
		assertFalse(check.isFinishing());
		assertFalse(server.state.jfkAccounts.containsKey("zhaoliu"));
	}

	@Test
	public void personalCentreShowsTheLicenceAndChangesThePassword() {
		Activity login = login();
		Activity main = loginAs(login, "zhangsan", "123456");
		Activity help = help(main);
		tap(help, R.id.illegalhelp_grzx_tv);
		Activity pc = next(help);
		assertTrue(pc instanceof PersonCenterActivity);
		idleUntil(() -> text(pc, R.id.drivingTypeTv).length() > 0);
		tap(pc, R.id.scoreCheckTitle);
		assertTrue(texts(pc).contains("准驾车型：小型汽车"));
		assertTrue(texts(pc).contains("累计记分：0"));
		tap(pc, R.id.passwordAlertTitle);
		type(pc, R.id.personcenter_oldpwd_tv, "123456");
		type(pc, R.id.personcenter_newpwd_tv, "abc123");
		type(pc, R.id.personcenter_confirmpwd_tv, "abc124");
		tap(pc, R.id.personcenter_modifypwd_tv);
		assertEquals("您新密码和确认密码不一致", toast());
		type(pc, R.id.personcenter_oldpwd_tv, "1234567");
		type(pc, R.id.personcenter_confirmpwd_tv, "abc123");
		tap(pc, R.id.personcenter_modifypwd_tv);
		idleUntil(() -> "原密码错误".equals(toast()));
		type(pc, R.id.personcenter_oldpwd_tv, "123456");
		tap(pc, R.id.personcenter_modifypwd_tv);
		idleUntil(pc::isFinishing);
		assertEquals("恭喜,密码修改成功", toast());
		back(pc, help);
		back(help, main);
		back(main, login);
		assertEquals("", text(login, R.id.illegalpay_login_password_et));
		assertTrue(loginAs(login, "zhangsan", "abc123") instanceof IllegalMainActivity);
	}

	@Test
	public void personalCentreChangesTheDetailsWithTheSmsCode() {
		Activity help = help(loggedIn());
		tap(help, R.id.illegalhelp_grzx_tv);
		Activity pc = next(help);
		idleUntil(() -> text(pc, R.id.drivingTypeTv).length() > 0);
		tap(pc, R.id.registerInfoTitle);
		tap(pc, R.id.illegalpay_alert_next_ib);
		assertEquals("信息无修改", toast());
		type(pc, R.id.regPhoneEt, "1390000000");
		tap(pc, R.id.illegalpay_alert_next_ib);
		assertEquals("手机号码必须为11位", toast());
		type(pc, R.id.regPhoneEt, "13900000009");
		tap(pc, R.id.illegalpay_alert_next_ib);
		Activity check = next(pc);
		assertTrue(GlobalBean.getInstance().isAlertInfo);
		idleUntil(() -> "注意查收短信验证码".equals(toast()));
		type(check, R.id.illegalpay_registercheck_checknum_et, server.state.smsCode("13900000009"));
		tap(check, R.id.illegalpay_registercheck_send_ib);
		idleUntil(check::isFinishing);
		assertEquals("个人信息修改成功", toast());
		assertEquals("13900000009", GlobalBean.getInstance().linkphone);
		assertEquals("13900000009", server.state.jfkAccounts.get("zhangsan").get("Tel").getAsString());
	}

	@Test
	public void helpRowsLeadToTheirScreens() {
		Activity help = help(loggedIn());
		tap(help, R.id.illegalhelp_fwrx_tv);
		assertEquals("没有SIM卡，无法使用电话拨打功能！", toast());
		shadowOf((TelephonyManager) help.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030912345678");
		tap(help, R.id.illegalhelp_fwrx_tv);
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:114", call.getDataString());
		Class<?>[] screens = { IllegaOperationGuideActivity.class, IllegalAboutPayActivity.class, CountyOutletsActivity.class, PersonCenterActivity.class };
		int[] rows = { R.id.illegalhelp_czzn_tv, R.id.illegalhelp_jkts_tv, R.id.illegalhelp_countyoutlets_tv, R.id.illegalhelp_grzx_tv };
		for (int i = 0; i < rows.length; i++) {
			tap(help, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void operationGuideShowsBothPages() {
		Activity help = help(loggedIn());
		tap(help, R.id.illegalhelp_czzn_tv);
		Activity guide = next(help);
		WebView web = (WebView) guide.findViewById(R.id.illegaloperation_webview);
		assertEquals("file:///android_asset/op1.html", shadowOf(web).getLastLoadedUrl());
		tap(guide, R.id.illegaloperation_famokuan_ib);
		assertEquals("file:///android_asset/op2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(guide.findViewById(R.id.cursor_pay).isShown());
	}

	@Test
	public void paymentNotesAreRead() {
		Activity help = help(loggedIn());
		tap(help, R.id.illegalhelp_jkts_tv);
		Activity notes = next(help);
		assertTrue(text(notes, R.id.illegalaboutpay_content_tv).startsWith("1、交通罚没款在线缴款时间为03：00——21：00。"));
		tap(notes, R.id.tv_readed);
		assertTrue(notes.isFinishing());
		assertEquals(40, shadowOf(notes).getResultCode());
	}

	@Test
	public void countyOutletsPerDistrict() {
		Activity help = help(loggedIn());
		tap(help, R.id.illegalhelp_countyoutlets_tv);
		Activity outlets = next(help);
		ListView list = (ListView) outlets.findViewById(R.id.county_businessoutlets_detail_lv);
		assertEquals(3, list.getAdapter().getCount());
		((Spinner) outlets.findViewById(R.id.county_businessoutlets_county_spinner)).setSelection(3);
		idleUntil(() -> list.getAdapter().getCount() == 7);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.outlets_item_name_tv);
		assertEquals("万达支行", name.getText().toString());
	}

	@Test
	public void pointsQueryWithoutLogin() {
		Activity help = help(withoutLogin());
		tap(help, R.id.illegalhelp_grzx_tv);
		Activity q = next(help);
		assertTrue(q instanceof IllegalSocreQuery_VLActivity);
		type(q, R.id.illegalscorequery_licenseNumber_et, "33020419900202234");
		tap(q, R.id.illegalscorequery_query_btn);
		assertEquals("驾驶证号为18位", toast());
		type(q, R.id.illegalscorequery_licenseNumber_et, "330204199002022399");
		tap(q, R.id.illegalscorequery_query_btn);
		idleUntil(() -> "未查询到该驾驶证信息".equals(toast()));
		assertFalse(q.findViewById(R.id.scoreCheckContent).isShown());
		type(q, R.id.illegalscorequery_licenseNumber_et, "330204199002022345");
		tap(q, R.id.illegalscorequery_query_btn);
		idleUntil(() -> q.findViewById(R.id.scoreCheckContent).isShown());
		assertTrue(texts(q).contains(" 姓      名 ：李四"));
		assertTrue(texts(q).contains("准驾车型：小型汽车"));
		assertTrue(texts(q).contains("累计记分：3"));
		type(q, R.id.illegalscorequery_licenseNumber_et, "");
		tap(q, R.id.illegalscorequery_licenseNumber_btn);
		popup().performItemClick(null, 0, 0);
		assertEquals("330204199002022345", text(q, R.id.illegalscorequery_licenseNumber_et));
	}
}

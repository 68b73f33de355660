package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.view.CarCheckDelegateActivity;
import com.welsatro.ningbo.traffic.ui.view.CarCheckReissueQualifyActivity;
import com.welsatro.ningbo.traffic.ui.view.CheGuanSuoActivity;
import com.welsatro.ningbo.traffic.ui.view.DriverLicenseContactChangeActivity;
import com.welsatro.ningbo.traffic.ui.view.DriverLicenseDestoryReissueActivity;
import com.welsatro.ningbo.traffic.ui.view.DriverLicenseLostReissueActivity;
import com.welsatro.ningbo.traffic.ui.view.DriverLicenseLowerActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorContactChangeActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorDepartmentHintActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorReissueDriverLicenseActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorReissuePlateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VEHICLE-01..10: the office menu, its notices and the nine forms sent to VehicleWebService. */
public class VehicleFormTest extends AppTestBase {

	private static final int[][] ROWS = {
			{ R.id.jidongche_group, R.id.motordepartment_motorbusiness_reissueplate_btn, R.string.motor_reissueplate },
			{ R.id.jidongche_group, R.id.motordepartment_motorbusiness_reissuedriverlicense_btn, R.string.motor_reissuedriverlicense },
			{ R.id.jidongche_group, R.id.motordepartment_motorbusiness_contactchange_btn, R.string.motor_contactchange },
			{ R.id.jiashizheng_group, R.id.motordepartment_driverlicensebusiness_lostreissue_btn, R.string.driverlicense_lostreissue },
			{ R.id.jiashizheng_group, R.id.motordepartment_driverlicensebusiness_lowerdriverlicense_btn, R.string.driverlicense_lower },
			{ R.id.jiashizheng_group, R.id.motordepartment_driverlicensebusiness_destoryreissue_btn, R.string.driverlicense_destoryreissue },
			{ R.id.jiashizheng_group, R.id.motordepartment_driverlicensebusiness_contactinfochange_btn, R.string.driverlicense_contactchange },
			{ R.id.chejian_group, R.id.motordepartment_carcheckbusiness_reissuequalify_btn, R.string.carcheck_reissuequalify },
			{ R.id.chejian_group, R.id.motordepartment_carcheckbusiness_delegate_btn, R.string.carcheck_delegate } };

	/** Home → 网上车管所 → group → row (motor 1..9) → notice → 同意: the form. */
	private static Activity form(int motor) {
		Activity office = openModule(home(), "网上车管所");
		office.findViewById(ROWS[motor - 1][0]).performClick();
		office.findViewById(ROWS[motor - 1][1]).performClick();
		Activity hint = next(office);
		assertEquals(motor, hint.getIntent().getIntExtra("motor", 0));
		assertEquals(hint.getString(ROWS[motor - 1][2]), text(hint, R.id.motordepartment_hint2_tv));
		hint.findViewById(R.id.motordepartment_agree_btn).performClick();
		return next(hint);
	}

	/** Types "field=text" pairs into the form's EditTexts named prefix + field + "_et". */
	private static void type(Activity a, String prefix, String... pairs) {
		for (String p : pairs) {
			String[] kv = p.split("=", 2);
			int id = a.getResources().getIdentifier(prefix + kv[0] + "_et", "id", a.getPackageName());
			((EditText) a.findViewById(id)).setText(kv[1]);
		}
	}

	private static void select(Activity a, int id, int pos) {
		((Spinner) a.findViewById(id)).setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the button and returns the toast it leads to (an input check's, or the server's reply). */
	private static String submit(Activity a, int button) {
		ShadowToast.reset();
		a.findViewById(button).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** What the backend stored for the last application, and the toast showed its answer. */
	private JsonObject sent(String method, String toast) {
		assertTrue(toast, toast.contains("申请已提交，受理编号"));
		JsonObject app = server.state.vehicleApplications.get(server.state.vehicleApplications.size() - 1);
		assertEquals(method, app.get("method").getAsString());
		return app.getAsJsonObject("params");
	}

	private static String p(JsonObject params, String key) {
		return params.has(key) ? params.get(key).getAsString() : null;
	}

	private static final String VEHICLE = "platenum=浙B12345,carid=LSVAB12345,name=张三,postaddress=海曙区中山西路1号,postcode=315000,mobile=13800000001";

	private static Activity plate() {
		Activity a = form(1);
		type(a, "motor_reissueplate_", (VEHICLE + ",certificate=330203199001011234").split(","));
		return a;
	}

	private static Activity contact() {
		Activity a = form(3);
		type(a, "motor_contactchange_", (VEHICLE + ",certificate=330203199001011234,newmobile=13900000009").split(","));
		return a;
	}

	private static Activity lower() {
		Activity a = form(5);
		type(a, "driverlicense_lower_", "certificatenum=330200123456", "name=李四", "cetificatenum=330203198505051234",
				"liveaddress=江东区百丈路2号", "contactaddress=江东区百丈路2号", "postcode=315040", "phone=13800000002",
				"drivingpermittype=B1", "applydrivingpermittype=C1");
		return a;
	}

	private static Activity destroy() {
		Activity a = form(6);
		type(a, "driverlicense_destoryreissue_", "archivesid=330200123456", "name=李四", "certificatenum=330203198505051234",
				"liveaddress=江东区百丈路2号", "contactaddress=江东区百丈路2号", "postcode=315040", "phone=13800000002", "reason=证件被水浸泡损毁");
		return a;
	}

	private static Activity qualify() {
		Activity a = form(8);
		type(a, "carcheck_reissuequalify_", (VEHICLE + ",certificatenum=330203199001011234,phone=0574-87654321,insurance=人保财险,terminatedate=2030-06-30").split(","));
		return a;
	}

	private static Activity delegate() {
		Activity a = form(9);
		type(a, "carcheck_delegate_", (VEHICLE + ",certificatenum=330203199001011234,email=zs@example.com,insurance=平安保险,terminatedate=2030-06-30,reason=在外地无法回宁波").split(","));
		return a;
	}

	@Test
	public void officeMenuOpensEachForm() {
		Activity office = openModule(home(), "网上车管所");
		assertTrue(office instanceof CheGuanSuoActivity);
		idleUntil(() -> server.state.callsTo("BaseDataService/postmoduleaction").stream()
				.anyMatch(c -> c.getAsJsonObject("params").get("ModuleType").getAsString().equals("9")));
		View cars = office.findViewById(R.id.jidongche_child), licences = office.findViewById(R.id.jiashizheng_child),
				checks = office.findViewById(R.id.chejian_child);
		office.findViewById(R.id.jiashizheng_group).performClick();
		assertTrue(licences.isShown());
		office.findViewById(R.id.jiashizheng_group).performClick();
		assertTrue(licences.isShown());
		office.findViewById(R.id.chejian_group).performClick();
		assertTrue(checks.isShown() && !licences.isShown() && !cars.isShown());
		Class<?>[] forms = { MotorReissuePlateActivity.class, MotorReissueDriverLicenseActivity.class, MotorContactChangeActivity.class,
				DriverLicenseLostReissueActivity.class, DriverLicenseLowerActivity.class, DriverLicenseDestoryReissueActivity.class,
				DriverLicenseContactChangeActivity.class, CarCheckReissueQualifyActivity.class, CarCheckDelegateActivity.class };
		for (int motor = 1; motor <= 9; motor++) {
			office.findViewById(ROWS[motor - 1][0]).performClick();
			office.findViewById(ROWS[motor - 1][1]).performClick();
			Activity hint = next(office);
			assertTrue(hint instanceof MotorDepartmentHintActivity);
			assertEquals(hint.getString(ROWS[motor - 1][2]), text(hint, R.id.motordepartment_hint2_tv));
			hint.findViewById(R.id.motordepartment_agree_btn).performClick();
			assertEquals(forms[motor - 1], next(hint).getClass());
			hint.findViewById(R.id.motordepartment_disagree_btn).performClick();
			assertTrue(hint.isFinishing());
		}
	}

	@Test
	public void reissuePlate() {
		Activity a = plate();
		select(a, R.id.motor_reissueplate_platetype_spinner, 1);
		select(a, R.id.motor_reissueplate_reason_spinner, 1);
		select(a, R.id.motor_reissueplate_reasondetail_spinner, 1);
		JsonObject s = sent("changeAllNo", submit(a, R.id.motor_reissueplate_submit_btn));
		assertEquals("0", p(s, "Type"));
		assertEquals("浙B12345", p(s, "PlateNumber"));
		assertEquals("02", p(s, "PlateType"));
		assertEquals("A", p(s, "IDType"));
		assertEquals("jdchphl_2", p(s, "ApplyReason"));
		assertEquals("01", p(s, "PermanentAddress"));
	}

	@Test
	public void plateFormChecksAndServerRefusals() {
		Activity a = form(1);
		assertEquals("请您输入完全信息", submit(a, R.id.motor_reissueplate_submit_btn));
		type(a, "motor_reissueplate_", (VEHICLE + ",certificate=330203199001011234").split(","));
		select(a, R.id.motor_reissueplate_household_spin, 1);
		assertEquals("非宁波户籍请输入暂住证号和地址", submit(a, R.id.motor_reissueplate_submit_btn));
		select(a, R.id.motor_reissueplate_household_spin, 0);
		type(a, "motor_reissueplate_", "postcode=3150");
		assertEquals("邮政编码应为6位数字", submit(a, R.id.motor_reissueplate_submit_btn));
		assertEquals(0, server.state.vehicleApplications.size());
	}

	@Test
	public void reissueDrivingLicenceForANonLocal() {
		Activity a = form(2);
		type(a, "motor_reissuedriverlicense_", (VEHICLE + ",certificate=330203199001011234,temporaryresidencelicence=ZZ2024001,temporaryresidenceaddress=鄞州区天童南路5号").split(","));
		select(a, R.id.motor_reissuedriverlicense_household_spin, 1);
		JsonObject s = sent("changeAllNo", submit(a, R.id.motor_reissuedriverlicense_submit_btn));
		assertEquals("1", p(s, "Type"));
		assertEquals("jdchpbl_1", p(s, "ApplyReason"));
		assertEquals("02", p(s, "PermanentAddress"));
		assertEquals("ZZ2024001", p(s, "TemporaryNumber"));
		assertEquals("鄞州区天童南路5号", p(s, "TemporaryAddress"));
	}

	@Test
	public void vehicleContactChange() {
		Activity a = form(3);
		type(a, "motor_contactchange_", (VEHICLE + ",certificate=330203199001011234,temporaryresidencelicence=ZZ2024002,temporaryresidenceaddress=北仑区新碶街道").split(","));
		select(a, R.id.motor_contactchange_household_spin, 1);
		assertEquals("联系方式至少变更一样", submit(a, R.id.contactchange_submit_btn));
		type(a, "motor_contactchange_", "newpostaddress=北仑区明州路8号");
		JsonObject s = sent("allPhoneChange", submit(a, R.id.contactchange_submit_btn));
		assertEquals("北仑区明州路8号", p(s, "ChangeMailingAddress"));
		assertEquals("ZZ2024002", p(s, "TemporaryNumber"));
		assertEquals("北仑区新碶街道", p(s, "TemporaryAddress"));
	}

	@Test
	public void lostLicenceReissue() {
		Activity a = form(4);
		type(a, "driverlicense_lostreissue_", "archivesid=330200123456", "name=李四", "birth=1985-05-05", "nationality=中国",
				"certificatenum=330203198505051234", "liveaddress=江东区百丈路2号", "contactaddress=江东区百丈路2号", "postcode=315040",
				"phone=13800000002", "reason=钱包丢失");
		select(a, R.id.driverlicense_lostreissue_sex_spin, 1);
		JsonObject s = sent("replaceVNO", submit(a, R.id.driverlicense_lostreissue_submit_btn));
		assertEquals("0", p(s, "Type"));
		assertEquals("2", p(s, "Sex"));
		assertEquals("A", p(s, "PapersName"));
		assertEquals("钱包丢失", p(s, "ApplyReason"));
	}

	@Test
	public void lowerLicenceClass() {
		Activity a = lower();
		JsonObject s = sent("lower", submit(a, R.id.driverlicense_lower_submit_btn));
		assertEquals("330200123456", p(s, "FileNumber"));
		assertEquals("B1", p(s, "CurDrivingTypeCode"));
		assertEquals("C1", p(s, "ApplyDrivingTypeCode"));
	}

	@Test
	public void lowerFormRefusals() {
		Activity a = lower();
		type(a, "driverlicense_lower_", "applydrivingpermittype=B1");
		assertEquals("申请准驾车型与现准驾车型相同", submit(a, R.id.driverlicense_lower_submit_btn));
		type(a, "driverlicense_lower_", "applydrivingpermittype=C1", "phone=");
		assertEquals("联系电话不能为空", submit(a, R.id.driverlicense_lower_submit_btn));
		select(a, R.id.driverlicense_lower_household_spin, 1);
		assertEquals("非宁波籍请输入暂住证号、地址", submit(a, R.id.driverlicense_lower_submit_btn));
		assertEquals(0, server.state.vehicleApplications.size());
	}

	@Test
	public void damagedLicenceReissue() {
		JsonObject s = sent("replaceVNO", submit(destroy(), R.id.driverlicense_destoryreissue_submit_btn));
		assertEquals("1", p(s, "Type"));
		assertEquals("证件被水浸泡损毁", p(s, "ApplyReason"));
	}

	@Test
	public void licenceContactChange() {
		Activity a = form(7);
		type(a, "driverlicense_contactchange_", "archivenum=330200123456", "name=李四", "certificatenum=330203198505051234",
				"liveaddress=江东区百丈路2号", "contactaddress=江东区百丈路2号", "postcode=315040", "phone=13800000002");
		assertEquals("请您输入完全信息", submit(a, R.id.driverlicense_contactchange_submit_btn)); // no change typed
		type(a, "driverlicense_contactchange_", "changedcontent1=江北区人民路9号", "changedcontent3=13900000008");
		select(a, R.id.driverlicense_contactchange_item3_spin, 2);
		JsonObject s = sent("vPhoneChanage", submit(a, R.id.driverlicense_contactchange_submit_btn));
		assertEquals("address_江北区人民路9号", p(s, "ChangeContent1"));
		assertEquals(null, p(s, "ChangeContent2"));
		assertEquals("phone_13900000008", p(s, "ChangeContent3"));
	}

	@Test
	public void reissueInspectionMarkForANonLocal() {
		Activity a = qualify();
		type(a, "carcheck_reissuequalify_", "temporyresidencelicense=ZZ2024003", "temporyresidenceaddress=镇海区骆驼街道");
		select(a, R.id.carcheck_reissuequalify_household_spin, 1);
		select(a, R.id.carcheck_reissuequalify_reason_spin, 1);
		type(a, "carcheck_reissuequalify_", "terminatedate=明年六月");
		assertEquals("结束日期格式不正确", submit(a, R.id.carcheck_reissuequalify_submit_btn));
		type(a, "carcheck_reissuequalify_", "terminatedate=2031-13-45");
		assertEquals("结束日期格式不正确", submit(a, R.id.carcheck_reissuequalify_submit_btn));
		type(a, "carcheck_reissuequalify_", "terminatedate=2030-06-30");
		JsonObject s = sent("okFlg", submit(a, R.id.carcheck_reissuequalify_submit_btn));
		assertEquals("0", p(s, "Type"));
		assertEquals("1", p(s, "ApplyReason"));
		assertEquals("2030-06-30", p(s, "InsuranceDate"));
		assertEquals("ZZ2024003", p(s, "TemporaryNumber"));
		assertEquals("镇海区骆驼街道", p(s, "TemporaryAddress"));
	}

	@Test
	public void delegateInspectionMarkForANonLocal() {
		Activity a = delegate();
		type(a, "carcheck_delegate_", "temporyresidencelicense=ZZ2024004", "temporyresidenceaddress=江北区洪塘街道");
		select(a, R.id.carcheck_delegate_household_spin, 1);
		type(a, "carcheck_delegate_", "terminatedate=2029-00-00");
		assertEquals("结束日期格式不正确", submit(a, R.id.carcheck_delegate_submit_btn));
		type(a, "carcheck_delegate_", "terminatedate=2030-06-30");
		JsonObject s = sent("okFlg", submit(a, R.id.carcheck_delegate_submit_btn));
		assertEquals("1", p(s, "Type"));
		assertEquals("平安保险", p(s, "InsuranceCompany"));
		assertEquals("在外地无法回宁波", p(s, "ApplyReason"));
		assertEquals("ZZ2024004", p(s, "TemporaryNumber"));
		assertEquals("江北区洪塘街道", p(s, "TemporaryAddress"));
	}

	@Test
	public void aNetworkFailureLeavesEachFormOpen() {
		Activity[] forms = { plate(), contact(), lower(), destroy(), qualify(), delegate() };
		int[] buttons = { R.id.motor_reissueplate_submit_btn, R.id.contactchange_submit_btn, R.id.driverlicense_lower_submit_btn,
				R.id.driverlicense_destoryreissue_submit_btn, R.id.carcheck_reissuequalify_submit_btn, R.id.carcheck_delegate_submit_btn };
		System.setProperty("http.proxyPort", "1");
		for (int i = 0; i < forms.length; i++) {
			ShadowToast.reset();
			forms[i].findViewById(buttons[i]).performClick();
			idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertFalse(forms[i].isFinishing());
			assertEquals(0, ShadowToast.shownToastCount());
		}
		assertEquals(0, server.state.vehicleApplications.size());
	}
}

package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsatro.ningbo.traffic.ui.view.MotorDepartmentSubjectThreeActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorDepartmentSubjectThreeConfirmActivity;
import com.welsatro.ningbo.traffic.ui.view.MotorDepartmentSubjectThreeHintActivity;
import com.welsatro.ningbo.traffic.ui.view.MoveCarActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VEHICLE-11 subject-3 test booking and VEHICLE-12 move-car. */
public class VehicleExamTest extends AppTestBase {

	/** 网上车管所 → 科目三 row → notice → agree: the booking form, once its areas and rooms have arrived. */
	private Activity booking(Activity[] hintOut) {
		Activity office = openModule(home(), "网上车管所");
		office.findViewById(R.id.kemu_group).performClick();
		Activity hint = next(office);
		assertTrue(hint instanceof MotorDepartmentSubjectThreeHintActivity);
		hint.findViewById(R.id.motordepartment_agree_btn).performClick();
		Activity form = next(hint);
		assertTrue(form instanceof MotorDepartmentSubjectThreeActivity);
		idleUntil(() -> text(form, R.id.addressTv).length() > 0);
		if (hintOut != null) hintOut[0] = hint;
		return form;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void area(Activity form, int pos, String address) {
		((Spinner) form.findViewById(R.id.area_spinner)).setSelection(pos);
		idleUntil(() -> text(form, R.id.addressTv).equals(address));
	}

	/** Taps the date field and sets a day counted from today in the picker. */
	private static void pickDay(Activity form, int fromToday) {
		form.findViewById(R.id.dateTv).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void fill(Activity form, String name, String id, String phone) {
		((EditText) form.findViewById(R.id.nameEt)).setText(name);
		((EditText) form.findViewById(R.id.idCardEt)).setText(id);
		((EditText) form.findViewById(R.id.phoneEt)).setText(phone);
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String tapped(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** The confirm screen the form opens after DatetimeCheck, once its reply has arrived. */
	private static Activity confirm(Activity form) {
		form.findViewById(R.id.confirmBtn).performClick();
		return next(form);
	}

	/** Taps 确认预约 and returns the dialog that answers it. */
	private static AlertDialog submit(Activity confirm) {
		ShadowAlertDialog.reset();
		confirm.findViewById(R.id.confirmBtn).performClick();
		return dialog();
	}

	/** The message dialog shown last (not a progress dialog), once it is up. */
	private static AlertDialog dialog() {
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void subjectThreeBooking() {
		Activity[] hint = new Activity[1];
		Activity form = booking(hint);
		assertEquals("海曙科目三考场", ((Spinner) form.findViewById(R.id.room_spinner)).getSelectedItem());
		assertEquals("海曙区望春工业园区云林中路", text(form, R.id.addressTv));
		((Spinner) form.findViewById(R.id.time_spinner)).setSelection(1);
		idle();
		pickDay(form, 1);
		assertEquals(day(1), text(form, R.id.dateTv));
		fill(form, "李四", "33020319900101123X", "13800000002");
		Activity confirm = confirm(form);
		assertTrue(confirm instanceof MotorDepartmentSubjectThreeConfirmActivity);
		assertTrue(texts(confirm).containsAll(java.util.Arrays.asList("李四", "33020319900101123X", "13800000002",
				"海曙科目三考场", day(1) + " 10:00-12:00")));
		AlertDialog done = submit(confirm);
		assertEquals("预约成功", shadowOf(done).getTitle().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(20, shadowOf(confirm).getResultCode());
		assertTrue(confirm.isFinishing());
		JsonObject b = server.state.examBookings.get(0);
		assertEquals("1", b.get("ExaminationID").getAsString());
		assertEquals(day(1), b.get("AppointmentDate").getAsString());
		assertEquals("10:00-12:00", b.get("AppointmentTime").getAsString());
		assertEquals("李四", b.get("UserName").getAsString());
		// result 20 closes the form and the notice too
		shadowOf(form).receiveResult(confirm.getIntent(), 20, null);
		assertTrue(form.isFinishing());
		shadowOf(hint[0]).receiveResult(form.getIntent(), 20, null);
		assertTrue(hint[0].isFinishing());
	}

	@Test
	public void bookingFormChecksItsInput() {
		Activity form = booking(null);
		assertEquals("姓名不能为空！", tapped(form, R.id.confirmBtn));
		fill(form, "李四", "33020319900101123", "");
		assertEquals("身份证号不能为空或长度有误！", tapped(form, R.id.confirmBtn));
		fill(form, "李四", "33020319900101123X", "");
		assertEquals("手机号码不能为空或长度有误！", tapped(form, R.id.confirmBtn));
		fill(form, "李四", "33020319900101123X", "13800000002");
		assertEquals("请选择考试日期！", tapped(form, R.id.confirmBtn));
		pickDay(form, 0);
		assertEquals("当日不能预约", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		pickDay(form, -1);
		// (Robolectric prepares a managed dialog only once, so the re-shown hint keeps its first text)
		assertTrue(dialog().isShowing());
		assertEquals("", text(form, R.id.dateTv));
		assertEquals("请选择考试日期！", tapped(form, R.id.confirmBtn));
		assertEquals(0, server.state.callsTo("DrivingTestService/DatetimeCheck").size());
	}

	@Test
	public void takenSlotsAndRepeatedOrBadBookingsAreRefused() {
		// 江北 has one place per slot
		Activity form = booking(null);
		area(form, 2, "江北区长兴路");
		pickDay(form, 2);
		fill(form, "王五", "330203199202021111", "1380000");
		AlertDialog bad = submit(confirm(form));
		assertEquals("您的手机号码有误！", shadowOf(bad).getMessage().toString());
		fill(form, "王五", "330203199202021111", "13800000003");
		Activity confirm = confirm(form);
		// someone else takes the last place while the applicant reads the confirm screen
		Map<String, String> other = new HashMap<String, String>();
		other.put("UserName", "赵六");
		other.put("PhoneNumber", "13800000004");
		other.put("IDNumber", "330203199303033333");
		other.put("ExaminationID", "3");
		other.put("AppointmentDate", day(2));
		other.put("AppointmentTime", "08:00-11:00");
		assertEquals(0, server.call("DrivingTestService", "SubmitAppointment", other).get("ReturnCode").getAsInt());
		assertEquals("此考场、时间报名人数已满，请更换考场或考试时间！", shadowOf(submit(confirm)).getMessage().toString());
		// the form's own check now refuses the taken slot with the server's message
		ShadowToast.reset();
		form.findViewById(R.id.confirmBtn).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该考场此时段预约已满", ShadowToast.getTextOfLatestToast());
		// the same applicant in another slot: already booked
		((Spinner) form.findViewById(R.id.time_spinner)).setSelection(1);
		idle();
		fill(form, "赵六", "330203199303033333", "13800000004");
		assertEquals("您已经预约过，不能重复预约！", shadowOf(submit(confirm(form))).getMessage().toString());
		assertEquals(1, server.state.examBookings.size());
	}

	@Test
	public void areaWithoutRoomsClosesTheForm() {
		Activity form = booking(null);
		((Spinner) form.findViewById(R.id.area_spinner)).setSelection(5);
		AlertDialog busy = dialog();
		assertEquals("服务器繁忙，请您稍后预约", shadowOf(busy).getMessage().toString());
		busy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void moveCarDialsWithASim() {
		Activity move = openModule(home(), "挪车服务");
		assertTrue(move instanceof MoveCarActivity);
		assertTrue(text(move, R.id.move_car_shuoming).contains("0574-114"));
		idleUntil(() -> server.state.callsTo("BaseDataService/postmoduleaction").stream()
				.anyMatch(c -> c.getAsJsonObject("params").get("ModuleType").getAsString().equals("10")));
		assertEquals("没有SIM卡，无法使用电话拨打功能！", tapped(move, R.id.move_car_call_btn));
		assertNull(shadowOf(move).getNextStartedActivity());
		shadowOf((TelephonyManager) move.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460011234567890");
		move.findViewById(R.id.move_car_call_btn).performClick();
		Intent dial = shadowOf(move).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0574114", dial.getDataString());
		assertFalse(move.isFinishing());
	}
}

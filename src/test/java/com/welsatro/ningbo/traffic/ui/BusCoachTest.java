package com.welsatro.ningbo.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.view.BusInfoActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BUS-12 and BUS-13: 长途客车, coach search and timetable, against the backend replacement. */
public class BusCoachTest extends AppTestBase {

	String param(String call, String key) {
		List<com.google.gson.JsonObject> c = server.state.callsTo(call);
		return c.get(c.size() - 1).getAsJsonObject("params").get(key).getAsString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String day(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}

	static Calendar plusDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	/** Waits for the request's progress dialog to close, i.e. for the reply. */
	static void replied() {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	static Activity searchCoach(Activity search, String destination) {
		((EditText) search.findViewById(R.id.et_businfosearch_end)).setText(destination);
		search.findViewById(R.id.btn_businfosearch_search).performClick();
		Activity table = next(search);
		replied();
		return table;
	}

	/** BUS-12: a destination and a date that TicketData allows open that day's timetable; the destination is remembered. */
	@Test
	public void coachSearch() {
		Activity search = openModule(home(), "长途客车");
		assertEquals("12", param("BaseDataService/postmoduleaction", "ModuleType"));
		search.findViewById(R.id.rl_businfosearch_data).performClick();
		assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_businfosearch_end)).setText("杭州");
		search.findViewById(R.id.rl_businfosearch_data).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.date_picker) != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("杭州", param("StationService/getLDBusStation", "Destination"));
		assertEquals("可查询7天内余票信息", text(d.getWindow().getDecorView(), R.id.include_dialog_data));
		DatePicker picker = (DatePicker) d.findViewById(R.id.date_picker);
		Calendar late = plusDays(10);
		picker.updateDate(late.get(Calendar.YEAR), late.get(Calendar.MONTH), late.get(Calendar.DATE));
		d.findViewById(R.id.btn_datatime_quedin).performClick();
		assertEquals("选择的日期有误,请重新选择", ShadowToast.getTextOfLatestToast());
		Calendar pick = plusDays(1);
		picker.updateDate(pick.get(Calendar.YEAR), pick.get(Calendar.MONTH), pick.get(Calendar.DATE));
		d.findViewById(R.id.btn_datatime_quedin).performClick();
		assertEquals((pick.get(Calendar.MONTH) + 1) + "月" + pick.get(Calendar.DATE) + "日",
				((TextView) search.findViewById(R.id.tv_businfosearch_time)).getText().toString());

		search.findViewById(R.id.btn_businfosearch_search).performClick();
		assertTrue(next(search) instanceof BusInfoActivity);
		assertEquals(day(pick), param("StationService/getLDBusInfo", "BusTime"));
		assertEquals("杭州", param("StationService/getLDBusInfo", "Destination"));
		assertEquals("宁波", param("StationService/getLDBusInfo", "Oriqin"));

		search.findViewById(R.id.ll_businfosearch_end).performClick();
		ListView history = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_businfosearch_history);
		assertEquals("杭州", history.getAdapter().getItem(0));

		// the ticket days reach 1 January: that day is taken in the picker and asked for in its year
		LocalDate today = LocalDate.now();
		LocalDate target = today.getDayOfYear() == 1 ? today.withDayOfYear(today.lengthOfYear()) // a year's days stay in it
				: LocalDate.of(today.getYear() + 1, 1, 1);
		server.state.data.getAsJsonObject("coach").addProperty("days", ChronoUnit.DAYS.between(today, target) + 1);
		search.findViewById(R.id.rl_businfosearch_data).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.date_picker) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog d2 = ShadowDialog.getLatestDialog();
		((DatePicker) d2.findViewById(R.id.date_picker)).updateDate(target.getYear(), target.getMonthValue() - 1, target.getDayOfMonth());
		d2.findViewById(R.id.btn_datatime_quedin).performClick();
		assertFalse(d2.isShowing());
		search.findViewById(R.id.btn_businfosearch_search).performClick();
		next(search);
		assertEquals(target.getYear() + "-" + target.getMonthValue() + "-" + target.getDayOfMonth(), param("StationService/getLDBusInfo", "BusTime"));
	}

	/** BUS-13: the next day's coaches (price, tickets left, 无票); back a day; no coaches shows the sorry view. */
	@Test
	public void coachTimetable() {
		Activity search = openModule(home(), "长途客车");
		Activity table = searchCoach(search, "杭州");
		assertEquals(day(plusDays(0)), param("StationService/getLDBusInfo", "BusTime"));
		table.findViewById(R.id.tv_businfo_tomorrow).performClick();
		replied();
		assertEquals(day(plusDays(1)), param("StationService/getLDBusInfo", "BusTime"));
		ListView list = (ListView) table.findViewById(R.id.lv_businfo_fragment);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("K101车次", text(row, R.id.tv_businfo_checi));
		assertEquals("宁波汽车南站", text(row, R.id.tv_businfo_line_start));
		assertEquals("杭州", text(row, R.id.tv_businfo_line_end));
		assertEquals("07:30", text(row, R.id.tv_businfo_time_content));
		assertEquals("68元", text(row, R.id.tv_businfo_price));
		assertEquals("余票30", text(row, R.id.tv_businfo_yupiao));
		assertEquals("无票", text(list.getAdapter().getView(1, null, list), R.id.tv_businfo_yupiao));
		assertEquals(View.GONE, table.findViewById(R.id.sc_businfo_sorry).getVisibility());
		table.findViewById(R.id.tv_businfo_yesterday).performClick();
		replied();
		assertEquals(day(plusDays(0)), param("StationService/getLDBusInfo", "BusTime"));

		Activity empty = searchCoach(search, "北京");
		assertEquals("该日暂无班次信息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.sc_businfo_sorry).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.lv_businfo_fragment).getVisibility());
	}
}

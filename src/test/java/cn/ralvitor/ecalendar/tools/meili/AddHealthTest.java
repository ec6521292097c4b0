package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.PeriodCalendarTest;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.Records;

/** The day's health entry on a phone screen, opened from the dashboard's record button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AddHealthTest {
	private final Calendar today = Calendar.getInstance();

	@Before
	public void setUp() {
		AppHost.startServer();
		// the database handle and the cycle cache are statics of the app and outlive a test
		Records.noRecords();
		PeriodCycleManager.getInstance(Records.app()).clear();
	}

	private AddHealthActivity open() throws Exception {
		ECalendar home = FeedTest.home();
		AppHost.tap(home.findViewById(R.id.rl_baoxiang));
		Community.until(() -> home.findViewById(R.id.iv_jilu) != null);
		AppHost.tap(home.findViewById(R.id.iv_jilu));
		AddHealthActivity entry = (AddHealthActivity) AppHost.follow(AppHost.nextStarted(home));
		assertTrue(Community.texts(entry).contains((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日 经期记录"));
		return entry;
	}

	/** The data of today's health record of this kind (6001 period, 6005 symptoms), or null. */
	private String record(int kind) {
		try (Cursor c = CalendarDatabase.getInstance(Records.app()).getHealthyByDate(kind, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE))) {
			return c.moveToFirst() ? c.getString(c.getColumnIndex("data")) : null;
		}
	}

	private static int shownMarkers(Activity entry) {
		ViewGroup marks = (ViewGroup) entry.findViewById(R.id.rl_period_marks);
		int n = 0;
		for (int i = 0; i < marks.getChildCount(); i++)
			n += marks.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	@Test
	public void symptomRowsMarkTheDayAndFlowNeedsAPeriodStage() throws Exception {
		AddHealthActivity entry = open();
		View acne = entry.findViewById(R.id.linearLayout_symptom_row_one);
		AppHost.tap(acne);
		assertEquals("已标记痘痘", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shownMarkers(entry));
		Records.until(() -> "{\"Symptom\":[{\"type\":1001}]}".equals(record(6005)));
		AppHost.tap(acne);
		assertEquals(0, shownMarkers(entry));
		Records.until(() -> record(6005) == null);

		// 痛经 (row five) without a period stage only asks for one
		AppHost.tap(entry.findViewById(R.id.linearLayout_symptom_row_five));
		assertEquals("请先设置当前状态", ShadowToast.getTextOfLatestToast());
		AppHost.idle(300);
		assertNull(record(6005));

		AppHost.tap(entry.findViewById(R.id.ll_peroid_type_one));
		Records.until(() -> "{\"type\":1}".equals(record(6001)));
		View flow = entry.findViewById(R.id.linearLayout_symptom_row_six);
		AppHost.tap(flow);
		// each tap saves the day on its own thread: the second waits for the first, as a user's would
		Records.until(() -> String.valueOf(record(6005)).contains("{\"type\":6001}"));
		AppHost.tap(flow);
		assertEquals("已记录经量：量中", ShadowToast.getTextOfLatestToast());
		Records.until(() -> String.valueOf(record(6005)).contains("{\"type\":6002}"));

		AppHost.tap(entry.findViewById(R.id.top_btn_confirm));
		Community.until(entry::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
	}

	/** 胸闷 toasts its own name from the period calendar's symptom picker and from the entry; 便便 toasts its two states. */
	@Test
	public void marksToastWhatTheyMark() throws Exception {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		EcalendarHealthActivity calendar = AppHost.start(EcalendarHealthActivity.class,
				new Intent(Records.app(), EcalendarHealthActivity.class).putExtra("yearFromWidget", yesterday.get(Calendar.YEAR))
						.putExtra("monthFromWidget", yesterday.get(Calendar.MONTH) + 1).putExtra("dateFromWidget", yesterday.get(Calendar.DATE)));
		AppHost.idle(1000);
		PeriodCalendarTest.loaded();
		View symptoms = calendar.findViewById(R.id.ll_empty);
		PeriodCalendarTest.reveal(calendar, symptoms);
		AppHost.tap(symptoms);
		PeriodCalendarTest.redrawn(calendar, () -> AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tag_four)));
		assertEquals("已标记胸闷", ShadowToast.getTextOfLatestToast());

		AddHealthActivity entry = open();
		AppHost.tap(entry.findViewById(R.id.linearLayout_symptom_row_four));
		assertEquals("已标记胸闷", ShadowToast.getTextOfLatestToast());
		View stool = entry.findViewById(R.id.linearLayout_symptom_row_seven);
		Records.scrollAndTap(stool);
		assertEquals("便便：便秘", ShadowToast.getTextOfLatestToast());
		Records.scrollAndTap(stool);
		assertEquals("便便：拉稀", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moodIsSavedAsTheDaysNoteAndWeightAndTemperatureOpenTheirPickers() throws Exception {
		AddHealthActivity entry = open();
		// 心情, the last row, lies below the fold of the symptom panel's own scroll view
		Records.scrollAndTap(entry.findViewById(R.id.linearLayout_symptom_row_eight));
		String word = entry.getResources().getStringArray(R.array.mood_names)[0];
		assertEquals(word, ShadowToast.getTextOfLatestToast());
		List<Records.ContentRow> notes = Records.rows("syear=? AND smonth=? AND sdate=? AND data LIKE '%mood%'",
				"" + today.get(Calendar.YEAR), "" + (today.get(Calendar.MONTH) + 1), "" + today.get(Calendar.DATE));
		assertEquals(1, notes.size());
		assertEquals(1, new JSONObject(notes.get(0).s("data")).getInt("mood"));

		// both rows lie below the symptom panel: the entry scrolls to them
		TextView value = (TextView) entry.findViewById(R.id.tv_title);
		assertFalse(value.isShown()); // the picker opens on a tap, not with the entry
		Records.scrollAndTap(entry.findViewById(R.id.ll_weight));
		assertTrue(value.isShown());
		assertTrue(value.getText().toString().endsWith("kg"));
		Records.scrollAndTap(entry.findViewById(R.id.ll_temp));
		assertEquals("36.5℃", value.getText().toString());
	}
}

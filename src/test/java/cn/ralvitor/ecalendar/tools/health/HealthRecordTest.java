package cn.ralvitor.ecalendar.tools.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.ObjIntConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.PeriodCalendarTest;
import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.women.view.MyWomenMonth;

/** The period record screen: its list, the month dialog that marks a period, deleting records. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		clearHealthRows();
	}

	/** The database and the period cache are app singletons that outlive a test. */
	static void clearHealthRows() {
		// the period length and cycle a first run stores
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setPeriodDays(5);
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCycleDays(28);
		CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.delete("ecalendarTableData", "lineType = 6", null);
		PeriodCycleManager.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	static HealthRecordActivity openScreen() {
		return AppHost.start(HealthRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class));
	}

	/** The record list once it holds count rows. */
	static ListView records(HealthRecordActivity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.mc_record_list);
		for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++)
			AppHost.idle(100);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	/** Taps a day of the month the dialog shows, as a finger would. */
	static void tapDay(PeriodDateDialog dialog, int day) {
		MyWomenMonth month = (MyWomenMonth) ((MyFlowView) dialog.findViewById(R.id.flowview)).getNowSelectView();
		month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
		List<CnDayBean> days = month.getData();
		int i = 0;
		while (days.get(i).normalDate != day)
			i++;
		float x = (i % 7 + 0.5f) * month.cellWidth;
		float y = (i / 7 + 0.5f) * month.cellHeight;
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Marks the first day of this month as a period start through the add button and its dialog. */
	static void markPeriodStart(HealthRecordActivity screen) {
		AppHost.tap(screen.findViewById(R.id.mc_list_add_button));
		AppHost.idle(200);
		PeriodDateDialog dialog = (PeriodDateDialog) ShadowDialog.getLatestDialog();
		tapDay(dialog, 1);
		AppHost.tap(dialog.findViewById(R.id.btn_ok));
		AppHost.idle(100);
	}

	@Test
	public void markedPeriodStartIsStoredAndListed() throws Exception {
		HealthRecordActivity screen = openScreen();
		records(screen, 0);

		markPeriodStart(screen);

		Calendar now = Calendar.getInstance();
		Cursor c = CalendarDatabase.getInstance(screen).getHealthyByDate(6001, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, 1);
		assertTrue(c.moveToFirst());
		assertEquals("{\"type\":1}", c.getString(25));
		c.close();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("CN_ETOUCH_HEALTH_CHANGED", sent.get(sent.size() - 1).getAction());
		ListView list = records(screen, 1);
		View row = list.getAdapter().getView(0, null, list);
		String date = now.get(Calendar.YEAR) + "-" + String.format("%02d", now.get(Calendar.MONTH) + 1) + "-01";
		List<String> texts = AppHost.texts(row);
		assertTrue(texts.toString(), texts.contains(screen.getString(R.string.mc_setting_period)));
		assertTrue(texts.toString(), texts.get(texts.indexOf(screen.getString(R.string.mc_setting_period)) + 1).startsWith(date));
	}

	/** A period start stored earlier, as the dialog writes it (or a sync brings it, with a sid). */
	static int storedPeriodStart(Calendar day, String sid) {
		EcalendarHealthBean start = new EcalendarHealthBean();
		start.sid = sid;
		start.isSyn = sid.isEmpty() ? 0 : 1;
		start.lineType = 6;
		start.sub_catId = 6001;
		start.type = 1;
		start.syear = day.get(Calendar.YEAR);
		start.smonth = day.get(Calendar.MONTH) + 1;
		start.sdate = day.get(Calendar.DATE);
		start.time = day.getTimeInMillis();
		start.setData();
		return (int) CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).insertTableData(start);
	}

	/** The cycle tab's verdict with period starts the given numbers of days apart. */
	static String cycleVerdict(int... gaps) {
		clearHealthRows();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -90);
		storedPeriodStart(day, "");
		for (int gap : gaps) {
			day.add(Calendar.DATE, gap);
			storedPeriodStart(day, "");
		}
		HealthRecordActivity screen = openScreen();
		View cycle = tab(screen, R.id.tv_tab_status, R.id.women_view);
		AppHost.idle(300);
		return ((TextView) cycle.findViewById(R.id.tv_info)).getText().toString();
	}

	@Test
	public void cycleTabJudgesRegularityOfStoredPeriods() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.women_help2), cycleVerdict(28, 30));
		assertEquals(app.getString(R.string.women_help1), cycleVerdict(20, 40));
		assertEquals("one period is too few to judge", app.getString(R.string.women_help), cycleVerdict());
	}

	/** Long-presses a row and confirms the dialog that asks. */
	static void deleteRow(ListView list, int position) {
		AppHost.longPress(AppHost.showItem(list, position));
		AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		AppHost.idle(100);
	}

	@Test
	public void longPressDeletesLocalRowAndFlagsSyncedRowForServer() throws Exception {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DATE, 1);
		int syncedId = storedPeriodStart(last, "synced-1");
		CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
		HealthRecordActivity screen = openScreen();
		records(screen, 1);
		markPeriodStart(screen);
		ListView list = records(screen, 2);

		// rows are newest first: the local row marked just now, then the synced one
		deleteRow(list, 1);
		records(screen, 1);
		Cursor c = db.getTableDataByType6Sub(6001);
		assertEquals(1, c.getCount());
		c.close();
		c = db.getDatabase().rawQuery("select flag, isSyn from ecalendarTableData where id = ?", new String[] {"" + syncedId});
		assertTrue(c.moveToFirst());
		assertEquals(7, c.getInt(0));
		assertEquals(0, c.getInt(1));
		c.close();

		deleteRow(list, 0);
		records(screen, 0);
		c = db.getDatabase().rawQuery("select count(*) from ecalendarTableData where lineType = 6", null);
		c.moveToFirst();
		assertEquals("the local row is gone, the synced one stays for the server", 1, c.getInt(0));
		c.close();
	}

	/** The page of a tab, found by a view it holds. */
	static View tab(HealthRecordActivity screen, int tabId, int viewId) {
		AppHost.tap(screen.findViewById(tabId));
		AppHost.idle(200);
		View v = screen.findViewById(viewId);
		while (!(v.getParent() instanceof MyRecordViewPager))
			v = (View) v.getParent();
		// the pager slides to the page frame by frame, as drawing would move it
		for (int i = 0; i < 20; i++) {
			AppHost.idle(50);
			((View) v.getParent()).computeScroll();
		}
		return v;
	}

	@Test
	public void temperatureWeightAndSymptomAddedFromChartTabShowOnReturn() throws Exception {
		HealthRecordActivity screen = openScreen();
		// with no symptom recorded the symptom tab says so
		View empty = HealthScreensTest.withText(tab(screen, R.id.tv_tab_symptom, R.id.record_group_listview), "还没有症状记录");
		for (int i = 0; i < 50 && !empty.isShown(); i++)
			AppHost.idle(100);
		assertTrue(empty.isShown() && empty.getGlobalVisibleRect(new android.graphics.Rect()));
		View temps = tab(screen, R.id.tv_tab_note, R.id.bodytemp_view);
		AppHost.idle(300);
		assertEquals(View.VISIBLE, temps.findViewById(R.id.content_empty).getVisibility());

		AppHost.tap(temps.findViewById(R.id.btn_add));
		Intent add = AppHost.nextStarted(screen);
		assertEquals(EcalendarHealthActivity.class.getName(), add.getComponent().getClassName());
		Activity health = AppHost.follow(add);
		PeriodCalendarTest.loaded();
		PeriodCalendarTest.reveal(health, health.findViewById(R.id.ll_add_temp));
		AppHost.tap(health.findViewById(R.id.ll_add_temp));
		PeriodCalendarTest.redrawn(health, () -> AppHost.tap(health.findViewById(R.id.tv_ok)));
		PeriodCalendarTest.reveal(health, health.findViewById(R.id.ll_add_weight));
		AppHost.tap(health.findViewById(R.id.ll_add_weight));
		PeriodCalendarTest.redrawn(health, () -> AppHost.tap(health.findViewById(R.id.tv_ok)));
		PeriodCalendarTest.reveal(health, health.findViewById(R.id.ll_empty));
		AppHost.tap(health.findViewById(R.id.ll_empty));
		PeriodCalendarTest.redrawn(health, () -> AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tag_one)));
		health.finish();
		shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null);

		TextView avg = (TextView) temps.findViewById(R.id.tv_avg);
		for (int i = 0; i < 50 && avg.getText().length() == 0; i++)
			AppHost.idle(100);
		assertEquals(screen.getString(R.string.bodytemp_avg_prefix) + "36.5°C", avg.getText().toString());
		assertEquals(View.VISIBLE, temps.findViewById(R.id.content).getVisibility());
		View weights = tab(screen, R.id.tv_tab_report, R.id.weight_view);
		assertTrue(((TextView) weights.findViewById(R.id.tv_avg)).getText().toString()
				.startsWith(screen.getString(R.string.weight_avg_prefix)));
		View symptoms = tab(screen, R.id.tv_tab_symptom, R.id.record_group_listview);
		assertEquals(Arrays.asList("痘痘", "1" + screen.getString(R.string.record_count_text_note)), AppHost.texts(symptoms));
	}

	/** When the last temperature is deleted on the day screen, the chart tab says there is none on return. */
	@Test
	public void temperatureTabEmptiesWhenItsLastRecordIsDeleted() throws Exception {
		Calendar day = Calendar.getInstance();
		EcalendarHealthBean temp = new EcalendarHealthBean();
		temp.lineType = 6;
		temp.sub_catId = 6004;
		temp.temp = 36.5f;
		temp.syear = day.get(Calendar.YEAR);
		temp.smonth = day.get(Calendar.MONTH) + 1;
		temp.sdate = day.get(Calendar.DATE);
		temp.time = day.getTimeInMillis();
		temp.setData();
		CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
		int id = (int) db.insertTableData(temp);
		HealthRecordActivity screen = openScreen();
		View temps = tab(screen, R.id.tv_tab_note, R.id.bodytemp_view);
		View content = temps.findViewById(R.id.content);
		for (int i = 0; i < 50 && content.getVisibility() != View.VISIBLE; i++)
			AppHost.idle(100);
		assertEquals(View.VISIBLE, content.getVisibility());

		AppHost.tap(temps.findViewById(R.id.btn_add));
		Intent add = AppHost.nextStarted(screen);
		Activity health = AppHost.follow(add);
		db.getDatabase().delete("ecalendarTableData", "id = ?", new String[] {"" + id});
		health.finish();
		shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null);
		View empty = temps.findViewById(R.id.content_empty);
		for (int i = 0; i < 50 && empty.getVisibility() != View.VISIBLE; i++)
			AppHost.idle(100);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, content.getVisibility());
	}

	/** The chart as it draws now. */
	static Bitmap drawn(View chart) {
		Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(b));
		return b;
	}

	/** Two records of a kind, yesterday and today, each filled by fill; their ids. */
	static int[] twoDays(int subCatId, ObjIntConsumer<EcalendarHealthBean> fill) {
		CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		int[] ids = new int[2];
		for (int i = 0; i < 2; i++) {
			EcalendarHealthBean record = new EcalendarHealthBean();
			record.lineType = 6;
			record.sub_catId = subCatId;
			fill.accept(record, i);
			record.syear = day.get(Calendar.YEAR);
			record.smonth = day.get(Calendar.MONTH) + 1;
			record.sdate = day.get(Calendar.DATE);
			record.time = day.getTimeInMillis();
			record.setData();
			ids[i] = (int) db.insertTableData(record);
			day.add(Calendar.DATE, 1);
		}
		return ids;
	}

	/** Deletes a record while the add screen is open, then comes back to the tab, which reloads. */
	static void reloadWithout(HealthRecordActivity screen, View tab, int id) throws Exception {
		AppHost.tap(tab.findViewById(R.id.btn_add));
		Intent add = AppHost.nextStarted(screen);
		Activity health = AppHost.follow(add);
		CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.delete("ecalendarTableData", "id = ?", new String[] {"" + id});
		health.finish();
		shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null);
	}

	/** A reload reads the records beside the shown chart; the chart draws what it was handed until the new list reaches it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chart drawn as a phone draws it
	public void temperatureChartKeepsItsPointsWhileAReloadReads() throws Exception {
		int[] ids = twoDays(6004, (temp, i) -> temp.temp = 36.5f + i);
		HealthRecordActivity screen = openScreen();
		View temps = tab(screen, R.id.tv_tab_note, R.id.bodytemp_view);
		View content = temps.findViewById(R.id.content);
		for (int i = 0; i < 50 && content.getVisibility() != View.VISIBLE; i++)
			AppHost.idle(100);
		View chart = temps.findViewById(R.id.bodytemp_view);
		Bitmap shown = drawn(chart);
		BodytempFragment page = (BodytempFragment) ((McTabFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.parentPanel)).fragments.get(2);

		reloadWithout(screen, temps, ids[0]);
		// the reload has read the one record left and waits for the main thread
		for (int i = 0; i < 250 && !page.handler.hasMessages(1); i++)
			Thread.sleep(20);
		assertTrue(page.handler.hasMessages(1));
		assertTrue(shown.sameAs(drawn(chart)));
		AppHost.idle(100);
		assertTrue(!shown.sameAs(drawn(chart)));
	}

	/** The weight chart, too, keeps the points it was handed while a reload reads the records. */
	@Test
	public void weightChartKeepsItsPointsWhileAReloadReads() throws Exception {
		int[] ids = twoDays(6003, (weight, i) -> weight.weight = 60 + i);
		HealthRecordActivity screen = openScreen();
		View weights = tab(screen, R.id.tv_tab_report, R.id.weight_view);
		TextView avg = (TextView) weights.findViewById(R.id.tv_avg);
		for (int i = 0; i < 50 && avg.getText().length() == 0; i++)
			AppHost.idle(100);
		WeightFragment page = (WeightFragment) ((McTabFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.parentPanel)).fragments.get(3);
		// the list the handler handed to the chart, which draws it on the main thread
		List<WeightItem> shown = page.weightItems;

		reloadWithout(screen, weights, ids[0]);
		for (int i = 0; i < 250 && !page.handler.hasMessages(1); i++)
			Thread.sleep(20);
		assertTrue(page.handler.hasMessages(1));
		assertEquals(2, shown.size());
		AppHost.idle(100);
		assertEquals(1, page.weightItems.size());
	}
}

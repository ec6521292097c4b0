package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyDayMonthView;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.myday.adapter.LightListAdapter;
import cn.ralvitor.ecalendar.tools.Records;
import cn.ralvitor.ecalendar.tools.meili.RulerScrollView;

/** The period calendar: month pager, day panel, records in ecalendarTableData, the cycle. */
@RunWith(RobolectricTestRunner.class)
public class PeriodCalendarTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private int year, month;

	@Before
	public void setUp() {
		AppHost.startServer();
		// the database handle and the cycle cache are statics of the app and outlive a test
		CalendarDatabase.getInstance(app).getDatabase().delete("ecalendarTableData", null, null);
		PeriodCycleManager.getInstance(app).clear();
		AppSettings.getInstance(app).setCycleDays(28);
		AppSettings.getInstance(app).setPeriodDays(5);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void recordsOfAPickedDayAreSavedAndShownAfterRestart() {
		EcalendarHealthActivity a = open(null);
		swipeToPreviousMonth(a);
		assertEquals(year + "." + two(month) + ".01", a.monthText.getText().toString());
		tapDay(a, 10);
		assertEquals(year + "." + two(month) + ".10", a.monthText.getText().toString());

		save(a, R.id.btn_start);
		save(a, R.id.btn_aiai);
		click(a, R.id.ll_add_temp);
		pick(a, 368);
		save(a, R.id.tv_ok);
		click(a, R.id.ll_add_weight);
		pick(a, 525);
		save(a, R.id.tv_ok);
		click(a, R.id.ll_empty);
		Dialog picker = ShadowDialog.getLatestDialog();
		redrawn(a, () -> AppHost.tap(picker.findViewById(R.id.tag_one)));

		assertEquals("{\"type\":1}", data(6001, 10));
		assertEquals("{\"type\":1}", data(6002, 10));
		assertEquals("{\"temp\":36.8}", data(6004, 10));
		assertEquals("{\"weight\":52.5}", data(6003, 10));
		assertEquals("{\"Symptom\":[{\"type\":1001}]}", data(6005, 10));

		// a fresh screen on that day, as the month widget opens it, shows them again
		EcalendarHealthActivity b = open(10);
		List<String> panel = AppHost.texts((View) b.findViewById(R.id.tv_status).getParent());
		assertTrue(panel.toString(), panel.containsAll(List.of("已爱爱", "痘痘", "36.8℃", "52.5kg")));
		assertTrue(b.findViewById(R.id.btn_start).isSelected());
		// the recorded kinds are cells of the row that scrolls sideways; a tap on it opens the picker,
		// and a second kind picked there lies beside the first
		click(b, R.id.ll_status_result);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != picker && again.isShowing());
		redrawn(b, () -> AppHost.tap(again.findViewById(R.id.tag_two)));
		ViewGroup cells = (ViewGroup) b.findViewById(R.id.ll_status_result);
		assertEquals(2, cells.getChildCount());
		assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(1).getTop());
		assertTrue(cells.getChildAt(1).getLeft() >= cells.getChildAt(0).getRight());
		// the cycle was recomputed: the recorded start opens a 5-day period
		assertTrue(panel.get(0), panel.get(0).startsWith("月经期"));
		assertEquals(1, day(b, 14).woman_cycle_type);
		assertEquals(0, day(b, 15).woman_cycle_type);
	}

	@Test
	public void aStartNearAnEarlierOneAsksToMoveItAndAnEndIsSavedByItself() {
		EcalendarHealthActivity a = open(10);
		save(a, R.id.btn_start);

		a = open(12);
		click(a, R.id.btn_start);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(ask.getWindow().getDecorView()).toString().contains(year + "年" + month + "月12日"));
		redrawn(a, () -> AppHost.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
		assertEquals("", data(6001, 10));
		assertEquals("{\"type\":1}", data(6001, 12));

		a = open(15);
		save(a, R.id.btn_end);
		assertEquals("{\"type\":2}", data(6001, 15));
		assertEquals("{\"type\":1}", data(6001, 12));
	}

	@Test
	public void panelRefusesOrClearsEntriesAsItsCodeSays() {
		// a day outside the period the cycle settings predict
		PeriodCycleManager cycle = PeriodCycleManager.getInstance(app);
		cycle.loadPeriods();
		int d = 1;
		while (cycle.getCycleStatus(year, month, d)[0] == 1)
			d++;
		EcalendarHealthActivity a = open(d);
		// a flow amount on a day outside any period is refused
		click(a, R.id.ll_empty);
		Dialog symptoms = ShadowDialog.getLatestDialog();
		AppHost.tap(symptoms.findViewById(R.id.tag_live));
		assertEquals("请先设置当前状态", ShadowToast.getTextOfLatestToast());
		AppHost.idle(500);
		assertEquals("", data(6005, d));

		// unticking the only symptom and love again leaves no records
		redrawn(a, () -> AppHost.tap(symptoms.findViewById(R.id.tag_two)));
		assertEquals("{\"Symptom\":[{\"type\":2001}]}", data(6005, d));
		save(a, R.id.btn_aiai);
		assertEquals("{\"type\":1}", data(6002, d));
		redrawn(a, () -> AppHost.tap(symptoms.findViewById(R.id.tag_two)));
		save(a, R.id.btn_aiai);
		assertEquals("", data(6005, d));
		assertEquals("", data(6002, d));

		// a day after today offers no record buttons
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DATE, 1);
		Intent i = new Intent(app, EcalendarHealthActivity.class).putExtra("yearFromWidget", t.get(Calendar.YEAR))
				.putExtra("monthFromWidget", t.get(Calendar.MONTH) + 1).putExtra("dateFromWidget", t.get(Calendar.DATE));
		EcalendarHealthActivity future = AppHost.start(EcalendarHealthActivity.class, i);
		AppHost.idle(1000);
		assertEquals(View.GONE, future.findViewById(R.id.ll_content).getVisibility());
		assertEquals(View.VISIBLE, future.findViewById(R.id.ll_future).getVisibility());
		// its one button goes back to today, and says so
		assertEquals("回到今天", ((android.widget.TextView) future.findViewById(R.id.tv_to_done)).getText().toString());
	}

	@Test
	public void aLateLoadOfTodaysMonthLeavesTheWidgetsDayChosen() {
		Calendar t = Calendar.getInstance();
		int today = t.get(Calendar.DATE);
		t.add(Calendar.DATE, today > 1 ? -1 : 1);
		year = t.get(Calendar.YEAR);
		month = t.get(Calendar.MONTH) + 1;
		int d = t.get(Calendar.DATE);
		EcalendarHealthActivity a = open(d);
		// the first load, asked for today's day before the chosen one, reports back last
		MonthPagerController pager = a.calendarView.getMydayView().getMainMonthView();
		pager.handler.post(() -> ((ApplicationManager) a.getApplication()).loadMonth(year, month,
				new NowMonthDataListener(pager, today), pager.handler));
		loaded();
		assertEquals(year + "." + two(month) + "." + two(d), a.monthText.getText().toString());
		if (d < today) {
			save(a, R.id.btn_aiai);
			assertEquals("{\"type\":1}", data(6002, d));
			assertEquals("", data(6002, today));
		}
	}

	@Test
	public void eachWeekdayHeaderStandsOverItsDays() {
		int[] heads = { R.id.s_tv, R.id.m_tv, R.id.t_tv, R.id.w_tv, R.id.th_tv, R.id.f_tv, R.id.s_tv2 };
		String[] names = app.getResources().getStringArray(R.array.calendar_week);
		// Monday first, then the stored default, Sunday first
		for (int start : new int[] { 1, 0 }) {
			AppSettings.getInstance(app).setWeekStart(start);
			EcalendarHealthActivity a = open(null);
			ArrayList<CnDayBean> days = ((MyDayMonthView) pager(a).getNowSelectView()).getData();
			for (int i = 7; i < 14; i++) {
				Calendar c = Calendar.getInstance();
				c.set(days.get(i).normalYear, days.get(i).normalMonth - 1, days.get(i).normalDate);
				assertEquals(names[c.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) a.findViewById(heads[i - 7])).getText().toString());
			}
		}
	}

	@Test
	public void theHomeCalendarFragmentShowsATappedDay() {
		FragmentActivity host = AppHost.start(FragmentActivity.class, new Intent(app, FragmentActivity.class));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeCalendarFragment()).commit();
		AppHost.idle(1000);
		loaded();
		tapDay(host, 10);
		Calendar t = Calendar.getInstance();
		assertEquals(t.get(Calendar.YEAR) + "." + two(t.get(Calendar.MONTH) + 1) + ".10",
				((TextView) host.findViewById(R.id.layout_date)).getText().toString());
	}

	@Test
	public void aTaskRowReusedForAReminderDropsTheTaskIcon() {
		Activity a = AppHost.start(Activity.class, new Intent(app, Activity.class));
		EcalendarLightBean task = new EcalendarLightBean(), reminder = new EcalendarLightBean();
		task.lineType = 3;
		reminder.lineType = 5;
		LightListAdapter adapter = new LightListAdapter(new ArrayList<>(List.of(task, reminder)), null, a);
		// the list hands the task's row, scrolled away, to the reminder of the same view type
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(null, ((ImageView) row.findViewById(R.id.CalendarDays_line_head_img)).getDrawable());
	}

	/** Opens the screen on today, or on the given day of the previous month as the widget does. */
	private EcalendarHealthActivity open(Integer date) {
		Intent i = new Intent(app, EcalendarHealthActivity.class);
		if (date != null)
			i.putExtra("yearFromWidget", year).putExtra("monthFromWidget", month).putExtra("dateFromWidget", date);
		EcalendarHealthActivity a = AppHost.start(EcalendarHealthActivity.class, i);
		AppHost.idle(1000);
		loaded();
		return a;
	}

	/**
	 * Waits, as a user waits for the screen to fill, until the loads it started are done and their
	 * results delivered: days and months on the app's pool, the month's records on AsyncTask's.
	 */
	public static void loaded() {
		ThreadPoolExecutor records = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Records.until(() -> idle(((ApplicationManager) RuntimeEnvironment.getApplication()).threadPool) && idle(records)
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean idle(ThreadPoolExecutor pool) {
		return pool == null || pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Taps a control that saves a record of the day and waits until the panel is redrawn with it. */
	private static void save(EcalendarHealthActivity a, int id) {
		redrawn(a, () -> click(a, id));
	}

	/**
	 * Does a step that saves a record of the shown day, then waits as a user waits for the screen: each
	 * save reloads the day, and the load that comes back redraws the panel and tells the list under the
	 * month that its data changed. Until then that redraw may move the panel under the next finger.
	 */
	public static void redrawn(Activity a, Runnable step) {
		int[] redraws = { 0 };
		DataSetObserver seen = new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		};
		ListAdapter adapter = lists(((EcalendarHealthActivity) a).calendarView.getMydayView()).get(0).getAdapter();
		adapter.registerDataSetObserver(seen);
		step.run();
		Records.until(() -> redraws[0] > 0);
		adapter.unregisterDataSetObserver(seen);
	}

	private static void click(EcalendarHealthActivity a, int id) {
		View v = a.findViewById(id);
		reveal(a, v);
		AppHost.tap(v);
		AppHost.idle(300);
	}

	/**
	 * Scrolls the list that holds v until v is on screen, as a user would: the day panel is a header
	 * of the list under the month, below the screen's edge until the list is scrolled.
	 */
	public static void reveal(Activity a, View v) {
		AppHost.idle(100);
		if (!v.isShown())
			for (ListView list : lists(a.getWindow().getDecorView())) {
				ListAdapter adapter = list.getAdapter();
				for (int p = 0; adapter != null && p < adapter.getCount(); p++)
					if (adapter.getItemViewType(p) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
							&& holds(adapter.getView(p, null, list), v)) {
						list.setSelection(p);
						AppHost.idle(100);
					}
			}
		if (v.isShown()) {
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			AppHost.idle(100);
		}
	}

	private static boolean holds(View group, View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p == group)
				return true;
		return false;
	}

	private static List<ListView> lists(View v) {
		List<ListView> found = new ArrayList<>();
		if (v instanceof ListView)
			found.add((ListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(lists(((ViewGroup) v).getChildAt(i)));
		return found;
	}

	private static MyFlowView pager(Activity a) {
		MyFlowView flow = (MyFlowView) a.findViewById(R.id.flowView);
		View decor = a.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		return flow;
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags the month pager to the right and lets it settle, as a frame draw would. */
	private static void swipeToPreviousMonth(EcalendarHealthActivity a) {
		MyFlowView flow = pager(a);
		float y = flow.getHeight() / 2f;
		touch(flow, MotionEvent.ACTION_DOWN, 10, y);
		for (int x = 30; x < flow.getWidth(); x += 30)
			touch(flow, MotionEvent.ACTION_MOVE, x, y);
		touch(flow, MotionEvent.ACTION_UP, flow.getWidth() - 10, y);
		for (int i = 0; i < 10; i++) {
			AppHost.idle(100);
			flow.computeScroll();
		}
		AppHost.idle(1000);
	}

	private static void tapDay(Activity a, int date) {
		MyDayMonthView page = (MyDayMonthView) pager(a).getNowSelectView();
		ArrayList<CnDayBean> days = page.getData();
		int i = 0;
		while (days.get(i).normalDate != date)
			i++;
		float x = (i % 7 + 0.5f) * (int) page.cellWidth, y = (i / 7 + 0.5f) * page.cellHeight;
		touch(page, MotionEvent.ACTION_DOWN, x, y);
		touch(page, MotionEvent.ACTION_UP, x, y);
		AppHost.idle(1000);
	}

	private static CnDayBean day(EcalendarHealthActivity a, int date) {
		for (CnDayBean d : ((MyDayMonthView) pager(a).getNowSelectView()).getData())
			if (d.normalDate == date)
				return d;
		return null;
	}

	/** Drags the open ruler by finger, a cell a tenth, until its title shows the value (in tenths: 368 = 36.8). */
	private static void pick(EcalendarHealthActivity a, int tenths) {
		RulerScrollView ruler = find((ViewGroup) a.getWindow().getDecorView());
		TextView title = (TextView) ((View) ruler.getParent().getParent()).findViewById(R.id.tv_title);
		float cell = (int) (280 * a.getResources().getDisplayMetrics().density / 20), slop = android.view.ViewConfiguration.get(a).getScaledTouchSlop();
		StartChainTest.settle(ruler); // it opens scrolled to the day's or the default value
		for (int tries = 0; tries < 20; tries++) {
			int cells = tenths - Math.round(Float.parseFloat(title.getText().toString().replaceAll("[^0-9.]", "")) * 10);
			if (cells == 0)
				return;
			// a finger moving left brings higher values to the middle; the ruler moves once past the touch slop
			float half = Math.max(-0.4f, Math.min(0.4f, (cells * cell + Math.signum(cells) * slop) / 2 / ruler.getWidth()));
			StartChainTest.swipe(ruler, 0.5f + half, 0.5f - half);
		}
		fail("the ruler shows " + title.getText() + ", not " + tenths / 10f);
	}

	private static RulerScrollView find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof RulerScrollView && v.isShown())
				return (RulerScrollView) v;
			if (v instanceof ViewGroup && find((ViewGroup) v) != null)
				return find((ViewGroup) v);
		}
		return null;
	}

	/** The data of the live record of a kind on a day of the month, or "" if none. */
	private String data(int subCat, int date) {
		try (Cursor c = CalendarDatabase.getInstance(app).getHealthyByDate(subCat, year, month, date)) {
			return c.moveToFirst() ? c.getString(25) : "";
		}
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : "" + n;
	}
}

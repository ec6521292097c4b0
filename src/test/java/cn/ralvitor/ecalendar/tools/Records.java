package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** Test helpers of the records part: polling, the signed-in Wi-Fi state, rows and broadcasts. */
public final class Records {
	private Records() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until done holds, at most 10 s of real time (loads run on real threads). */
	public static void until(BooleanSupplier done) {
		boolean reached;
		for (long end = System.currentTimeMillis() + 10000; !(reached = done.getAsBoolean()) && System.currentTimeMillis() < end;)
			AppHost.idle(100);
		assertTrue(reached);
	}

	/**
	 * A reminder time still ahead today at any time of day: the whole minute two ahead of now. The app schedules only
	 * today's reminders whose minute is still to come, and this leaves it a whole minute to do so. In a day's last two
	 * minutes none is left today: it waits for the next day, as a user would.
	 */
	public static Calendar dueAhead() throws InterruptedException {
		Calendar due = Calendar.getInstance();
		int today = due.get(Calendar.DATE);
		due.add(Calendar.MINUTE, 2);
		due.set(Calendar.SECOND, 0);
		due.set(Calendar.MILLISECOND, 0);
		if (due.get(Calendar.DATE) == today)
			return due;
		due.set(Calendar.MINUTE, 0); // the next day's midnight
		Thread.sleep(Math.max(1, due.getTimeInMillis() - System.currentTimeMillis()));
		return dueAhead();
	}

	/** Empties the records table: the database handle is a static of the app and outlives a test. */
	public static void noRecords() {
		CalendarDatabase.getInstance(app()).getDatabase().delete("ecalendarTableData", null, null);
	}

	/** A signed-in user on Wi-Fi, the state in which a save asks the sync service to run. */
	public static void signedInOnWifi() {
		UserSettings.getInstance(app()).setUid("u" + System.nanoTime());
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Whether the sync service was started since the last call. */
	public static boolean syncRequested() {
		boolean found = false;
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			found |= SynService.class.getName().equals(i.getComponent().getClassName());
		return found;
	}

	public static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	/** The rows of ecalendarTableData that match the where clause. */
	public static List<ContentRow> rows(String where, String... args) {
		List<ContentRow> out = new ArrayList<>();
		try (Cursor c = CalendarDatabase.getInstance(app()).getDatabase().query("ecalendarTableData", null, where, args,
				null, null, "id")) {
			while (c.moveToNext())
				out.add(new ContentRow(c));
		}
		return out;
	}

	public static final class ContentRow {
		private final android.content.ContentValues values = new android.content.ContentValues();

		ContentRow(Cursor c) {
			android.database.DatabaseUtils.cursorRowToContentValues(c, values);
		}

		public String s(String col) {
			return values.getAsString(col);
		}

		public int i(String col) {
			return values.getAsInteger(col);
		}
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE...) of the dialog shown last. */
	public static void press(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		AppHost.tap(d.getButton(which));
		AppHost.idle(100);
	}

	/** Clicks the entry with this text in the popup list shown last (ListPopup menus). */
	public static void popupItem(String text) {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.ListView list = find(popup.getContentView(), android.widget.ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				AppHost.tapItem(list, i);
				return;
			}
		throw new AssertionError("no popup item " + text);
	}

	/** Taps the row holding the view with this text: the nearest ancestor with the given id. */
	public static void tapRow(View root, String text, int rowId) {
		View v = withText(root, text);
		while (v.getId() != rowId)
			v = (View) v.getParent();
		AppHost.tap(v);
	}

	/** Whether a is drawn above b on their window: its top edge higher up. */
	public static boolean above(View a, View b) {
		int[] at = new int[2], bt = new int[2];
		a.getLocationInWindow(at);
		b.getLocationInWindow(bt);
		return at[1] < bt[1];
	}

	/** Scrolls the control's scroll view until the control is on the screen, as a swipe does, then taps it. */
	public static void scrollAndTap(View v) {
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		AppHost.idle(100);
		AppHost.tap(v);
	}

	/** Swipes the row from right to left with a finger's touches, baring a swipe row's buttons. */
	public static void swipeLeft(View row) {
		View root = row.getRootView();
		int[] at = new int[2], rootAt = new int[2];
		row.getLocationInWindow(at);
		root.getLocationInWindow(rootAt);
		float y = at[1] - rootAt[1] + row.getHeight() / 2f;
		float x0 = at[0] - rootAt[0] + row.getWidth() * 0.9f, x1 = at[0] - rootAt[0] + row.getWidth() * 0.1f;
		long t = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
		for (int i = 1; i <= 5; i++) {
			e = android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		e = android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x1, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
		AppHost.idle(300);
	}

	/** The views of this class under root, in layout order. */
	public static <T extends View> List<T> all(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(root))
			out.add(cls.cast(root));
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
		return out;
	}

	/** The first view of this class under root, or null. */
	public static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The first visible view whose text is exactly text, or null. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}
}

package cn.ralvitor.ecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Does the host's part for the launcher and the tests: starts the server stand-in, starts
 * activities as Android would, runs the main looper and follows the Intents the app starts.
 */
public final class AppHost {
	private AppHost() {
	}

	/**
	 * Starts the loopback server stand-in and routes the code's fixed hosts to it; the device's
	 * external storage is mounted, as on a phone.
	 */
	public static void startServer() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int port = server.StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle(200);
		return controller.get();
	}

	/** Runs the main looper for ms of simulated time, letting background threads post back. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the control as a finger does: a down and an up touch at its centre, sent to its window's
	 * root view. Fails when the control is not shown, has no width or height, or its centre lies
	 * outside its window.
	 */
	public static void tap(View v) {
		shadowOf(Looper.getMainLooper()).idle();
		float[] c = centre(v);
		float x = c[0], y = c[1];
		View root = v.getRootView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The control's centre in its window. Fails when the control is not shown, has no width or
	 * height, or its centre lies outside its window.
	 */
	private static float[] centre(View v) {
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
			throw new AssertionError("can't touch " + v + ": shown " + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight());
		View root = v.getRootView();
		int[] at = new int[2], rootAt = new int[2];
		v.getLocationInWindow(at);
		root.getLocationInWindow(rootAt);
		float x = at[0] - rootAt[0] + v.getWidth() / 2f, y = at[1] - rootAt[1] + v.getHeight() / 2f;
		if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight())
			throw new AssertionError("can't touch " + v + ": its centre " + x + "," + y + " lies outside its window "
					+ root.getWidth() + "x" + root.getHeight());
		return new float[] { x, y };
	}

	/**
	 * Presses the control as a finger does for a long press: a down touch at its centre, held past
	 * the long-press timeout, then an up, sent to its window's root view. Fails as tap does.
	 */
	public static void longPress(View v) {
		shadowOf(Looper.getMainLooper()).idle();
		float[] c = centre(v);
		float x = c[0], y = c[1];
		View root = v.getRootView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		root.dispatchTouchEvent(down);
		down.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
		long later = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(up);
		up.recycle();
		idle(300);
	}

	/**
	 * Drags a finger through the window of v, as a user scrolls: a down touch at x,fromY (window
	 * coordinates), twelve moves to x,toY, then an up, sent to the window's root view.
	 */
	public static void drag(View v, float x, float fromY, float toY) {
		drag(v, x, fromY, x, toY);
	}

	/** The same drag from fromX,fromY to toX,toY (window coordinates), as a swipe sideways. */
	public static void drag(View v, float fromX, float fromY, float toX, float toY) {
		release(v, fromX, fromY, toX, toY);
		idle(1000);
	}

	/**
	 * The same drag, returning as the finger lifts: what the release started runs on, while the
	 * main looper runs nothing until the test idles it.
	 */
	private static void release(View v, float fromX, float fromY, float toX, float toY) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = v.getRootView();
		long start = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
		for (int i = 1; i <= 12; i++) {
			idle(0);
			e = MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 12,
					fromY + (toY - fromY) * i / 12, 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		e = MotionEvent.obtain(start, start + 13 * 20, MotionEvent.ACTION_UP, toX, toY, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Pulls v down by finger, as a user pulls to refresh: a drag that starts 20dp below its top and
	 * runs 300dp down, or to the window's bottom edge where that is nearer.
	 */
	public static void pullDown(View v) {
		pullDownHeld(v);
		idle(1000);
	}

	/**
	 * The same pull, returning as the finger lifts: the refresh it starts runs on, while the main
	 * looper runs nothing until the test idles it.
	 */
	public static void pullDownHeld(View v) {
		idle(100); // what the screen was handed is shown and laid out, as a finger finds it
		int[] at = new int[2], rootAt = new int[2];
		v.getLocationInWindow(at);
		v.getRootView().getLocationInWindow(rootAt);
		float dp = v.getResources().getDisplayMetrics().density, top = at[1] - rootAt[1] + 20 * dp;
		float x = at[0] - rootAt[0] + v.getWidth() / 2f;
		release(v, x, top, x, Math.min(top + 300 * dp, v.getRootView().getHeight() - 1));
	}

	/**
	 * Waits (real time, at most 10 s a thread) for the app's worker threads that match to end; the
	 * main looper runs nothing meanwhile, so what they post to it is still waiting.
	 */
	public static void joinWorkers(java.util.function.Predicate<Thread> which) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (which.test(t))
				t.join(10000);
	}

	/**
	 * Chooses a list's or grid's row by finger: drags the list until the row's centre shows inside it,
	 * taps it there, then lets the list's pressed-state delay pass so that its item click runs.
	 */
	public static void tapItem(android.widget.AdapterView<?> list, int position) {
		tap(showItem(list, position));
		idle(300);
	}

	/** Drags a list or grid by finger until the row's centre shows inside it; returns the row. */
	public static View showItem(android.widget.AdapterView<?> list, int position) {
		int[] at = new int[2], rootAt = new int[2];
		for (int tries = 0; tries < 40; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			int rowMid = row == null ? 0 : row.getTop() + row.getHeight() / 2;
			if (row != null && rowMid >= 0 && rowMid < list.getHeight())
				return row;
			list.getLocationInWindow(at);
			list.getRootView().getLocationInWindow(rootAt);
			float x = at[0] - rootAt[0] + list.getWidth() / 2f, top = at[1] - rootAt[1];
			boolean below = position > list.getFirstVisiblePosition();
			float from = top + list.getHeight() * (below ? 0.75f : 0.25f), to = top + list.getHeight() * (below ? 0.25f : 0.75f);
			drag(list, x, from, to);
		}
		throw new AssertionError("row " + position + " never scrolled into view of " + list);
	}

	/** The next Intent that the activity or the application started, or null. */
	public static Intent nextStarted(Activity activity) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(cls, intent);
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), out);
		}
	}

	/** Draws the activity's window into a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = 480, h = 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

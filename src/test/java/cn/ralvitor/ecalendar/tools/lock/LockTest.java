package cn.ralvitor.ecalendar.tools.lock;

import static cn.ralvitor.ecalendar.sync.TestAccount.toasted;
import static cn.ralvitor.ecalendar.sync.TestAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** The gesture lock: creating a pattern, the settings switch, the overlay on resume, turning it off, forgetting it. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppHost.startServer();
		AppSettings.getInstance(ctx).setGestureLockEnabled(false);
	}

	/** Strokes through the cells (row * 3 + column) with the finger, as a user draws on the grid. */
	static void draw(LockPatternView grid, int... cells) {
		long t = SystemClock.uptimeMillis();
		float w = grid.getWidth() / 3f;
		float h = grid.getHeight() / 3f;
		assertTrue("grid not laid out", w > 0);
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i] % 3 + 0.5f) * w;
			float y = (cells[i] / 3 + 0.5f) * h;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
			grid.dispatchTouchEvent(e);
			e.recycle();
		}
		MotionEvent up = MotionEvent.obtain(t, t + cells.length * 20, MotionEvent.ACTION_UP, 0, 0, 0);
		grid.dispatchTouchEvent(up);
		up.recycle();
		AppHost.idle(100);
	}

	private static List<PatternCell> pattern(int... cells) {
		List<PatternCell> out = new ArrayList<>();
		for (int c : cells)
			out.add(PatternCell.of(c / 3, c % 3));
		return out;
	}

	private static LockManager lock() {
		return ApplicationManager.getInstance().getLockManager();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void patternIsDrawnTwiceAndATooShortOneRefused() throws Exception {
		SettingsActivity settings = AppHost.start(SettingsActivity.class, new Intent(ctx, SettingsActivity.class));
		AppHost.tap(settings.findViewById(R.id.layout_password));
		Activity unlock = AppHost.follow(AppHost.nextStarted(settings));
		// no pattern yet: the unlock screen hands over to creating one
		assertTrue(unlock.isFinishing());
		CreateGesturePasswordActivity create = (CreateGesturePasswordActivity) AppHost.follow(AppHost.nextStarted(unlock));
		LockPatternView grid = (LockPatternView) create.findViewById(R.id.gesturePatternView);

		draw(grid, 0, 1, 2);
		assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short, 4), text(create, R.id.headerText));
		AppHost.tap(create.findViewById(R.id.leftBtn));
		draw(grid, Z);
		AppHost.idle(600);
		draw(grid, 0, 3, 6, 7);
		assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), text(create, R.id.headerText));
		assertFalse(lock().isPatternSet());
		draw(grid, Z);
		assertTrue(create.isFinishing());
		assertTrue(lock().checkPattern(pattern(Z)));
	}

	@Test
	public void switchedOnLockAsksForThePatternOnResume() throws Exception {
		lock().savePattern(pattern(Z));
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(ctx, SettingsActivity.class)).setup();
		SettingsActivity settings = controller.get();
		// switched off: coming back shows no lock
		controller.pause().stop().restart().start().resume();
		AppHost.idle(100);
		assertNull(settings.findViewById(R.id.lockpattern));

		AppHost.tap(settings.findViewById(R.id.layout_lock));
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AppHost.idle(100);
		assertTrue(AppSettings.getInstance(ctx).isGestureLockEnabled());
		controller.pause().stop().restart().start().resume();
		AppHost.idle(100);
		LockPatternView grid = (LockPatternView) settings.findViewById(R.id.lockpattern);
		assertNotNull(grid);
		draw(grid, 0, 3, 6, 7);
		assertEquals("密码错误，请重试", text(settings, R.id.message));
		AppHost.idle(1000);
		draw(grid, Z);
		assertNull(settings.findViewById(R.id.lockpattern));
	}

	@Test
	public void rightPatternTurnsTheLockOffAndAWrongOneIsRefused() throws Exception {
		lock().savePattern(pattern(Z));
		UnlockGesturePasswordActivity unlock = AppHost.start(UnlockGesturePasswordActivity.class,
				new Intent(ctx, UnlockGesturePasswordActivity.class));
		// the link under the pattern asks to clear it (and the data), and says so, not 登录
		assertEquals("清除手势密码", text(unlock, R.id.bt_login));
		LockPatternView grid = (LockPatternView) unlock.findViewById(R.id.unlockPatternView);
		draw(grid, 2, 5, 8, 7);
		assertEquals("密码错误，请重试", text(unlock, R.id.messageText));
		assertTrue(lock().isPatternSet());
		AppHost.idle(1000);
		draw(grid, Z);
		assertTrue(unlock.isFinishing());
		assertFalse(lock().isPatternSet());
	}

	@Test
	public void forgottenPatternClearsDataAndSignsOut() throws Exception {
		TestAccount.register(true);
		lock().savePattern(pattern(Z));
		AppSettings.getInstance(ctx).setGestureLockEnabled(true);
		AppSettings.getInstance(ctx).setAppLocked(true);
		SettingsActivity settings = AppHost.start(SettingsActivity.class, new Intent(ctx, SettingsActivity.class));
		AppHost.tap(settings.findViewById(R.id.btn_forget_gesture_passwd));
		AppHost.idle(100);
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		until(() -> toasted("手势密码已清除"));
		assertFalse(lock().isPatternSet());
		assertEquals("", UserSettings.getInstance(ctx).getUid());
		assertNull(settings.findViewById(R.id.lockpattern));
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(settings).getComponent().getClassName());
	}
}

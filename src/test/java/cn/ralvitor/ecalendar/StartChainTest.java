package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** The start chain: splash, guide on a first run, the calendar after it. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Before
	public void startServer() {
		AppHost.startServer();
		// signed out, as on a new install, whoever an earlier test left signed in
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).setUid("");
	}

	private static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void firstRunShowsGuideWhoseLastButtonStartsCalendar() throws Exception {
		Activity loading = AppHost.start(LoadingActivity.class, launcher());
		Intent toGuide = AppHost.nextStarted(loading);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		Activity guide = AppHost.follow(toGuide);
		AppHost.idle(500);
		// the user swipes left page by page to the last page, the one that shows the button
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.pager);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			swipe(pager, 0.8f, 0.2f);
			assertEquals(page, pager.getCurrentItem());
		}
		View button = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.bt_guide_action);
			if (b != null && b.isShown())
				button = b;
		}
		assertNotNull(button);
		AppHost.tap(button);
		Intent toCalendar = AppHost.nextStarted(guide);
		assertEquals(ECalendar.class.getName(), toCalendar.getComponent().getClassName());
		EcalendarPrefs prefs = EcalendarPrefs.create(guide);
		assertTrue(!prefs.isFirstStart4GuideAct());
	}

	/**
	 * Swipes a pager by finger across its middle, from and to fractions of its width, and lets it
	 * settle frame by frame, as the screen draws.
	 */
	public static void swipe(View pager, float from, float to) {
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float y = at[1] + pager.getHeight() / 2f;
		AppHost.drag(pager, at[0] + pager.getWidth() * from, y, at[0] + pager.getWidth() * to, y);
		settle(pager);
	}

	/** Draws v's window frame by frame for a second, as the screen does, so its scrolls run to their end. */
	public static void settle(View v) {
		View screen = v.getRootView();
		Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			screen.draw(new Canvas(frame));
			AppHost.idle(50);
		}
	}

	@Test
	public void laterRunHandsOnFromSplashToCalendarAndCountsLaunches() throws Exception {
		EcalendarPrefs prefs = EcalendarPrefs.create(RuntimeEnvironment.getApplication());
		prefs.setFirstStart4GuideAct(false);
		prefs.setV3FirstIn(false);
		prefs.setCurVersionCode(99);
		prefs.setStartCount(7);
		Activity loading = AppHost.start(LoadingActivity.class, launcher());
		AppHost.idle(1500);
		Intent next = AppHost.nextStarted(loading);
		assertEquals(ECalendar.class.getName(), next.getComponent().getClassName());
		// a new versionCode restarts the launch count
		assertEquals(1, prefs.getStartCount());
		assertEquals(1, prefs.getCurVersionCode());
		AppHost.start(LoadingActivity.class, launcher());
		AppHost.idle(1000);
		assertEquals(2, prefs.getStartCount());
	}
}

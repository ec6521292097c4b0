package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** The start chain: splash, guide on a first run, the calendar after it. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Before
	public void startServer() {
		AppHost.startServer();
		// signed out, as on a new install, whoever an earlier test left signed in
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).setToken("");
	}

	private static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
	}

	@Test
	public void firstRunShowsGuideWhoseLastButtonStartsCalendar() throws Exception {
		Activity loading = AppHost.start(LoadingActivity.class, launcher());
		Intent toGuide = AppHost.nextStarted(loading);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		Activity guide = AppHost.follow(toGuide);
		AppHost.idle(500);
		// the user swipes to the last page, the one that shows the button
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppHost.idle(300);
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

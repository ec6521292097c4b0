package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatConversationFragment;

/** The main screen: its four bottom tabs, the publish button and back-twice-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void startServer() {
		AppHost.startServer();
		// the account singleton outlives a test
		UserSettings.getInstance(RuntimeEnvironment.getApplication()).setUid("");
	}

	static ECalendar startHome() {
		return AppHost.start(ECalendar.class, new Intent(RuntimeEnvironment.getApplication(), ECalendar.class));
	}

	private static Fragment shown(ECalendar home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.ll_content);
	}

	private static void click(ECalendar home, int id) {
		AppHost.tap(home.findViewById(id));
		AppHost.idle(300);
	}

	@Test
	public void tabsSwitchAndSignedOutUserIsAskedToLogIn() throws Exception {
		ECalendar home = startHome();
		assertTrue(shown(home) instanceof TabPagerFragment);
		click(home, R.id.rl_baoxiang);
		assertTrue(shown(home) instanceof CalendarHomeFragment);
		click(home, R.id.tab_cn_ralvitor_ecalendar_tab_wode);
		assertTrue(shown(home) instanceof UserCenterFragment);

		// signed out: messages and publish open the login screen, the tab stays
		click(home, R.id.tab_cn_ralvitor_ecalendar_tab_message);
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
		assertTrue(shown(home) instanceof UserCenterFragment);
		click(home, R.id.rl_bottom);
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());

		SignIn.newAccount("13900000101");
		click(home, R.id.tab_cn_ralvitor_ecalendar_tab_message);
		assertTrue(shown(home) instanceof ChatConversationFragment);
		click(home, R.id.tab_cn_ralvitor_ecalendar_tab_meili);
		assertTrue(shown(home) instanceof TabPagerFragment);
	}

	@Test
	public void backTwiceExits() {
		ECalendar home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// from another tab back returns to the community tab
		click(home, R.id.rl_baoxiang);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AppHost.idle(300);
		assertTrue(shown(home) instanceof TabPagerFragment);
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(home.getString(R.string.again_press_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}

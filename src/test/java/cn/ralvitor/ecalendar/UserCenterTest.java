package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.settings.MyAccountActivity;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/** The "wode" tab: the signed-in user's profile from the server, pull to refresh, its rows. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
		// the account singleton outlives a test
		UserSettings.getInstance(ctx).setUid("");
		// as Android does on bindService: the sync service's own binder
		SynService sync = Robolectric.buildService(SynService.class).create().get();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(ctx, SynService.class), sync.onBind(null));
	}

	private static UserCenterFragment openUserCenter(ECalendar home) {
		AppHost.tap(home.findViewById(R.id.tab_cn_ralvitor_ecalendar_tab_wode));
		AppHost.idle(300);
		return (UserCenterFragment) home.getSupportFragmentManager().findFragmentById(R.id.ll_content);
	}

	private static String nick(ECalendar home) {
		return ((TextView) home.findViewById(R.id.tv_nick)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void showsServerProfileAndPullRefreshesIt() {
		SignIn.newAccount("13900000201");
		UserSettings user = UserSettings.getInstance(ctx);
		ECalendar home = HomeScreenTest.startHome();
		UserCenterFragment center = openUserCenter(home);
		DashboardTest.until(() -> nick(home).equals("用户" + user.getUid()));

		// the profile changes on the server (as from another phone)
		String base = "http://127.0.0.1:" + Integer.getInteger("ecalendar.server.port", 18089);
		UserAccountBean account = new UserAccountBean();
		account.user_nick = "小美";
		account.user_logo = base + "/stickers/heart.png";
		boolean[] saved = new boolean[1];
		LoginUtils.getInstance(ctx).uploadUserInfoToServer(account, new LoginUtils.CSCallback() {
			public void onSuccess() {
				saved[0] = true;
			}

			public void onErr(String err) {
			}
		});
		assertTrue(saved[0]);
		Map<String, String> cover = new LinkedHashMap<>();
		cover.put("uid", user.getUid());
		cover.put("auth_token", user.getSecret());
		cover.put("cover", base + "/stickers/star.png");
		ApiClient.getInstance(ctx).requestApi(UrlConstants.myInfoUrl, cover);

		AppHost.pullDown(center.refreshScrollView);
		DashboardTest.until(() -> nick(home).equals("小美") && center.avatarBitmap != null);
		assertEquals(base + "/stickers/star.png", center.coverUrl);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void rowsOpenTheirScreensAndSignedOutUserIsSentToLogin() {
		ECalendar home = HomeScreenTest.startHome();
		UserCenterFragment center = openUserCenter(home);
		assertEquals(home.getString(R.string.user_center_login), nick(home));
		AppHost.tap(home.findViewById(R.id.ll_my_account));
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
		AppHost.pullDown(center.refreshScrollView);
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
		AppHost.tap(home.findViewById(R.id.ll_settings));
		assertEquals(SettingsActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());

		SignIn.newAccount("13900000202");
		AppHost.tap(home.findViewById(R.id.ll_my_account));
		assertEquals(MyAccountActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
	}
}

package cn.ralvitor.ecalendar.settings;

import static cn.ralvitor.ecalendar.sync.TestAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

/** My account: profile, phone, SNS bindings, credits, level and logout, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private String phone;

	@Before
	public void signIn() {
		AppHost.startServer();
		phone = TestAccount.register(true);
	}

	private <T extends Activity> T open(Class<T> cls) {
		return AppHost.start(cls, new Intent(ctx, cls));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity a, String text) {
		return AppHost.texts(a.getWindow().getDecorView()).contains(text);
	}

	/** Whether a text of the screen is shown, with a size, inside its window. */
	private static boolean onScreen(Activity a, String text) {
		for (TextView t : cn.ralvitor.ecalendar.tools.Records.all(a.getWindow().getDecorView(), TextView.class))
			if (text.equals(t.getText().toString()) && t.isShown() && t.getGlobalVisibleRect(new android.graphics.Rect()))
				return true;
		return false;
	}

	private JSONObject serverProfile() throws Exception {
		return new JSONObject(new UserApi(ctx).fetchUserInfo()).getJSONObject("data").getJSONObject("user_info");
	}

	@Test
	public void myAccountShowsPhoneAndOpensItsPages() throws Exception {
		MyAccountActivity account = open(MyAccountActivity.class);
		assertEquals(phone, text(account, R.id.text_phone));
		// a new account has no picture, birthday or city yet: its profile is still to be completed
		until(() -> account.getString(R.string.task1).equals(text(account, R.id.nike_text)));
		AppHost.tap(account.findViewById(R.id.daily_credits_layout));
		assertEquals(MyDailyCredits.class.getName(), AppHost.nextStarted(account).getComponent().getClassName());
		AppHost.tap(account.findViewById(R.id.user_info_layout));
		assertEquals(UserInfoSettingsActivity.class.getName(), AppHost.nextStarted(account).getComponent().getClassName());
		AppHost.tap(account.findViewById(R.id.login_layout));
		assertEquals(BindSNSActivity.class.getName(), AppHost.nextStarted(account).getComponent().getClassName());
	}

	@Test
	public void profileNickAndCityAreSavedToTheServer() throws Exception {
		UserInfoSettingsActivity info = open(UserInfoSettingsActivity.class);
		AppHost.tap(info.findViewById(R.id.rl_nick));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText nick = (EditText) dialog.findViewById(R.id.et_content);
		// more than 12 characters is refused and the dialog stays
		nick.setText("一二三四五六七八九十一二三");
		AppHost.tap(dialog.findViewById(R.id.btn_ok));
		assertTrue(dialog.isShowing());
		assertEquals(info.getString(R.string.nametooldlong), ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
		nick.setText("小芳");
		AppHost.tap(dialog.findViewById(R.id.btn_ok));
		until(() -> "小芳".equals(AccountInfoPrefs.getInstance(ctx).getUserNick()));
		assertEquals("小芳", serverProfile().getString("nick"));

		AppHost.tap(info.findViewById(R.id.rl_address));
		Intent pick = AppHost.nextStarted(info);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityname", "杭州"));
		until(() -> "杭州".equals(AccountInfoPrefs.getInstance(ctx).getUserAddress()));
		assertEquals("杭州", serverProfile().getString("city"));
	}

	@Test
	public void weiboIsBoundThroughItsSignInAndUnbound() throws Exception {
		BindSNSActivity sns = open(BindSNSActivity.class);
		assertEquals(sns.getString(R.string.label_sns_unbind), text(sns, R.id.tv_bsns_sina_status));
		AppHost.tap(sns.findViewById(R.id.linearlayout_bsns_sina));
		Intent oauth = AppHost.nextStarted(sns);
		assertEquals(OauthManagerActivity.class.getName(), oauth.getComponent().getClassName());
		assertEquals(1, oauth.getIntExtra("oauthType", 0));
		shadowOf(sns).receiveResult(oauth, Activity.RESULT_OK, null);
		AppHost.idle(100);
		assertEquals(sns.getString(R.string.label_sns_bind), text(sns, R.id.tv_bsns_sina_status));
		AppHost.tap(sns.findViewById(R.id.linearlayout_bsns_sina));
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AppHost.idle(100);
		assertEquals(sns.getString(R.string.label_sns_unbind), text(sns, R.id.tv_bsns_sina_status));
	}

	@Test
	public void creditsOfTodayAndTheirRecordAreListed() throws Exception {
		MyDailyCredits credits = open(MyDailyCredits.class);
		until(() -> shows(credits, "发帖"));
		assertEquals(String.format(credits.getString(R.string.cent_max), 2), text(credits, R.id.txt_h_credit1));
		// 发帖 (none of today's 3 yet) shows how far it is as a bar, not a spinner
		ProgressBar bar = (ProgressBar) AppHost.showItem((ListView) credits.findViewById(R.id.listView), 1).findViewById(R.id.progressBar);
		assertTrue(bar.isShown() && !bar.isIndeterminate());
		// the title bar (关闭, 帮助) stands above the list, not under it at the screen's foot
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(credits.findViewById(R.id.iv_help), credits.findViewById(R.id.listView)));
		AppHost.tap(credits.findViewById(R.id.iv_help));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.tap(menu.getContentView().findViewById(R.id.popup_option_1));
		Activity record = AppHost.follow(AppHost.nextStarted(credits));
		assertEquals(MyCentRecordActivity.class, record.getClass());
		// signing in earned the daily login credits
		until(() -> shows(record, "登录"));
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(record.findViewById(R.id.button_right), record.findViewById(R.id.listview_content)));
	}

	@Test
	public void levelPageIsLoadedWithTheServersLevel() throws Exception {
		MyLevelWebViewActivity level = open(MyLevelWebViewActivity.class);
		WebView web = (WebView) level.findViewById(R.id.webView);
		until(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://static.calendar.example/apps/pages/level/mylevel.html?user_level=1&"));
		assertTrue(url, url.endsWith("&count=2"));
	}

	@Test
	public void logoutClearsTheAccountAndOpensLogin() throws Exception {
		MyAccountActivity account = open(MyAccountActivity.class);
		assertEquals("退出登录", text(account, R.id.button_upgrade));
		AppHost.tap(account.findViewById(R.id.button_upgrade));
		AppHost.idle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出登录", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().endsWith("确定退出当前账号吗？"));
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		AppHost.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		until(account::isFinishing);
		assertEquals(RegistAndLoginActivity.class.getName(), AppHost.nextStarted(account).getComponent().getClassName());
		assertEquals("", UserSettings.getInstance(ctx).getUid());
		assertEquals("", AccountInfoPrefs.getInstance(ctx).getUserPhone());
		// signed out, the credits record's load fails, and the screen says so
		MyCentRecordActivity record = open(MyCentRecordActivity.class);
		until(() -> onScreen(record, record.getString(R.string.load_failed)));
	}
}

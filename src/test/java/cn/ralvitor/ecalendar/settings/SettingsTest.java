package cn.ralvitor.ecalendar.settings;

import static cn.ralvitor.ecalendar.sync.TestAccount.toasted;
import static cn.ralvitor.ecalendar.sync.TestAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.NotifySettings;
import cn.ralvitor.ecalendar.common.ZipUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.net.WeatherLoader;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.service.NotificationService;
import cn.ralvitor.ecalendar.sync.PhoneRegistActivity;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.lock.UnlockGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.widget.NewWidget_Month;

/** The settings screen and its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppHost.startServer();
	}

	private <T extends Activity> T open(Class<T> cls) {
		return AppHost.start(cls, new Intent(ctx, cls));
	}

	private static String started(Activity a) {
		return AppHost.nextStarted(a).getComponent().getClassName();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static void confirm() {
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AppHost.idle(100);
	}

	private static boolean shows(Activity a, String text) {
		return AppHost.texts(a.getWindow().getDecorView()).contains(text);
	}

	@Test
	public void settingsRowsOpenTheirPages() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class);
		AppHost.tap(settings.findViewById(R.id.rl_messagesetting));
		assertEquals(MessageSettingActivity.class.getName(), started(settings));
		AppHost.tap(settings.findViewById(R.id.layout_common_settings));
		assertEquals(CommonSettingsActivity.class.getName(), started(settings));
		AppHost.tap(settings.findViewById(R.id.view_feedback));
		assertEquals(FeedBackActivity.class.getName(), started(settings));
		AppHost.tap(settings.findViewById(R.id.layout_password));
		assertEquals(UnlockGesturePasswordActivity.class.getName(), started(settings));
	}

	@Test
	public void lockTurnOnDialogAsksToTurnItOn() throws Exception {
		AppSettings.getInstance(ctx).setGestureLockEnabled(false);
		SettingsActivity settings = open(SettingsActivity.class);
		AppHost.tap(settings.findViewById(R.id.layout_lock));
		assertEquals("确定开启密码锁吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertTrue(AppSettings.getInstance(ctx).isGestureLockEnabled() && checked(settings, R.id.checkbox_lock));
	}

	@Test
	public void versionCheckOffersANewerVersionOnly() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class);
		AppHost.tap(settings.findViewById(R.id.layout_cache));
		// the check's spinner is an AlertDialog too: wait for the answer that replaces it
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals(settings.getString(R.string.install_latest),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		System.setProperty("ecalendar.server.versionCode", "99");
		System.setProperty("ecalendar.server.versionName", "9.9");
		try {
			AppHost.tap(settings.findViewById(R.id.layout_cache));
			until(() -> ShadowDialog.getLatestDialog() instanceof cn.ralvitor.ecalendar.common.CustomDialog);
			assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("9.9"));
		} finally {
			System.clearProperty("ecalendar.server.versionCode");
			System.clearProperty("ecalendar.server.versionName");
		}
	}

	@Test
	public void clearCacheAfterConfirmingDeletesCachedFiles() throws Exception {
		File cached = new File(CachePaths.threadDir, "t.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		SettingsActivity settings = open(SettingsActivity.class);
		AppHost.tap(settings.findViewById(R.id.layout_privace));
		confirm();
		until(() -> toasted(settings.getString(R.string.clear_cache_suc)));
		assertFalse(cached.exists());
	}

	@Test
	public void commonSettingsStoreEachSwitchUnderItsOwnKey() throws Exception {
		AppSettings prefs = AppSettings.getInstance(ctx);
		prefs.setNightMode(false);
		prefs.setAutoLocation(false);
		prefs.setNotifyState(1);
		EcalendarPrefs.create(ctx).setSimpleMode(false);
		CommonSettingsActivity common = open(CommonSettingsActivity.class);

		AppHost.tap(common.findViewById(R.id.linearlayout_set_notify));
		assertEquals(0, prefs.getNotifyState());
		// night mode goes on at once and off after a confirmation
		AppHost.tap(common.findViewById(R.id.linearlayout_night));
		assertTrue(prefs.isNightMode() && checked(common, R.id.checkbox_night));
		AppHost.tap(common.findViewById(R.id.linearlayout_night));
		confirm();
		assertFalse(prefs.isNightMode() || checked(common, R.id.checkbox_night));
		// auto location goes on after a confirmation, off at once
		AppHost.tap(common.findViewById(R.id.linearlayout_auto_location));
		confirm();
		assertTrue(prefs.isAutoLocation() && checked(common, R.id.checkbox_auto_location));
		AppHost.tap(common.findViewById(R.id.linearlayout_auto_location));
		assertFalse(prefs.isAutoLocation());
		// simple mode goes on at once and off after a confirmation
		AppHost.tap(common.findViewById(R.id.linearlayout_simple_mode));
		assertTrue(EcalendarPrefs.create(ctx).isSimpleMode());
		AppHost.tap(common.findViewById(R.id.linearlayout_simple_mode));
		confirm();
		assertFalse(EcalendarPrefs.create(ctx).isSimpleMode() || checked(common, R.id.checkbox_simple_mode));
		assertEquals(0, prefs.getNotifyState());

		AppHost.tap(common.findViewById(R.id.linearlayout_weather_notify));
		assertEquals(WeatherNotificationSettingActivity.class.getName(), started(common));
	}

	/** The service asks for a location when it starts only while the auto-location switch is on. */
	@Test
	public void autoLocationSwitchDecidesWhetherTheServiceLocates() throws Exception {
		// the city table, as the first start unpacks it; the location stand-in reports this fix
		ZipUtils.unzip(ctx.getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
		System.setProperty("ecalendar.location", "39.96,116.30,北京市,海淀区");
		try {
			AppSettings.getInstance(ctx).setAutoLocation(false);
			CommonSettingsActivity common = open(CommonSettingsActivity.class);
			AppHost.tap(common.findViewById(R.id.linearlayout_auto_location));
			confirm();
			assertTrue(startedServiceLocates());
			AppHost.tap(common.findViewById(R.id.linearlayout_auto_location));
			assertFalse(startedServiceLocates());
		} finally {
			System.clearProperty("ecalendar.location");
		}
	}

	private boolean startedServiceLocates() {
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		Robolectric.buildService(MyService.class).create();
		AppHost.idle(500);
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED".equals(sent.getAction()))
				return true;
		return false;
	}

	/**
	 * Each row and button of the account and settings screens can be seen and has its own word, on a
	 * phone's screen (the settings screen does not scroll).
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void accountAndSettingsRowsHaveAHeightAndAWord() throws Exception {
		TestAccount.register(true);
		readable(open(MyAccountActivity.class), R.id.user_info_layout, R.id.login_layout, R.id.daily_credits_layout,
				R.id.layout_credits, R.id.layout_phone, R.id.button_upgrade, R.id.button_back);
		readable(open(BindSNSActivity.class), R.id.linearlayout_bsns_sina, R.id.linearlayout_bsns_qq,
				R.id.linearlayout_bsns_wechat, R.id.linearlayout_bsns_other, R.id.imageview_bsns_back);
		readable(open(CommonSettingsActivity.class), R.id.linearlayout_set_ring, R.id.linearlayout_set_notify,
				R.id.linearlayout_night, R.id.linearlayout_weather_notify, R.id.linearlayout_auto_location,
				R.id.linearlayout_simple_mode, R.id.imageview_usercenter_back);
		readable(open(PhoneRegistActivity.class), R.id.send_code_btn, R.id.agreement_content, R.id.reg_back_btn);
		readable(open(SettingsActivity.class), R.id.layout_password, R.id.layout_cache, R.id.layout_lock,
				R.id.rl_messagesetting, R.id.layout_common_settings, R.id.layout_privace, R.id.view_feedback,
				R.id.view_about, R.id.tv_agreement, R.id.btn_logout, R.id.btn_back);
		// 返回 heads each screen, above its first row
		SettingsActivity settings = open(SettingsActivity.class);
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(settings.findViewById(R.id.btn_back), settings.findViewById(R.id.layout_password)));
		CommonSettingsActivity common = open(CommonSettingsActivity.class);
		assertTrue(cn.ralvitor.ecalendar.tools.Records.above(common.findViewById(R.id.imageview_usercenter_back), common.findViewById(R.id.linearlayout_set_ring)));
	}

	private static void readable(Activity a, int... ids) {
		Set<String> words = new HashSet<>();
		for (int id : ids) {
			View row = a.findViewById(id);
			String name = a.getResources().getResourceEntryName(id);
			List<String> texts = AppHost.texts(row);
			assertTrue(name + " is 0 px high", row.getHeight() > 0);
			assertFalse(name + " has no word", texts.isEmpty());
			assertTrue(name + " reads like another row: " + texts.get(0), words.add(texts.get(0)));
		}
	}

	/** The system's ringtones, as the media store lists them. */
	public static class Ringtones extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data", "title", "_size"});
			if (uri.toString().contains("/internal/"))
				c.addRow(new Object[] {path, "叮咚", 2048});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void ringChosenFromSystemRingsIsKeptForReminders() throws Exception {
		File ring = new File(ctx.getFilesDir(), "dingdong.ogg");
		assertTrue(ring.createNewFile() || ring.exists());
		Ringtones.path = ring.getAbsolutePath();
		Robolectric.setupContentProvider(Ringtones.class, MediaStore.AUTHORITY);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Ringtones.path), new ShadowMediaPlayer.MediaInfo(1000, 0));

		RemindSettingActivity remind = open(RemindSettingActivity.class);
		AppHost.tap(remind.findViewById(R.id.layout_ringtone));
		Intent choose = AppHost.nextStarted(remind);
		NewChooseRingActivity chooser = (NewChooseRingActivity) AppHost.follow(choose);
		until(() -> shows(chooser, "叮咚"));
		ListView list = (ListView) chooser.findViewById(R.id.newList1);
		AppHost.tapItem(list, 1);
		AppHost.tap(chooser.findViewById(R.id.btn_confirm));
		assertTrue(chooser.isFinishing());
		shadowOf(remind).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(Ringtones.path, AppSettings.getInstance(ctx).getRingtonePath());
		assertEquals("叮咚", ((TextView) remind.findViewById(R.id.ringtoneName)).getText().toString());

		boolean ringOn = AppSettings.getInstance(ctx).isShowTips();
		AppHost.tap(remind.findViewById(R.id.layout_ring));
		assertEquals(!ringOn, AppSettings.getInstance(ctx).isShowTips());
		assertEquals(!ringOn, checked(remind, R.id.cb_ring));
	}

	/** Each row of the status-bar style picker, tapped by finger, saves the text colour its word names. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void statusBarStyleRowsSaveTheColourTheirWordNames() throws Exception {
		AppSettings settings = AppSettings.getInstance(ctx);
		settings.setCityInfo("北京", "101010100");
		settings.setWeatherNotificationEnabled(true);
		WeatherLoader.refreshWeather(ctx, "北京", "101010100", true);
		WeatherNotificationSettingActivity page = open(WeatherNotificationSettingActivity.class);
		chooseStyle(page, "黑色文字");
		assertEquals(1, settings.getStatusBarStyle());
		assertEquals("黑色", ((TextView) page.findViewById(R.id.weather_status)).getText().toString());
		assertEquals(Color.BLACK, weatherTextColor());
		chooseStyle(page, "白色文字");
		assertEquals(0, settings.getStatusBarStyle());
		assertEquals(Color.WHITE, weatherTextColor());
	}

	private static void chooseStyle(WeatherNotificationSettingActivity page, String word) throws Exception {
		AppHost.tap(page.findViewById(R.id.statusbar_row));
		Intent pick = AppHost.nextStarted(page);
		Activity picker = AppHost.follow(pick);
		ListView list = (ListView) picker.findViewById(R.id.listview_list_content);
		int row = 0;
		while (!word.equals(list.getAdapter().getItem(row)))
			row++;
		AppHost.tapItem(list, row);
		assertTrue(picker.isFinishing());
		shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The text colour of the ongoing weather notification, posted afresh. */
	private int weatherTextColor() {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Robolectric.buildService(NotificationService.class, new Intent(ctx, NotificationService.class)).create().startCommand(0, 1);
		until(() -> shadowOf(nm).getNotification(1) != null);
		View shown = shadowOf(nm).getNotification(1).contentView.apply(ctx, new FrameLayout(ctx));
		return ((TextView) shown.findViewById(R.id.notification_weather_city)).getCurrentTextColor();
	}

	@Test
	public void messageSettingsTurnNotificationsOffAfterConfirming() throws Exception {
		NotifySettings notify = NotifySettings.getInstance(ctx);
		notify.setNotifyEnabled(true);
		MessageSettingActivity messages = open(MessageSettingActivity.class);
		boolean ring = notify.isRingEnabled();
		AppHost.tap(messages.findViewById(R.id.layout_ring));
		assertEquals(!ring, notify.isRingEnabled());
		AppHost.tap(messages.findViewById(R.id.layout_short_msg));
		confirm();
		assertFalse(notify.isNotifyEnabled());
		assertEquals(View.GONE, messages.findViewById(R.id.layout_ring).getVisibility());
		// reopened, the ticked box's word says messages are off
		CheckBox off = (CheckBox) open(MessageSettingActivity.class).findViewById(R.id.check_short_msg);
		assertTrue(off.isChecked());
		assertEquals("消息免打扰", off.getText().toString());
		AppHost.tap(messages.findViewById(R.id.layout_black_list));
		assertTrue(started(messages).endsWith(".BlackContactsActivity"));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> feedbackReceived() throws Exception {
		Field f = Class.forName("server.Accounts").getDeclaredField("FEEDBACK");
		f.setAccessible(true);
		return (List<Map<String, Object>>) f.get(null);
	}

	@Test
	public void feedbackIsSentToTheServerAndAnEmptyOneRefused() throws Exception {
		int before = feedbackReceived().size();
		FeedBackActivity feedback = open(FeedBackActivity.class);
		EditText input = (EditText) feedback.findViewById(R.id.edittext_feedback_title);
		AppHost.tap(feedback.findViewById(R.id.feedback_submit));
		assertNotNull(input.getError());
		assertEquals(before, feedbackReceived().size());
		input.setText("提醒铃声太小了");
		AppHost.tap(feedback.findViewById(R.id.feedback_submit));
		until(feedback::isFinishing);
		List<Map<String, Object>> got = feedbackReceived();
		assertEquals("提醒铃声太小了", got.get(got.size() - 1).get("content"));
	}

	@Test
	public void feedbackTheServerNeverGotIsNotToldAsSent() throws Exception {
		FeedBackActivity feedback = open(FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.edittext_feedback_title)).setText("提醒铃声太小了");
		server.StubServer.stop();
		try {
			AppHost.tap(feedback.findViewById(R.id.feedback_submit));
			until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FeedBackSubmitThread));
			AppHost.idle(100);
		} finally {
			AppHost.startServer();
		}
		assertTrue(toasted(feedback.getString(R.string.send_fail)));
		assertFalse(feedback.isFinishing());
	}

	/** The phone's contacts: one with a birthday. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (selection.contains("contact_event"))
				c.addRow(new Object[] {"1990-05-21", "王芳", 0, 7});
			else if (selection.contains("'7'"))
				c.addRow(new Object[] {"13900001111"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void birthdaysAreImportedFromContacts() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CalendarDatabase.getInstance(ctx).getDatabase().delete("ecalendarTableData", null, null);
		ImportBirthdayActivity importer = open(ImportBirthdayActivity.class);
		until(() -> shows(importer, "王芳"));
		// nothing selected: nothing imported
		AppHost.tap(importer.findViewById(R.id.imageview_usercenter_back));
		until(() -> toasted(importer.getString(R.string.import_error)));
		AppHost.tap(importer.findViewById(R.id.button_select_all));
		AppHost.tap(importer.findViewById(R.id.imageview_usercenter_back));
		until(importer::isFinishing);
		try (Cursor c = CalendarDatabase.getInstance(ctx).getDatabase().query("ecalendarTableData",
				new String[] {"title", "lineType", "sub_catid", "syear", "smonth", "sdate"}, null, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("王芳 2 1003 1990 5 21", c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " "
					+ c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void periodLengthIsStoredAndSentToTheServer() throws Exception {
		TestAccount.register(true);
		MCActivity mc = open(MCActivity.class);
		AppHost.tap(mc.findViewById(R.id.start_year));
		Dialog wheel = ShadowDialog.getLatestDialog();
		// the wheel lists 2 to 14 days
		cn.ralvitor.ecalendar.tools.notice.NoticeTest.spin((WheelView) wheel.findViewById(R.id.wheel_hour_dialog), 4);
		AppHost.tap(wheel.findViewById(R.id.btn_dialog_buttomRight));
		assertEquals(6, AppSettings.getInstance(ctx).getPeriodDays());
		UserApi api = new UserApi(ctx);
		until(() -> {
			try {
				return new JSONObject(api.getMenstrualInfo()).getJSONObject("data").optInt("average_days_of_menstruation") == 6;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void appsAndGamesShowNothingWithoutAds() throws Exception {
		AppsAndGameActivity apps = open(AppsAndGameActivity.class);
		AppHost.idle(1000);
		assertTrue(shows(apps, apps.getString(R.string.apps_games_title)));
		// the ad stand-in lists no apps or games: nothing is parsed or cached
		assertEquals(null, apps.jsonData);
		assertFalse(apps.isFinishing());
	}

	@Test
	public void widgetConfigureScreensReturnTheWidgetAndAskItToRedraw() throws Exception {
		Object[][] screens = {{ConfigureDayActivity.class, "cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE"},
				{ConfigureMonthActivity.class, "cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE"},
				{ConfigureWeatherActivity.class, "cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE"}};
		// the launcher has placed widget 7
		shadowOf(AppWidgetManager.getInstance(ctx)).bindAppWidgetId(7, new ComponentName(ctx, NewWidget_Month.class));
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			Activity configure = AppHost.start(cls, new Intent(ctx, cls).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
			if (!configure.isFinishing())
				AppHost.tap(configure.findViewById(R.id.option_two_layout));
			assertTrue(configure.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
			assertEquals(7, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			Intent redraw = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
			assertEquals(screen[1], redraw.getAction());
			assertTrue(cls.getSimpleName(), shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(redraw));
		}
	}
}

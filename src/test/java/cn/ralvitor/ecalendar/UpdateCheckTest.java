package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.CustomDialog;
import cn.ralvitor.ecalendar.download.DownloadMarketService;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.ui.UpdatePreferences;

/** The version check against the server at the main screen's start, its dialog and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final UpdatePreferences prefs = UpdatePreferences.getInstance(app);

	@Before
	public void startServer() {
		AppHost.startServer();
		// the preferences singleton outlives a test: a check is due
		prefs.setNeedCheckUpdate(true);
	}

	@After
	public void noNewVersion() {
		System.clearProperty("ecalendar.server.versionCode");
		System.clearProperty("ecalendar.server.versionDesc");
		System.clearProperty("ecalendar.server.versionUrl");
	}

	private static boolean offered() {
		return ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	private static CustomDialog awaitDialog() {
		DashboardTest.until(UpdateCheckTest::offered);
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newVersionIsOfferedAndItsApkDownloadedAndInstalled() throws Exception {
		File apk = File.createTempFile("meili", ".apk");
		Files.write(apk.toPath(), new byte[70000]);
		String url = new JSONObject(ApiClient.getInstance(app).uploadFile(apk.getPath(), null)).getString("url");
		System.setProperty("ecalendar.server.versionCode", "100");
		System.setProperty("ecalendar.server.versionDesc", "修复若干问题");
		System.setProperty("ecalendar.server.versionUrl", url);

		HomeScreenTest.startHome();
		CustomDialog dialog = awaitDialog();
		assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		AppHost.tap(dialog.updateButton);
		assertFalse(dialog.isShowing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadMarketService.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(DownloadMarketService.class, service).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		DashboardTest.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(70000, new File(install[0].getData().getPath()).length());
	}

	@Test
	public void ignoredVersionIsNotOfferedAgainAndChecksWaitSixHours() {
		System.setProperty("ecalendar.server.versionCode", "40");
		HomeScreenTest.startHome();
		AppHost.tap(awaitDialog().ignoreButton);
		assertEquals(40, prefs.getDoNotNoticeVersionCode());

		// the pending check runs again and finds nothing newer than the ignored version
		HomeScreenTest.startHome();
		DashboardTest.until(() -> !prefs.isNeedCheckUpdate());
		assertFalse(offered());

		// a newer version within six hours of the last check waits
		System.setProperty("ecalendar.server.versionCode", "41");
		long checked = prefs.getUpdateTime();
		HomeScreenTest.startHome();
		AppHost.idle(1000);
		assertEquals(checked, prefs.getUpdateTime());
		assertFalse(offered());
	}

	/** The check cleans the caches only when the card runs short of room. */
	@Test
	public void checkKeepsCachedFilesWhileTheCardHasRoom() throws Exception {
		File cached = new File(CachePaths.threadDir, "t.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		// 200 MB free of 400 MB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		HomeScreenTest.startHome();
		DashboardTest.until(() -> !prefs.isNeedCheckUpdate());
		assertTrue(cached.exists());
	}
}

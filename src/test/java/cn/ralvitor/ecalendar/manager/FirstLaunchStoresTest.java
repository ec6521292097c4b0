package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.LoadingActivity;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.sync.UserSettings;

/** The first launch opens the stores: version history on external storage, bundled holidays, history cache. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchStoresTest {

	@Test
	public void firstLaunchRecordsVersionAndImportsHolidays() throws Exception {
		// a phone with its SD card mounted, offline on its first launch
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// as on a new install (the app's database handles are statics and outlive earlier tests)
		File settingsDb = new File(CachePaths.rootDir + "ECSettingsV2.db");
		settingsDb.delete();
		HolidayDatabaseManager.getInstance(app).deleteHolidays();
		HolidayDatabaseManager.getInstance(app).saveUpdateInfo("update", "0");
		HistoryCacheManager.getInstance(app).deleteCache("OfflineStatsUGC");
		UserSettings.getInstance(app).setUid(""); // signed out: nobody to sign in again at launch
		long launched = System.currentTimeMillis();
		AppHost.start(LoadingActivity.class, new Intent(app, LoadingActivity.class));
		String version = null;
		for (int i = 0; i < 100 && version == null; i++) {
			AppHost.idle(100);
			if (!settingsDb.exists())
				continue;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(settingsDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor c = db.rawQuery("select version_name from use_history", null)) {
				if (c.moveToFirst())
					version = c.getString(0);
			} catch (SQLiteException stillCreating) {
			}
			db.close();
		}
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, version);
		// 2025 National Day: Oct 1 is a holiday (0), Sunday Sep 28 a make-up workday (1), Oct 9 plain (-1)
		for (int i = 0; i < 50 && HolidayManager.queryHoliday(app, 2025, 10, 1, "cn") != 0; i++)
			AppHost.idle(100);
		assertEquals(0, HolidayManager.queryHoliday(app, 2025, 10, 1, "cn"));
		assertEquals(1, HolidayManager.queryHoliday(app, 2025, 9, 28, "cn"));
		assertEquals(-1, HolidayManager.queryHoliday(app, 2025, 10, 9, "cn"));
		// the usage report's time goes to the history cache: the next launch waits 5 minutes
		long reported = 0;
		for (int i = 0; i < 100 && reported == 0; i++) {
			AppHost.idle(100);
			try (Cursor c = HistoryCacheManager.getInstance(app).queryCache("OfflineStatsUGC")) {
				reported = c.moveToFirst() ? c.getLong(3) : 0;
			}
		}
		assertTrue(reported >= launched);
	}
}

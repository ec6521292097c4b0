/*
 * Runs at app start: it shows a one-time manual notification, sizes a splash ad area, and then
 * either sends the user to GuideActivity or takes the main path with default period data, a splash
 * ad and delayed tasks. checkLoginAndNavigate picks between those paths from EcalendarPrefs flags
 * and the stored uid, and needs settings, account, the default arrays and peacockManager, all set
 * in onCreate before it runs. initAppData starts the background work, from launch counting to
 * holiday import, sync, push registration, a startup thread and MyService. loadStatistics moves
 * cached statistics into the application's map, and rescheduleEvents recomputes stored reminder
 * times.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.manager.HolidayManager;
import cn.ralvitor.ecalendar.manager.PushManager;
import cn.ralvitor.ecalendar.manager.UsageStatsManager;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.fenvilix.sdk.PeacockManager;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class LoadingActivity extends Activity {
	private PeacockManager peacockManager;
	private View adView;
	protected ApplicationManager appManager = null;
	private boolean shouldInit = true;
	private UserSettings account = null;
	ProgressDialog progressDialog;
	private String[] defaultsA, defaultsB;
	EcalendarPrefs settings;
	private RelativeLayout adContainer;
	private boolean showAdView = true;
	/**
	 * Message code sent after a delay when no splash ad is shown.
	 */
	private final int enterMessage = 0x03;
	Handler handler = new LoadingHandler(this);

	private void checkLoginAndNavigate() {
		// The guide is shown when login is needed but there is no uid, or when either guide flag
		// is still set; GuideActivity clears these flags when it finishes.
		if ((settings.isNeedLogin() && TextUtils.isEmpty(account.getUid())) || settings.isFirstStart4GuideAct() || settings.isV3FirstIn()) {
			// On that first v3 launch, a logged-in account without a chat id is logged in again on
			// a separate thread while this activity carries on.
			if (settings.isV3FirstIn() && !TextUtils.isEmpty(account.getUid()) && TextUtils.isEmpty(account.getChatId())) {
				AppUtils.log("devuser--->v3 进入重新登录获取环信号");
				relogin();
			}
			initAppData();
			Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
			// Makes the back key in GuideActivity exit the app rather than return here, since this
			// activity finishes right after.
			intent.putExtra("isNeedExitApp", true);
			startActivity(intent);
			finish();

		} else {
			// Unlike GuideActivity.enterCalendar, this seeds period defaults on the first run
			// without checking for existing settings: period days from defaultsA[2], cycle days
			// from defaultsB[4], and the last period 15 days ago.
			if (settings.isFirstRun()) {
				int periodDays = Integer.valueOf(defaultsA[2]);
				int cycleDays = Integer.valueOf(defaultsB[4]);
				Calendar timeCal = Calendar.getInstance();
				timeCal.add(Calendar.DATE, -15);
				int year = timeCal.get(Calendar.YEAR);
				int month = timeCal.get(Calendar.MONTH) + 1;
				int day = timeCal.get(Calendar.DAY_OF_MONTH);
				AppUtils.changePeriodDate(LoadingActivity.this, 0, 0, 0, year, month, day);
				AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
				appSettings.setPeriodSettingsTime(System.currentTimeMillis());
				appSettings.setLastPeriodDate(year + "-" + AppUtils.formatTwoDigits(month) + "-" + AppUtils.formatTwoDigits(day));
				appSettings.setPeriodDays(periodDays);
				appSettings.setCycleDays(cycleDays);
				EcalendarPrefs.create(this).setFirstRun(false);
				
			}
			if (showAdView) {
				adView = peacockManager.getScreenADView(handler);
				// The ad is used only when a view comes back visible; otherwise the ad path is
				// turned off and the timed entry below takes over.
				if (adView != null && adView.getVisibility() == View.VISIBLE) {
					adContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					showAdView = false;
				}
			}

			// without a splash ad, move on after a short delay
			if (!showAdView) {
				// When an ad is in view, no entry timer is scheduled here.
				handler.sendEmptyMessageDelayed(enterMessage, 800);
			}

			LocationHelper.getInstance(getApplicationContext()).requestLocation(appManager.chatHelper);
			// Posted in both cases, 700 ms after this point.
			handler.postDelayed(new LoadingRunnable(this), 700);
		}
	}

	private void initPeacock() {
		// Created once and reused; onCreate calls this before checkLoginAndNavigate, which needs
		// it.
		if (peacockManager == null)
			peacockManager = PeacockManager.getInstance(getApplicationContext(), CachePaths.exitPageDir);
	}

	private void relogin() {
		Thread reloginThread = new ReloginThread(this);
		reloginThread.start();
	}

	final void loadStatistics() {
		Cursor cursor = null;
		try {
			HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(getApplicationContext());
			cursor = cacheManager.queryCache("statistic_thread");
			// Column 2 of the cached row holds a JSON array whose items are bean strings; beans
			// with the same thread_id overwrite earlier ones, so the last one wins.
			if (cursor != null && cursor.moveToFirst()) {
				String json_info = cursor.getString(2);
				JSONArray jsonArray = new JSONArray(json_info);
				if (jsonArray.length() > 0) {
					ApplicationManager manager = (ApplicationManager) getApplication();

					ConcurrentHashMap<Integer, StatisticBean> statistic = manager.getStatisticMap();
					if (statistic == null) {
						statistic = new ConcurrentHashMap<Integer, StatisticBean>();
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						String bean_info = jsonArray.getString(i);
						StatisticBean bean = new StatisticBean();
						bean.stringToBean(bean_info);
						statistic.put(bean.thread_id, bean);
					}
				}
			}
			// The cache entry is deleted whether or not it held data, but an exception earlier
			// skips the delete; the cursor is closed either way.
			cacheManager.deleteCache("statistic_thread");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	final void initAppData() {
		if (shouldInit) {
			try {
				PackageManager pm = getPackageManager();
				int versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
				// A changed version code resets the launch count to 1 and marks a new version;
				// otherwise the count grows by one, for example from 4 to 5.
				if (settings.getCurVersionCode() != versionCode) {
					settings.setCurVersionCode(versionCode);
					settings.setStartCount(1);
					settings.setNewVersion(true);
				} else {
					int startCount = settings.getStartCount();
					settings.setStartCount(startCount + 1);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			new LoadingDataThread(this).start();

			HolidayManager.importBundledHolidays(ApplicationManager.appContext);
			UsageStatsManager.getInstance(getApplicationContext()).startSync();
			HolidayManager.updateHolidaysOnline(ApplicationManager.appContext);

			if (!TextUtils.isEmpty(UserSettings.getInstance(getApplicationContext()).getUid())) {
				// Contact sync runs only for a logged-in user; shutdown lets the queued task
				// finish but accepts no further tasks.
				ExecutorService contactExecutor = Executors.newSingleThreadExecutor();
				contactExecutor.execute(new ContactSyncRunnable(this));
				contactExecutor.shutdown();
			}
			PushManager.getInstance(getApplicationContext()).register();
						
			Thread initThread = new StartupThread(this);
			initThread.start();

			startService(new Intent(this, MyService.class));
		}
	}

	final void rescheduleEvents() {
		CalendarDatabase mdb = CalendarDatabase.getInstance(this);
		// In each row, columns 12 to 16 hold the year, 1-based month, day, hour and minute of the
		// reminder.
		Cursor cursor = mdb.getHealthyWithTitle(6001);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int _id = cursor.getInt(0);
				int year = cursor.getInt(12);
				int month = cursor.getInt(13);
				int day = cursor.getInt(14);
				int hour = cursor.getInt(15);
				int minute = cursor.getInt(16);

				// Calendar.set leaves the seconds and milliseconds of the current time, so the
				// stored remind time carries them.
				Calendar time = Calendar.getInstance();
				time.set(year, month - 1, day, hour, minute);
				long remindTime = time.getTimeInMillis();
				mdb.updateTitleTime(_id + "", "", remindTime);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		shouldInit = true;
		appManager = (ApplicationManager) getApplication();
		defaultsA = getResources().getStringArray(R.array.default_settings_a);
		defaultsB = getResources().getStringArray(R.array.default_settings_b);
		account = UserSettings.getInstance(getApplicationContext());
		settings = EcalendarPrefs.create(getApplicationContext());
		
		// The manual notification is shown only once, on the first launch that finds the flag
		// unset.
		if (!settings.isManualNotified()) {
			AppUtils
					.showNotification(this, R.drawable.user_manual_header, R.string.notification_manual);
			settings.setManualNotified(true);
		}

		// size the ad area by the screen's aspect ratio
		adContainer = (RelativeLayout) findViewById(R.id.fl_ad_container);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
		// Example: 1080x1920 gives 1.78, above 1.7, so the height is 1.4 × 1080 = 1512 px;
		// 720x1200 gives 1.67, so it is 1.3 × 720 = 936 px.
		float radio = 1.0f * dm.heightPixels / dm.widthPixels;
		if (radio > 1.7f) {
			params.height = (int) (1.4f * dm.widthPixels);
		} else {
			params.height = (int) (1.3f * dm.widthPixels);
		}
		adContainer.setLayoutParams(params);

		initPeacock();
		checkLoginAndNavigate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

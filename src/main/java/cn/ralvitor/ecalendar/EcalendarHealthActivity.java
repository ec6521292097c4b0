/*
 * Shows the health calendar: it builds a MydayController view for a selected year, month and day,
 * and keeps that selection in step with the header date picker and the today button. The today
 * button sets the selection directly, and reloadData then either rebuilds the calendar or moves it
 * to the selection and asks the ApplicationManager to refresh those days. The activity registers
 * its scroll callback with the application in onCreate and removes it in onDestroy, and it listens
 * to the accelerometer only between onResume and onPause. A promoted app image records an
 * impression once and a click on every tap.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.IntPairCallback;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.myday.MydayCallback;
import cn.ralvitor.ecalendar.myday.MydayController;
import cn.ralvitor.ecalendar.settings.MCActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.fenvilix.sdk.PeacockManager;

import java.util.Calendar;
import java.util.HashMap;

public class EcalendarHealthActivity extends EFragmentActivity implements View.OnClickListener, RefreshInterface {
	private BaseButton backButton;
	private LinearLayout dateLayout;
	BaseTextView monthText;
	BaseTextView yearText;
	ImageView todayButton;
	private ImageView settingsButton;
	ImageViewCustom adImage;
	private RelativeLayout calendarContainer;

	String title;

	AppsGamesBean appsGame;

	/**
	 * Today's date, captured once in initViews with a 1-based month; it is not read again, so the
	 * today button keeps returning to this day for as long as the activity lives.
	 */
	int currentYear;
	int currentMonth;
	int currentDay;

	/**
	 * The date the calendar shows, with a 1-based month like currentMonth; the date picker opens
	 * on it, and reloadData passes it to the calendar and to refreshDays.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	long timestamp;
	MydayController calendarView;
	DatePickerDialog wheelDialog;
	ProgressDialog progressDialog;
	/**
	 * Set on the first showAd call, so the impression is recorded once per activity instance while
	 * later calls only swap the bitmap.
	 */
	private boolean adShown = false;
	PeacockManager peacockManager;
	protected boolean isActive = true;
	private ApplicationManager appManager;
	private final int REQUEST_CODE_A = 0x529001, REQUEST_CODE_B = 0x529002;
	private SensorManager sensorManager;
	private Sensor sensor;
	float accelX, accelY, accelZ;
	/**
	 * Consumed by reloadData: it is passed to setDate for types 2 and 3, and it is cleared after
	 * every handled type.
	 */
	boolean pendingReload = false;
	public static boolean pendingRefresh = false;
	protected AppSettings settings = null;
	/**
	 * Each listener and the handler is given this activity, so they can act on its fields.
	 */
	private IntPairCallback appListener = new HealthCalendarScrollListener(this);
	MydayCallback calendarListener = new HealthDayChangeListener(this);
	private CalendarDateCallback dayClickListener = new HealthCalendarDateCallback(this);
	private SensorEventListener sensorListener = new ShakeSensorListener(this);
	Handler handler = new EcalendarHealthHandler(this);

	private void initViews() {
		title = getResources().getString(R.string.health_manager);

		final Calendar dateCal = Calendar.getInstance();
		currentYear = dateCal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so January becomes 1 here; selectedMonth and the controller
		// use the same 1-based form.
		currentMonth = dateCal.get(Calendar.MONTH) + 1;
		currentDay = dateCal.get(Calendar.DATE);
		dateCal.set(currentYear, currentMonth - 1, currentDay, 23, 59);

		// The selection starts on today, or on the day tapped in the month widget. The today
		// button later resets it to the captured values.
		selectedYear = getIntent().getIntExtra("yearFromWidget", currentYear);
		selectedMonth = getIntent().getIntExtra("monthFromWidget", currentMonth);
		selectedDay = getIntent().getIntExtra("dateFromWidget", currentDay);

		backButton = (BaseButton) findViewById(R.id.top_back);
		backButton.setOnClickListener(this);

		dateLayout = (LinearLayout) findViewById(R.id.header_date_ll);
		monthText = (BaseTextView) findViewById(R.id.header_month_view);
		yearText = (BaseTextView) findViewById(R.id.header_year_view);
		Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "etouch_month.ttf");
		monthText.setTypeface(tf);
		todayButton = (ImageView) findViewById(R.id.btn_today);
		settingsButton = (ImageView) findViewById(R.id.top_right);
		settingsButton.setOnClickListener(this);

		adImage = (ImageViewCustom) findViewById(R.id.ad_image_iv);
		adImage.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		todayButton.setOnClickListener(this);

		// The controller is built after the selection is read, so it opens on that date; its view
		// fills the container.
		calendarContainer = (RelativeLayout) findViewById(R.id.fl_calendar);
		calendarView = new MydayController(this, dayClickListener, selectedYear, selectedMonth, selectedDay);
		calendarView.setCallBackListener(calendarListener);
		calendarContainer.addView(calendarView.getView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Expects appsGame and peacockManager to be set before it runs, because the first call uses
	 * both to record the impression.
	 */
	void showAd(Bitmap bm) {
		adImage.setImageBitmap(bm);
		if (!adShown) {
			adShown = true;
			peacockManager.addAdUGCToDB(getApplicationContext(), appsGame.id, 0);
			com.e.a.f.a(getApplicationContext(), "ad", "sy_show");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("home_icon_view", String.valueOf(appsGame.id));
			com.e.a.f.a(getApplicationContext(), "stats_verify", map);

		}
	}

	// 0 and 1 rebuild the calendar view, 2 and 3 move it to the selected date
	public void reloadData(int type) {
		// Types outside 0 to 3 do nothing. Type 0 reloads and calls refreshDays with a final true,
		// type 1 does the same with false, and type 3 behaves like type 2 plus a refreshDays call.
		switch (type) {
		case 0:
		case 1:
			calendarView.reload();
			pendingReload = false;
			if (type == 0) {
				appManager.refreshDays(selectedYear, selectedMonth, selectedDay, false, true);
			} else {
				appManager.refreshDays(selectedYear, selectedMonth, selectedDay, false, false);
			}
			break;
		case 2:
		case 3:
			calendarView.setDate(selectedYear, selectedMonth, selectedDay, pendingReload);
			pendingReload = false;
			if (type == 3)
				appManager.refreshDays(selectedYear, selectedMonth, selectedDay, false, false);
			break;
		}
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.header_date_ll:
			// Tapping the header while the picker is open does nothing, so only one picker exists
			// at a time.
			if (wheelDialog != null && wheelDialog.isShowing()) {
				return;
			}
			wheelDialog = new DatePickerDialog(this, true, selectedYear, selectedMonth, selectedDay);
			wheelDialog.setPositiveButton("\t" + getResources().getString(R.string.confirm) + "\t", new LunarConfirmClickListener(this));
			wheelDialog.setNegativeButton(getResources().getString(R.string.button_return_today), new ResetDateClickListener(this));
			wheelDialog.show();
			break;
		case R.id.top_right:
			Intent intent = new Intent(this, MCActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ad_image_iv:
			// An installed app is launched directly; otherwise actionUrl decides between an
			// install dialog for links ending in .apk and an in-app web page. With an empty pkg
			// nothing opens, but the click below is still recorded.
			if (!TextUtils.isEmpty(appsGame.pkg)) {
				Intent applicationIntent = getPackageManager().getLaunchIntentForPackage(appsGame.pkg);
				if (applicationIntent != null) {
					try {
						startActivity(applicationIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Reached only when the package has no launch intent, which is the case when
					// it is not installed or has no launcher activity.
					String link = appsGame.actionUrl.trim();
					if (!TextUtils.isEmpty(link)) {
						if (link.endsWith(".apk")) {
							TwoButtonDialog dialog = new TwoButtonDialog(this);
							dialog.setTitle(R.string.app_libao);
							dialog.setMessage("安装 " + appsGame.title + " 尊享海量应用极速免费下载");
							dialog.setPositiveButton("立即安装", new AppDownloadClickListener(this, link));
							dialog.setNegativeButton("下次再说", null);
							dialog.show();
						} else {
							Intent adClickIntent = new Intent(getApplicationContext(), WebViewActivity.class);
							adClickIntent.putExtra("webUrl", link);
							adClickIntent.putExtra("requireUserid", appsGame.requireUserid);
							startActivity(adClickIntent);

							// The web-open record, type 2, is written only when a network is
							// available.
							if (ApiClient.isNetworkAvailable(getApplicationContext())) {
								peacockManager.addAdUGCToDB(getApplicationContext(), appsGame.id, 2);
							}

						}
					}
				}
			}

			// Runs on every ad tap, whichever branch ran above, so each tap adds a click record
			// with type 1.
			com.e.a.f.a(getApplicationContext(), "ad", "sy_click");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("home_icon_click", String.valueOf(appsGame.id));
			com.e.a.f.a(getApplicationContext(), "stats_verify", map);

			peacockManager.addAdUGCToDB(getApplicationContext(), appsGame.id, 1);
			break;
		case R.id.btn_today:
			// Resets the selection to the date captured in initViews, then moves the calendar
			// without rebuilding it.
			selectedYear = currentYear;
			selectedMonth = currentMonth;
			selectedDay = currentDay;
			reloadData(2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health);
		isActive = true;
		// The callback is registered before initViews, and setContentView must run first because
		// initViews looks up views in this layout.
		settings = AppSettings.getInstance(getApplicationContext());
		appManager = (ApplicationManager) this.getApplication();
		appManager.setLoggedIn(true);
		appManager.setCallback(appListener);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Clears the application's callback so the finished activity is no longer called back.
		appManager.setCallback(null);
	}

	@Override
	public void onPause() {
		if (sensorManager != null && sensorListener != null) {
			// Stops accelerometer updates while the screen is not in front; onResume registers the
			// listener again.
			sensorManager.unregisterListener(sensorListener);
		}
		com.e.a.f.a(getApplicationContext());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.b(getApplicationContext());

		// pendingRefresh is static and shared by all instances. It is cleared before reloading so
		// the full rebuild runs once. Settings and editors raise HomeCalendarFragment's flag.
		if (pendingRefresh || HomeCalendarFragment.resumeRefreshFlag) {
			pendingRefresh = false;
			HomeCalendarFragment.resumeRefreshFlag = false;
			reloadData(0);
		}
		// The sensor manager and accelerometer are looked up again on each resume, and the
		// listener is registered at normal delay to match the unregister in onPause.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void refresh(int messageType, Object returnParam, boolean succeeded) {
	}
}

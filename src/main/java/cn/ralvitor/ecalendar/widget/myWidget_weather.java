/*
 * Drives a home-screen weather widget from broadcasts. onReceive routes system and app actions to
 * startUpdate, changeCity or refreshIfNeeded, and a repeating 10-second CHECK2 alarm keeps calling
 * refreshIfNeeded to decide whether the clock, date or weather needs work. startUpdate hands that
 * work to a WeatherUpdateThread; fetchWeather, updateTimeFields and updateDateFields fill the
 * static weatherData, and WeatherWidgetHandler calls updateViews on code 5 to turn it into
 * RemoteViews. Static fields keep state between broadcasts because each broadcast may reach a
 * fresh receiver instance, while fetchWeather is serialised on the class lock.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.WeatherLoader;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class myWidget_weather extends AppWidgetProvider {

	Context context;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
	 */
	String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Static so the values survive across broadcasts handled by different receiver instances;
	 * refreshIfNeeded compares the current date and HH:mm against them.
	 */
	static String lastDate = "";
	static String lastTime = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Shared snapshot filled by worker threads and read by updateViews; all instances of this
	 * provider class see the same data.
	 */
	static WeatherInfo weatherData = new WeatherInfo();
	/**
	 * Wall-clock time of the last weather refresh started by refreshIfNeeded; while it is 0, any
	 * comparison exceeds the three-hour limit.
	 */
	static long lastUpdateMillis = 0;
	/**
	 * Per instance: set only by the STARTADD broadcast on the instance that handles it, and read
	 * by that instance's fetchWeather to report results with codes 11–13.
	 */
	boolean fromAddCity = false;

	private final int updateOkWhat = 11;
	private final int updateFailWhat = 12;
	private final int networkErrorWhat = 13;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this receiver, so
	 * codes posted by worker threads are handled there.
	 */
	Handler handler = new WeatherWidgetHandler(this);

	/**
	 * Maps an AQI to one of six weather_pm_desc_label entries: 0–50 index 0, 51–100 index 1,
	 * 101–150 index 2, 151–200 index 3, 201–300 index 4, 301–500 index 5. Values above 500 give an
	 * empty string and negatives fall into index 0; for example 120 gives index 2.
	 */
	private String getAqiLevelText(int aqi) {
		String aqiTxt = "";
		String[] pmDescStrs = context.getResources().getStringArray(R.array.weather_pm_desc_label);
		if (aqi <= 50) {
			aqiTxt = pmDescStrs[0];
		} else if (aqi > 50 && aqi <= 100) {
			aqiTxt = pmDescStrs[1];
		} else if (aqi > 100 && aqi <= 150) {
			aqiTxt = pmDescStrs[2];
		} else if (aqi > 150 && aqi <= 200) {
			aqiTxt = pmDescStrs[3];
		} else if (aqi > 200 && aqi <= 300) {
			aqiTxt = pmDescStrs[4];
		} else if (aqi > 300 && aqi <= 500) {
			aqiTxt = pmDescStrs[5];
		}
		return aqiTxt;
	}

	/**
	 * Called on each CHECK2 alarm and checks in priority order: a new calendar day refreshes time,
	 * date and weather; a changed city key or more than three hours (10,800,000 ms) since the last
	 * refresh reloads time and weather; otherwise only a changed HH:mm refreshes the clock.
	 */
	public void refreshIfNeeded() {
		String dateTxt = dateFormat.format(System.currentTimeMillis());
		if (!lastDate.equals(dateTxt)) {
			lastDate = dateTxt;
			startUpdate(true, true, true, false, false);
		} else if (!AppSettings.getInstance(context).getCityKey().equals(weatherData.cityKey) || System.currentTimeMillis() - lastUpdateMillis > 3 * 60 * 60 * 1000) {
			// Stamped before the thread runs so the next 10-second ticks do not start more weather
			// loads.
			lastUpdateMillis = System.currentTimeMillis();
			startUpdate(true, false, true, false, false);
		} else {
			String dayTime = timeFormat.format(System.currentTimeMillis());
			if (!lastTime.equals(dayTime)) {
				lastTime = dayTime;
				startUpdate(true, false, false, false, false);
			}
		}
	}

	public void scheduleRefreshAlarm(Context context) {
		// Cancelling first leaves a single alarm; the cancel matches because both methods build
		// the same broadcast action with request code 0.
		cancelRefreshAlarm(context);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2"), 0);

		long interval = 10 * 1000;
		// Aligns the first tick to a wall-clock 10-second boundary: with currentTimeMillis % 10000
		// = 3,200 the first alarm fires 6,800 ms from now.
		long nextTime = SystemClock.elapsedRealtime() + (interval - System.currentTimeMillis() % interval);
		// ELAPSED_REALTIME alarms do not wake a sleeping device; the ticks are delivered once it
		// wakes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, nextTime, interval, pi);
	}

	/**
	 * Loads weather into the shared weatherData. Calls do not interleave, even across instances.
	 */
	public synchronized void fetchWeather(String cityName, String cityKey, boolean isForceUpdate) {
		synchronized (myWidget_weather.class) {
		// The city is stored before loading, so updateViews shows the new city, or the add-city
		// prompt when either value is empty, even if the load fails.
		weatherData.cityName = cityName;
		weatherData.cityKey = cityKey;
		WeathersBean weathers = null;
		if (weatherData.cityName.equals("") || weatherData.cityKey.equals("")) {
			// With empty city data only a forced update reacts, by asking the handler to open the
			// main weather screen (code 6).
			if (isForceUpdate)
				handler.sendEmptyMessage(6);
		} else {
			if (fromAddCity) {
				// Add-city path: with neither a network nor Wi-Fi it reports code 13 and returns
				// before any weather field other than the city is touched.
				if (!ApiClient.isNetworkAvailable(context.getApplicationContext()) && !ApiClient.isWifi(context.getApplicationContext())) {
					handler.sendEmptyMessage(networkErrorWhat);
					return;
				}
				try {
					weathers = WeatherLoader.refreshWeather(context, cityName, cityKey, true);
				} catch (Exception e) {
					// A failed refresh on the add-city path reports code 12 and also returns
					// early, keeping the previous weather fields.
					handler.sendEmptyMessage(updateFailWhat);
					return;
				}
			} else {
				try {
					if (isForceUpdate) {
						// Forced updates show the auto-update toast (1) and fetch fresh data;
						// other updates call loadWeather.
						handler.sendEmptyMessage(1);
						weathers = WeatherLoader.refreshWeather(context, cityName, cityKey, true);
					} else {
						weathers = WeatherLoader.loadWeather(context, cityName, cityKey, true);
					}
				} catch (Exception e) {
					// Fallback chain on failure: report code 2 if forced, then try loadWeather,
					// then loadWeatherFromCache; if all three fail, weathers stays null.
					e.printStackTrace();
					if (isForceUpdate) {
						handler.sendEmptyMessage(2);
					}
					try {
						weathers = WeatherLoader.loadWeather(context, cityName, cityKey, true);
					} catch (Exception ex) {
						ex.printStackTrace();
						try {
							weathers = WeatherLoader.loadWeatherFromCache(context.getApplicationContext(), cityName, cityKey);
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}
				}
			}

		}

		// A null result is replaced so the code below never reads weatherList through a null
		// weathers.
		if (weathers == null) {
			weathers = new WeathersBean();
		}

		if (weathers.weatherList.size() > 0) {
			// todayPosition must fall inside the list; otherwise the no-data branch below is shown
			// instead of today's row.
			int todayPosition = weathers.getTodayPosition();
			if (todayPosition < weathers.weatherList.size()) {
				int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				// From 18:00 to 23:59 the night weather type is shown, otherwise the day type; the
				// wind text is built the same way in both cases.
				if (currentHour >= 18 && currentHour < 24) {
					weatherData.weatherType = weathers.weatherList.get(todayPosition).nighttype;
					weatherData.wind = weatherData.wind = weathers.fengxiang + weathers.fengli;
				} else {
					weatherData.weatherType = weathers.weatherList.get(todayPosition).daytype;
					weatherData.wind = weathers.fengxiang + weathers.fengli;
				}
				weatherData.updateTime = weathers.time;
				// Both °C and ℃ suffixes are stripped, so "28℃" becomes "28" and updateViews can
				// append its own degree sign.
				weatherData.highTemp = weathers.weatherList.get(todayPosition).high.replace("°C", "").replace("℃", "");
				weatherData.lowTemp = weathers.weatherList.get(todayPosition).low.replace("°C", "").replace("℃", "");
				if (weathers.environment != null) {
					// Level texts of two characters or fewer get the weather_pm_aqi label and the
					// AQI number in front; longer ones are shown alone in brackets.
					if (getAqiLevelText(Integer.valueOf(weathers.environment.aqi)).length() > 2)
						weatherData.aqiText = "[" + getAqiLevelText(Integer.valueOf(weathers.environment.aqi)) + "]";
					else
						weatherData.aqiText = context.getString(R.string.weather_pm_aqi) + weathers.environment.aqi + " [" + getAqiLevelText(Integer.valueOf(weathers.environment.aqi)) + "]";
				} else {
					weatherData.aqiText = "";
				}
				weatherData.currentTemp = weathers.wendu;

				// Hour bands choose the background and icons: 6–17 uses the day background,
				// getWeatherIcon with true and daytype; 18–23 uses the night background, false and
				// nighttype; 0–5 uses the day background, false and daytype.
				if (currentHour >= 6 && currentHour < 18) {
					weatherData.backgroundRes = R.drawable.weather4x1_bg;
					weatherData.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon(weathers.weatherList.get(todayPosition), true)];
					weatherData.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(weathers.weatherList.get(todayPosition).daytype, true)];
				} else if (currentHour >= 18 && currentHour < 24) {
					weatherData.backgroundRes = R.drawable.weather4x1_bg_night;
					weatherData.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon(weathers.weatherList.get(todayPosition), false)];
					weatherData.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(weathers.weatherList.get(todayPosition).nighttype, false)];
				} else {
					weatherData.backgroundRes = R.drawable.weather4x1_bg;
					weatherData.iconRes = WeatherIcons.nightIconIds[WeatherIcons.getWeatherIcon(weathers.weatherList.get(todayPosition), false)];
					weatherData.typeIconRes = WeatherIcons.weatherTypeIcons[WeatherIcons.getIndexByName(weathers.weatherList.get(todayPosition).daytype, true)];
				}

				// Success is announced (code 11) only on the add-city path.
				if (fromAddCity)
					handler.sendEmptyMessage(updateOkWhat);
			} else {
				// The no-data and failure branches reset the text fields and the icon but keep
				// currentTemp, aqiText, backgroundRes and typeIconRes from the previous load.
				weatherData.weatherType = "暂无数据";
				weatherData.highTemp = "";
				weatherData.lowTemp = "";
				weatherData.wind = "";
				weatherData.weatherDetail = "";
				weatherData.iconRes = R.drawable.weather_none;
				if (fromAddCity)
					handler.sendEmptyMessage(updateFailWhat);
			}
		} else {
			weatherData.weatherType = "更新失败";
			weatherData.highTemp = "";
			weatherData.lowTemp = "";
			weatherData.wind = "";
			weatherData.weatherDetail = "";
			weatherData.iconRes = R.drawable.widget_refresh_icon;
		}
		}

	}

	public synchronized void startUpdate(boolean refreshTime, boolean refreshDate, boolean refreshWeather, boolean isForceUpdate, boolean isChangeCity) {
		// Work runs on a new thread so loading stays off the receiver's thread.
		new WeatherUpdateThread(this, refreshTime, refreshDate, refreshWeather, isForceUpdate).start();
	}

	/**
	 * amPm is 0 in 24-hour mode, 1 before noon and 2 from noon. In 12-hour mode, 12 stays 12,
	 * 13–23 become 1–11, and 0 becomes 12.
	 */
	public synchronized void updateTimeFields() {

		Date date = new Date(System.currentTimeMillis());
		int hour = date.getHours();
		int min = date.getMinutes();
		boolean is24Hour = DateFormat.is24HourFormat(ApplicationManager.appContext);
		if (is24Hour) {
			weatherData.amPm = 0;
			weatherData.hour = hour;
			weatherData.minute = min;
		} else {
			if (hour < 12) {
				weatherData.amPm = 1;
			} else {
				weatherData.amPm = 2;
			}
			// For example 15:07 gives amPm 2, hour 3 and minute 7, and 00:30 gives amPm 1 and hour
			// 12.
			if (hour < 13) {
				weatherData.hour = hour == 0 ? 12 : hour;
			} else {
				weatherData.hour = hour % 12;
			}
			weatherData.minute = min;
		}
	}

	public void cancelRefreshAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2"), 0);
		am.cancel(pi);
	}

	public synchronized void updateDateFields() {
		CnNongLiManager cnNongli = new CnNongLiManager();

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the + 1.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Elements 1 and 2 of the result are used below as 1-based indexes into lunarMonth and
		// lunarDate; when element 6 equals 1, the str_run_month text is put in front.
		long[] lunar = cnNongli.calGongliToNongli(year, month, day);
		weatherData.year = year;
		weatherData.month = month;
		weatherData.day = day;
		weatherData.weekDay = weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
		String lunarMonth = CnNongLiManager.lunarMonth[(int) lunar[1] - 1];
		if (lunar[6] == 1)
			lunarMonth = context.getString(R.string.str_run_month) + lunarMonth;
		String lunarDate = CnNongLiManager.lunarDate[(int) lunar[2] - 1];
		weatherData.lunarText = lunarMonth + lunarDate;

	}

	public synchronized void updateViews(Context context) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_small_weather);
		updateViews.setTextViewText(R.id.widget_small_weatherLunarText, weatherData.month + "/" + weatherData.day + " " + weatherData.lunarText + " " + weatherData.weekDay);
		updateViews.setTextViewText(R.id.widget_small_weatherTimeTxt, AppUtils.formatTwoDigits(weatherData.hour) + ":" + AppUtils.formatTwoDigits(weatherData.minute));
		// An empty city name or key means no city is chosen: placeholders replace the weather
		// fields and a prompt to add a city is shown.
		if (weatherData.cityName.equals("") || weatherData.cityKey.equals("")) {
			updateViews.setViewVisibility(R.id.widget_weatherTempImg, View.VISIBLE);
			updateViews.setTextViewText(R.id.widget_weatherCity, "点击添加天气城市");
			updateViews.setTextViewText(R.id.widget_weatherTypeTxt, "");
			updateViews.setTextViewText(R.id.widget_weatherTempTxt, "");
			updateViews.setTextViewText(R.id.widget_weatherCityTip, "");
			updateViews.setImageViewResource(R.id.widget_weatherImg1, R.drawable.weather_s_none);
			updateViews.setImageViewResource(R.id.widget_weatherImg2, R.drawable.weather_s_none);
			updateViews.setViewVisibility(R.id.widget_weatherImg3, View.GONE);
		} else {
			updateViews.setImageViewResource(R.id.widget_weatherTypeImg, weatherData.typeIconRes);
			updateViews.setImageViewResource(R.id.widget_weatherStartImg, weatherData.iconRes);
			updateViews.setImageViewResource(R.id.widget_weatherBg, weatherData.backgroundRes);
			updateViews.setTextViewText(R.id.widget_weatherCity, weatherData.cityName);
			updateViews.setTextViewText(R.id.widget_weatherTypeTxt, weatherData.weatherType);
			updateViews.setTextViewText(R.id.widget_weatherTempTxt, weatherData.lowTemp + "/" + weatherData.highTemp + "°");
			updateViews.setTextViewText(R.id.widget_weatherCityTip, weatherData.aqiText);
			try {
				// currentTemp is drawn with digit images: a negative value shows the sign view and
				// uses its magnitude, below 10 a single image is used, otherwise tens and units;
				// for example -12 shows the sign, digit 1 and digit 2.
				int temperature = Integer.parseInt(weatherData.currentTemp);
				updateViews.setViewVisibility(R.id.widget_weatherImg1, View.VISIBLE);// 温度图片
				updateViews.setViewVisibility(R.id.widget_weatherImg3, View.VISIBLE);// 温度图标
				if (temperature < 0) {
					temperature = -temperature;
					updateViews.setViewVisibility(R.id.widget_weatherTempPly, View.VISIBLE);// 温度符号
				} else {
					updateViews.setViewVisibility(R.id.widget_weatherTempPly, View.GONE);
				}
				if (temperature < 10) {
					updateViews.setImageViewResource(R.id.widget_weatherImg1, WeatherIcons.weatherIconIds[temperature]);
					updateViews.setViewVisibility(R.id.widget_weatherImg2, View.GONE);
				} else {
					updateViews.setViewVisibility(R.id.widget_weatherImg2, View.VISIBLE);
					updateViews.setImageViewResource(R.id.widget_weatherImg1, WeatherIcons.weatherIconIds[temperature / 10]);
					updateViews.setImageViewResource(R.id.widget_weatherImg2, WeatherIcons.weatherIconIds[temperature % 10]);
				}
			} catch (Exception e) {
				// A non-numeric currentTemp, such as an empty one, falls back to placeholder
				// images.
				updateViews.setImageViewResource(R.id.widget_weatherImg1, R.drawable.weather_s_none);
				updateViews.setImageViewResource(R.id.widget_weatherImg2, R.drawable.weather_s_none);
			}
		}

		Intent it_weather = new Intent(context, WeatherMainActivity.class);
		// A timestamped action makes each Intent distinct, so getActivity with request code 0 and
		// no flags creates a new PendingIntent instead of reusing an older one with stale extras.
		it_weather.setAction("action_weather2_" + System.currentTimeMillis());
		it_weather.putExtra("fromWhichWidget", 1);
		it_weather.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent_weather = PendingIntent.getActivity(context, 0, it_weather, 0);
		updateViews.setOnClickPendingIntent(R.id.widget_weatherStartImg, contentIntent_weather);

		// Tapping the layout broadcasts CHANGECITY, which onReceive passes to changeCity; tapping
		// the update image broadcasts STARTADD, which reloads weather on the add-city path.
		Intent ci = new Intent("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, ci, 0);
		updateViews.setOnClickPendingIntent(R.id.widget_weatherLayout, pi);

		Intent it2 = new Intent("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_STARTADD");
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, it2, 0);
		updateViews.setOnClickPendingIntent(R.id.widget_weatherUpdateImg, contentIntent);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName myWidget = new ComponentName(context, myWidget_weather.class);
		// Updating by ComponentName pushes the same views to every placed instance of this widget.
		manager.updateAppWidget(myWidget, updateViews);

	}

	/**
	 * Rotates to the next cached city off the main thread; the thread's code 3 leads to a
	 * WEATHER_HAS_UPDATE broadcast, which onReceive answers with a time and weather refresh.
	 */
	public void changeCity() {
		new WeatherWidgetCityThread(this).start();
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Stored first because the other methods read the context from this field.
		this.context = ctx;
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			// DISABLED arrives when the last instance is removed, so only the alarm is cancelled.
			cancelRefreshAlarm(ctx);
		} else {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
			ComponentName thisWidget = new ComponentName(this.context, myWidget_weather.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// Other broadcasts are ignored while no instance of this widget is placed.
			if (appWidgetIds.length > 0) {
				if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
					startUpdate(true, true, true, false, false);
					// Stamping lastDate keeps the next CHECK2 tick from starting a second full
					// refresh for the same day.
					lastDate = dateFormat.format(new Date());
					// Update, unlock and phone-state broadcasts also rearm the 10-second alarm;
					// the date and settings broadcasts below do not.
					scheduleRefreshAlarm(ctx);
				} else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
					startUpdate(true, true, true, false, false);
					lastDate = dateFormat.format(new Date());
					scheduleRefreshAlarm(ctx);
				} else if (action.equals(Intent.ACTION_DATE_CHANGED) || action.equals("cn.ralvitor.ecalendar.ladies_ACTION_ETOUCH_CHANGE_TIME_SET_24HOUR") || action.equals("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE")
						|| action.equals("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")) {
					startUpdate(true, true, true, false, false);
					lastDate = dateFormat.format(new Date());
				} else if (action.equals("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_STARTADD")) {
					// Set on this instance before the update starts, so its fetchWeather takes the
					// add-city path and reports codes 11–13.
					fromAddCity = true;
					startUpdate(true, false, true, false, false);
				} else if (action.equals("cn.ralvitor.ecalendar.ladies_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_CHANGECITY")) {
					changeCity();
				} else if (action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")) {
					startUpdate(true, false, true, false, false);
				} else if (action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2")) {
					refreshIfNeeded();
				}
			}
		}
	}
}

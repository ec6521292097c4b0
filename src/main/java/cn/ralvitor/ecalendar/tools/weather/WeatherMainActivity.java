/*
 * Hosts the weather screen: a ViewPager with one WeatherView page per city row in the weather
 * cache table, plus a header with the current city name and buttons to add a city, refresh, share
 * and go home. onCreate reads the saved city from AppSettings; if none is stored it starts
 * SelectCityActivity with request 2, otherwise it loads weather and then the city list. The
 * package-visible fields (cities, weatherViews, currentIndex, the handler, the adapter) are handed
 * through this activity to the pager adapter, page listener, handler and update thread, and
 * refreshWeatherViews keeps weatherViews as long as cities. Every activity result rebuilds the
 * list and pages, and the page on screen is saved as the current city when a key is pressed or the
 * activity is being destroyed.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.WeatherLoader;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherMainActivity extends EFragmentActivity implements
		View.OnClickListener {
	public static String cityNumChangedAction = "ACTION_WEATHERACT_CITYNUMCHANGED";

	BaseButton refreshButton;
	BaseTextView cityNameView;
	private LinearLayout cityLayout;
	BaseTextView subtitleView;
	private BaseTextView infoView;
	private BaseButton shareButton;
	private FrameLayout frameLayout;
	private BaseButton addCityButton;
	private BaseButton homeButton;
	IndicatorView indicator;
	FrameLayout backgroundLayout;

	Animation loadingAnimation;

	private ViewPager pager;
	WeatherPagerAdapter pagerAdapter;
	private LayoutInflater layoutInflater;

	private ShareDialog shareDialog;

	/**
	 * Weather of the current city; its html_url becomes the share link. It is taken from the
	 * application manager in onCreate and from the cache after a city comes back in
	 * onActivityResult.
	 */
	WeathersBean weatherData;
	AppSettings cityPrefs;
	/**
	 * Key of the current city; loadCityList matches it against the table to find currentIndex.
	 */
	String cityKey;
	/**
	 * Key saved once in onCreate; saveCurrentCity compares the newly saved key against it to
	 * decide whether to post WeatherBroadcastRunnable.
	 */
	private String lastCityKey;
	// 天气View列表
	ArrayList<WeatherView> weatherViews = new ArrayList<WeatherView>();
	// 已添加城市列表
	ArrayList<CityBean> cities = new ArrayList<CityBean>();
	// 当前浏览城市的城市名
	String cityName = "";
	private CalendarDatabase dbManager;

	// 首页按钮的文本
	private String homeText = null;
	/**
	 * Set from the "notification" extra; with it, message 51 is sent the first time only.
	 */
	boolean fromNotification = false;
	boolean fromAlarmNotification = false;

	// 当前浏览的天气的索引
	int currentIndex = 0;
	// 前一次浏览的天气索引
	int previousIndex = 0;
	// 城市列表是否加载完毕
	boolean cityListReady = true;

	/**
	 * Set in onCreate from the login state; isUseGestureView returns it, and when true the home
	 * button only finishes instead of starting ECalendar first.
	 */
	boolean useGestureView = false;

	private int fromWidget = -1;

	/**
	 * Receives the messages 3, 7 and 51 sent by this activity and the runnables it posts, all on
	 * the thread that created it.
	 */
	Handler handler = new WeatherMainHandler(this);

	/**
	 * Joins one day as date, day type and low~high, e.g. date "12", type "Sunny", low "3", high
	 * "10" give "12 Sunny 3~10".
	 */
	private String formatDayWeather(WeatherBean day) {
		String str = day.low + "~" + day.high;
		return day.date + " " + day.daytype + " " + str;
	}

	/**
	 * 将缓存的天气数据转化成字符串
	 * 
	 * @param cityKey
	 *            城市Key
	 * @return 天气详细描述文本
	 */
	private String buildWeatherSummary(String cityKey) {
		// 从数据库中查找缓存
		Cursor result = dbManager.getWeatherCache(cityKey);
		// When no cache row is found, data stays this fresh bean and cityName stays empty, so the
		// text reduces to whatever the forecast checks below allow.
		WeathersBean data = new WeathersBean();
		String cityName = "";
		// Column 3 holds the serialized weather and column 2 the city name; the cursor is closed
		// on both branches.
		if (result != null && result.moveToFirst()) {
			data.stringToBean(result.getString(3));
			cityName = result.getString(2);
			result.close();
		} else {
			if (result != null)
				result.close();
		}
		StringBuffer txt = new StringBuffer();
		String day = Calendar.getInstance().get(Calendar.DATE) + "";
		txt.append(cityName + " ");
		String indicae = "";
		// Only a starting value: data is never null here, so getTodayPosition always replaces it.
		int todayPosition = 10;
		if (data != null)
			todayPosition = data.getTodayPosition();
		// Today and up to three following days are appended, each behind its own bound check; with
		// today at index 1 in a 3-day list, only today and index 2 are written.
		if (data != null && data.weatherList.size() > 0	&& todayPosition < data.weatherList.size()) {
			String today = formatDayWeather(data.weatherList.get(todayPosition));
			// The index entry at position 2, when the list has at least three, is added on its own
			// line after the forecast.
			if (data.zhishuList.size() > 0 && data.zhishuList.size() > 2)
				indicae = data.zhishuList.get(2).detail;
			else
				indicae = "";
			txt.append(today);
		}
		if (data != null && data.weatherList.size() > 0	&& todayPosition + 1 < data.weatherList.size()) {
			String dayText = formatDayWeather(data.weatherList.get(todayPosition + 1));
			txt.append("," + dayText);
		}
		if (data != null && data.weatherList.size() > 0	&& todayPosition + 2 < data.weatherList.size()) {
			String dayText = formatDayWeather(data.weatherList.get(todayPosition + 2));
			txt.append("," + dayText);
		}
		if (data != null && data.weatherList.size() > 0	&& todayPosition + 3 < data.weatherList.size()) {
			String dayText = formatDayWeather(data.weatherList.get(todayPosition + 3));
			txt.append("," + dayText);
		}
		if (!indicae.equals("")) {
			txt.append("\n" + indicae);
		}
		// trim drops the trailing space left after the city name when no day was appended.
		return txt.toString().trim();
	}

	@Override
	public void finish() {
		super.finish();
	}

	final void placeholder() {

	}

	/**
	 * 初始化中间的View
	 */
	private void initViews() {
		// 背景
		backgroundLayout = (FrameLayout) findViewById(R.id.relativeLayout_bg);
		// 天气主界面
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout_weather_content);
		// 每张页数指示器
		indicator = (IndicatorView) findViewById(R.id.indicatorView_page);

		// 页面上半部分
		cityNameView = (BaseTextView) findViewById(R.id.textView_city);
		// Tapping the city block, like the add button, opens AddCityActivity through onClick.
		cityLayout = (LinearLayout) findViewById(R.id.linearLayout_city);
		cityLayout.setOnClickListener(this);
		cityNameView.setText(cityName);
		subtitleView = (BaseTextView) findViewById(R.id.textView_subtitle);
		infoView = (BaseTextView) findViewById(R.id.textView_info);

		shareButton = (BaseButton) findViewById(R.id.imageButton_share);
		shareButton.setOnClickListener(this);
		refreshButton = (BaseButton) findViewById(R.id.imageButton_refresh);
		refreshButton.setOnClickListener(this);
		addCityButton = (BaseButton) findViewById(R.id.button_add_city);
		addCityButton.setOnClickListener(this);

		homeButton = (BaseButton) findViewById(R.id.button_home);
		// homeText comes from the "homeText" extra, so initViews must run after onCreate reads it,
		// as it does.
		if (homeText != null)
			homeButton.setText(homeText);
		homeButton.setOnClickListener(this);

		// 加载动画
		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.refresh_button_animation);
		// The animation is set to repeat forever, so it keeps running until cleared; the share
		// branch of onClick clears it on the refresh button.
		loadingAnimation.setRepeatMode(Animation.START_ON_FIRST_FRAME);
		loadingAnimation.setRepeatCount(Animation.INFINITE);

		/******************* 天气页面 *******************/
		pager = (ViewPager) findViewById(R.id.viewPager_weather);
		// Both the adapter and the page-change listener receive this activity; refreshWeatherViews
		// later replaces this adapter with a new one.
		pagerAdapter = new WeatherPagerAdapter(this);
		pager.setOnPageChangeListener(new WeatherPageChangeListener(this));
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * 加载天气
	 * 
	 * @param context
	 *            Application Context
	 * @param city
	 *            城市名称
	 * @param key
	 *            城市Key
	 * @param fromCache
	 *            是否直接从缓存获取天气数据
	 */
	private void loadWeather(Context context, String city, String key, boolean fromCache) {
		// previousIndex keeps the page shown when this load began; the thread then does the load
		// off the UI thread, from cache or not as fromCache says.
		previousIndex = currentIndex;
		WeatherUpdateThread thread = new WeatherUpdateThread(this, fromCache, context, city, key);
		thread.start();
	}

	/**
	 * 刷新所有天气View
	 */
	final void refreshWeatherViews() {
		// Grows or shrinks weatherViews to the size of cities: with 2 views and 4 cities two are
		// appended; with 4 views and 2 cities the views at 3 and 2 have their bitmaps released and
		// are removed from the end.
		int size = weatherViews.size();
		int cities = this.cities.size();
		if (size < cities) {
			for (int i = 0; i < cities - size; i++) {
				// Pages added here get WeatherMainReloadListener, while the first page made in
				// onCreate gets WeatherMainRefreshListener.
				WeatherView view = new WeatherView(this, null);
				view.setOnViewActionListener(new WeatherMainReloadListener(
						this));
				weatherViews.add(view);
			}
		} else {
			for (int i = size - 1; i >= cities; i--) {
				WeatherView view = weatherViews.get(i);
				view.stopAnimation();
				weatherViews.remove(view);
			}
		}
		for (int i = 0; i < cities; i++) {
			WeatherView view = weatherViews.get(i);
			CityBean city = this.cities.get(i);
			// Each page is refilled from cache, and the name from the list overwrites the bean's
			// city so the page title matches the list entry.
			WeathersBean weather = WeatherLoader.loadWeatherFromCache(this, city.city, city.cityKey);
			if (weather != null)
				weather.city = city.city;
			view.setData(weather);
		}
		// A new adapter is set instead of notifying the old one, then the pager jumps to
		// currentIndex without animation.
		pagerAdapter = new WeatherPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentIndex, false);
		// The page indicator shows only for two or more cities.
		if (cities > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setCount(cities);
			indicator.setIndex(currentIndex);
		} else {
			indicator.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始添加新选择的城市，启动AddCityActivity
	 */
	final void openAddCity() {
		// Syncs cityName and cityKey with the page on screen before leaving; the bound check
		// covers an empty list or an index past its end.
		if (currentIndex < cities.size()) {
			CityBean curCity = cities.get(currentIndex);
			cityName = curCity.city;
			cityKey = curCity.cityKey;
		}
		Intent intent = new Intent(this, AddCityActivity.class);
		// Request 1 has no case in onActivityResult's switch, so only the shared name/key handling
		// and the list rebuild run for it.
		startActivityForResult(intent, 1);
	}

	private void loadCityList() {
		AppUtils.log("cityList");

		// The list is cleared and marked not ready; message 7 at the end is sent on every path,
		// including a failed or empty query.
		cities.clear();
		cityListReady = false;

		Cursor result = null;
		try {
			// A failing query is logged and handled like an empty table.
			result = dbManager.getAllWeatherCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && result.moveToFirst()) {
			CityBean curCity = null;
			int i = 0;
			boolean hasCurrentCityInList = false;
			do {
				curCity = new CityBean();
				// Column 2 holds the name and column 1 the key.
				curCity.city = result.getString(2);
				curCity.cityKey = result.getString(1);
				// currentIndex becomes the first row whose key equals cityKey, e.g. keys [a, b, c]
				// with cityKey b give 1.
				if (!hasCurrentCityInList
						&& curCity.cityKey.equals(cityKey)) {
					currentIndex = i;
					hasCurrentCityInList = true;
				}
				i++;
				cities.add(curCity);
			} while (result.moveToNext());
			result.close();
			// If the saved city is no longer in the table, the first row becomes current and its
			// weather is loaded from cache; the list cannot be empty here since moveToFirst
			// succeeded.
			if (!hasCurrentCityInList) {
				currentIndex = 0;
				cityName = cities.get(0).city;
				cityKey = cities.get(0).cityKey;
				loadWeather(getApplicationContext(), cityName, cityKey, true);
			}
		} else {
			if (result != null)
				result.close();
		}
		handler.sendEmptyMessage(7);
	}

	/**
	 * 保存当前选择的城市
	 */
	private void saveCurrentCity() {
		// Persists the page on screen as the current city; the broadcast runnable is posted only
		// if a key was saved at start and differs from the key now saved.
		if (currentIndex < cities.size()) {
			CityBean curCity = cities.get(currentIndex);
			cityName = curCity.city;
			cityKey = curCity.cityKey;
			cityPrefs.setCityInfo(cityName, cityKey);
			if (!TextUtils.isEmpty(lastCityKey)
					&& !lastCityKey.equals(cityKey))
				handler.post(new WeatherBroadcastRunnable(this));
		}
	}

	@Override
	public boolean isGotoSlideGuide() {
		return false;
	}

	@Override
	public boolean isUseGestureView() {
		return useGestureView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// Any OK result that carries data replaces and persists the current city, whatever
				// the request code.
				cityName = data.getStringExtra("cityname");
				cityKey = data.getStringExtra("citykey");
				cityPrefs.setCityInfo(cityName, cityKey);
				weatherData = WeatherLoader.loadWeatherFromCache(this, cityName, cityKey);
				if (weatherData != null)
					weatherData.city = cityName;
			}
			cityNameView.setText(cityName);

			switch (requestCode) {
			// First city pick: a city without a cache row gets one with an empty payload and the
			// current time so loadCityList will list it, then fresh weather is fetched instead of
			// cache.
			case 2:
				CityBean city = new CityBean();
				city.city = cityName;
				city.cityKey = cityKey;
				Cursor cursor = dbManager.getWeatherCache(cityKey);
				if (cursor == null || cursor.getCount() <= 0) {
					if (cursor != null) {
						cursor.close();
					}
					dbManager.saveWeatherCache(cityKey, cityName, "",
							new Date().getTime());
				} else {
					cursor.close();
				}
				loadWeather(getApplicationContext(), cityName, cityKey, false);
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			// Cancelling the first pick while no city name or key is saved leaves nothing to show,
			// so the screen closes.
			if (requestCode == 2) {
				if (cityPrefs.getCityKey().equals("") && cityPrefs.getCityName().equals("")) {
					finish();
				}
			}
		}

		// Runs for every result, cancelled ones included, so the list and pages are always
		// rebuilt.
		loadCityList();
		refreshWeatherViews();
	}

	@Override
	public void onClick(View v) {
		if (v == cityLayout || v == addCityButton) {
			openAddCity();
		} else if (v == refreshButton) {
			// 刷新按钮
			if (ApiClient.isNetworkAvailable(this)) {
				// cities.get(currentIndex) relies on currentIndex lying inside a non-empty list.
				if (cities.size() > 0) {
					CityBean curCity = cities.get(currentIndex);
					cityName = curCity.city;
					cityKey = curCity.cityKey;
					// Refresh always bypasses the cache.
					loadWeather(getApplicationContext(), cityName, cityKey, false);
				}
			} else
				AppUtils.showToast(this, R.string.networkException);
		} else if (v == shareButton) {
			shareDialog = new ShareDialog(this);
			// The share text comes from the cached row for cityKey, and the image path is shot.jpg
			// under the temp cache directory.
			shareDialog.setShareContent("", buildWeatherSummary(cityKey),
					CachePaths.tempCacheDir + "shot.jpg", "");
			if (weatherData != null) {
				shareDialog.setShareLink(weatherData.html_url, "");
			}
			shareDialog.show();

			refreshButton.clearAnimation();
			// The refresh animation is cleared first, then WeatherDelayedRefreshRunnable runs 100
			// ms later on the handler.
			handler.postDelayed(new WeatherDelayedRefreshRunnable(this), 100);
		} else if (v == homeButton) {
			// The current city is saved before leaving, on both the gesture-view and the ECalendar
			// path.
			saveCurrentCity();
			if (useGestureView) {
				finish();
			} else {
				Intent intent = new Intent(this, ECalendar.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Start time, used only for the cost log at the end of onCreate.
		long curTime = System.currentTimeMillis();
		// Set before super.onCreate so isUseGestureView already returns the login state while the
		// base class is set up.
		useGestureView = ApplicationManager.getInstance().isLoggedIn();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_main);

		Intent it = getIntent();
		homeText = it.getStringExtra("homeText");

		fromNotification = it.getBooleanExtra("notification", false);
		fromAlarmNotification = it.getBooleanExtra(
				"alarmNotification", false);
		fromWidget = it.getIntExtra("fromWhichWidget", -1);

		layoutInflater = getLayoutInflater();
		cityPrefs = AppSettings.getInstance(this);
		cityName = cityPrefs.getCityName();
		cityKey = cityPrefs.getCityKey();
		// Snapshot of the starting key for saveCurrentCity's change check.
		lastCityKey = cityKey;
		dbManager = CalendarDatabase.getInstance(getApplicationContext());
		initViews();

		// myApplicationManager is inherited; when it already holds weather, message 3 is sent
		// instead of loading from cache.
		weatherData = myApplicationManager.getWeather();
		if (cityName == null || "".equals(cityName)
				|| cityKey == null || "".equals(cityKey)) {
			// 未选择过城市，启动选择城市页面
			Intent intent = new Intent(this, SelectCityActivity.class);
			// Request 2 is the first-time city pick handled in onActivityResult.
			startActivityForResult(intent, 2);
		} else {
			if (weatherData == null)
				loadWeather(getApplicationContext(), cityName, cityKey, true);
			else
				handler.sendEmptyMessage(3);
			loadCityList();
		}

		if (fromNotification) {
			EcalendarPrefs pref = EcalendarPrefs.create(getApplicationContext());
			// The flag is cleared at once, so message 51 is sent only on the first launch from a
			// notification.
			if (pref.isFirstStartWeatherFromNotification()) {
				pref.setFirstStartWeatherFromNotification(false);
				handler.sendEmptyMessage(51);
			}
		}
		// When SelectCityActivity was started, cities is still empty here, which hides the
		// indicator.
		int cities = this.cities.size();
		if (cities > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setCount(cities);
			indicator.setIndex(currentIndex);
		} else {
			indicator.setVisibility(View.GONE);
		}

		// 先显示第一个View
		WeatherView view = new WeatherView(this, null);
		view.setOnViewActionListener(new WeatherMainRefreshListener(this));
		weatherViews.add(view);
		view.setData(weatherData);
		backgroundLayout.setBackgroundResource(view.getNowBgResId());
		pagerAdapter.notifyDataSetChanged();

		Runnable run = new WeatherMainUpdater(this);
		// WeatherMainUpdater runs 600 ms later on the handler.
		handler.postDelayed(run, 600);
		AppUtils.log("weatherMainActivity onCreate cost " + (System.currentTimeMillis() - curTime) + "ms");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onDestroy() {
		// Each page releases its chart bitmaps; the loop runs only when currentIndex lies inside
		// weatherViews.
		if (currentIndex < weatherViews.size()) {
			for (WeatherView view : weatherViews) {
				view.stopAnimation();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press saves the current city before the default handling.
		saveCurrentCity();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void prepareDestroy() {
		// The current city is saved before the base class's own teardown.
		saveCurrentCity();
		super.prepareDestroy();
	}
}

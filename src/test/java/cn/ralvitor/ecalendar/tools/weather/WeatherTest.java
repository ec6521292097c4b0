package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LocationCallback;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.ZipUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The weather screen, its saved cities and the city picker, over the server stand-in's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		// a device has its storage mounted; the city data is unzipped there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the database and settings are app singletons that outlive a test
		CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
				.delete("EcalendarWeatherCache", null, null);
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCityInfo("", "");
	}

	static boolean waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++)
			AppHost.idle(100);
		return done.getAsBoolean();
	}

	static int indexOf(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text))
				return i;
		throw new AssertionError(text + " not in list");
	}

	static void click(AdapterView<?> list, String text) {
		int i = indexOf(list, text);
		AppHost.tapItem(list, i);
	}

	/** Picks a city the way the picker hands it back: its result given to the screen that asked. */
	static void returnResult(Activity from, Activity to, Intent request) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static SelectCityActivity picker(Intent request) throws Exception {
		assertEquals(SelectCityActivity.class.getName(), request.getComponent().getClassName());
		SelectCityActivity picker = (SelectCityActivity) AppHost.follow(request);
		GridView hot = (GridView) picker.findViewById(R.id.gv_hotCity);
		assertTrue(waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1));
		return picker;
	}

	@Test
	public void firstVisitPicksHotCityAndShowsItsWeather() throws Exception {
		WeatherMainActivity main = AppHost.start(WeatherMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherMainActivity.class));
		Intent request = AppHost.nextStarted(main);
		SelectCityActivity picker = picker(request);
		click((GridView) picker.findViewById(R.id.gv_hotCity), "北京");
		returnResult(picker, main, request);

		// the file's days run from yesterday on: today is its second day
		assertTrue(waitFor(() -> AppHost.texts(main.findViewById(R.id.viewPager_weather)).contains("5℃~-4℃")));
		List<String> page = AppHost.texts(main.findViewById(R.id.viewPager_weather));
		assertTrue(page.toString(), page.contains("北京"));
		assertTrue(page.toString(), page.contains("4"));
		// the current temperature reads with its unit
		assertTrue(page.toString(), page.indexOf("℃") == page.indexOf("4") + 1);
		assertEquals("101010100", AppSettings.getInstance(main).getCityKey());
	}

	/** A city chosen before, as the weather screen leaves it: in the settings and in the cache. */
	static void savedCity(String name, String key) {
		CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).saveWeatherCache(key, name, "",
				System.currentTimeMillis());
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCityInfo(name, key);
	}

	static AddCityActivity openCities(WeatherMainActivity main) throws Exception {
		AppHost.tap(main.findViewById(R.id.button_add_city));
		AddCityActivity cities = (AddCityActivity) AppHost.follow(AppHost.nextStarted(main));
		GridView grid = (GridView) cities.findViewById(R.id.gv_city);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		return cities;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the add cell is tapped where it is drawn
	public void cityAddedThroughProvinceAndDistrictGetsItsOwnPage() throws Exception {
		savedCity("北京", "101010100");
		WeatherMainActivity main = AppHost.start(WeatherMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherMainActivity.class));
		AddCityActivity cities = openCities(main);
		GridView grid = (GridView) cities.findViewById(R.id.gv_city);
		assertEquals("one city and the add cell", 2, grid.getAdapter().getCount());
		AppHost.idle(100);
		// the add cell, tapped at its centre
		AppHost.tap(grid.getChildAt(1));
		Intent request = AppHost.nextStarted(cities);
		SelectCityActivity picker = picker(request);

		click((GridView) picker.findViewById(R.id.gv_hotCity), "中国▼");
		click((AdapterView<?>) picker.findViewById(R.id.lv_province), "广东");
		click((AdapterView<?>) picker.findViewById(R.id.lv_district), "深圳");
		click((AdapterView<?>) picker.findViewById(R.id.lv_city), "深圳");
		returnResult(picker, cities, request);

		assertTrue(waitFor(() -> AppHost.texts(grid).contains("26℃")));
		assertTrue(AppHost.texts(grid).toString(), AppHost.texts(grid).contains("多云"));
		shadowOf(main).receiveResult(new Intent(main, AddCityActivity.class), Activity.RESULT_CANCELED, null);
		AppHost.idle(700);
		assertEquals(2, main.weatherViews.size());
		assertEquals("1/2", ((android.widget.TextView) main.findViewById(R.id.textView_subtitle)).getText().toString());
	}

	@Test
	public void savedCitiesRefreshTogetherAndDeleteKeepsTheLastOne() throws Exception {
		savedCity("上海", "101020100");
		savedCity("北京", "101010100");
		AddCityActivity cities = AppHost.start(AddCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddCityActivity.class));
		GridView grid = (GridView) cities.findViewById(R.id.gv_city);
		assertTrue(waitFor(() -> grid.getAdapter() != null));

		// a refresh loads every city; editing waits until it is done
		AppHost.tap(cities.findViewById(R.id.btn_city_allUpdate));
		AppHost.tap(cities.findViewById(R.id.btn_city_edit));
		assertEquals(cities.getString(R.string.toast_wait_weather_update), ShadowToast.getTextOfLatestToast());
		assertTrue(waitFor(() -> AppHost.texts(grid).containsAll(Arrays.asList("12℃", "5℃"))));
		assertTrue(waitFor(() -> !cities.updating));

		AppHost.longPress(grid.getChildAt(0));
		assertEquals("delete mode drops the add cell", 2, grid.getAdapter().getCount());
		AppHost.idle(100);
		AppHost.tap(grid.getChildAt(0).findViewById(R.id.bt_delete_city));
		assertEquals(1, grid.getAdapter().getCount());
		Cursor c = CalendarDatabase.getInstance(cities).getAllWeatherCache();
		assertEquals(1, c.getCount());
		c.close();
		AppHost.idle(100);
		AppHost.tap(grid.getChildAt(0).findViewById(R.id.bt_delete_city));
		assertEquals(cities.getString(R.string.cannot_delete_city), ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid.getAdapter().getCount());
		// the city left is still chosen by a finger on its cell, its delete button showing
		AppHost.tapItem(grid, 0);
		assertTrue(cities.isFinishing());
		assertEquals("101010100", shadowOf(cities).getResultIntent().getStringExtra("citykey"));
	}

	/** The account's city need not be a saved one: deleting a saved city then keeps it as the weather city. */
	@Test
	public void deletingSavedCityKeepsUnsavedCurrentCity() throws Exception {
		savedCity("上海", "101020100");
		savedCity("北京", "101010100");
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCityInfo("深圳", "101280601");
		AddCityActivity cities = AppHost.start(AddCityActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddCityActivity.class));
		GridView grid = (GridView) cities.findViewById(R.id.gv_city);
		assertTrue(waitFor(() -> grid.getAdapter() != null));
		AppHost.longPress(grid.getChildAt(0));
		AppHost.idle(100);
		AppHost.tap(grid.getChildAt(0).findViewById(R.id.bt_delete_city));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("101280601", AppSettings.getInstance(cities).getCityKey());
	}

	@Test
	public void searchListsMatchesAndRefusesCityAlreadySaved() throws Exception {
		savedCity("北京", "101010100");
		Intent request = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
		SelectCityActivity picker = picker(request);
		EditText search = (EditText) picker.findViewById(R.id.edt_selectCity_input);
		AdapterView<?> results = (AdapterView<?>) picker.findViewById(R.id.lv_search);

		search.setText("海");
		AppHost.idle(100);
		assertEquals(View.GONE, picker.findViewById(R.id.viewFlipper1).getVisibility());
		assertEquals(2, results.getAdapter().getCount());
		indexOf(results, "海淀");
		indexOf(results, "上海");
		search.setText("纽约");
		AppHost.idle(100);
		assertEquals("no match leaves an empty list", 0, results.getAdapter().getCount());
		search.setText("北京");
		AppHost.idle(100);
		click(results, "北京");
		assertEquals(picker.getString(R.string.str_weatherdetailed_addcity_error), ShadowToast.getTextOfLatestToast());
		assertTrue(!picker.isFinishing());
		search.setText(" ");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.viewFlipper1).getVisibility());
	}

	@Test
	public void firstOpenFromNotificationHidesItOnRequest() throws Exception {
		savedCity("北京", "101010100");
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setWeatherNotificationEnabled(true); // the weather notification is on
		AppHost.start(WeatherMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherMainActivity.class).putExtra("notification", true));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		AppHost.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE)); // 隐藏
		// the flag NotificationService posts the weather notification by
		assertFalse(settings.isWeatherNotificationEnabled());
	}

	@Test
	public void refreshLoadsWeatherWhoseAlarmOpensItsDetailAndShares() throws Exception {
		savedCity("北京", "101010100");
		WeatherMainActivity main = AppHost.start(WeatherMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherMainActivity.class));
		AppHost.idle(700);
		View alarm = main.findViewById(R.id.layout_alarm);
		assertTrue(!alarm.isShown());
		AppHost.tap(main.findViewById(R.id.imageButton_refresh));
		assertTrue(waitFor(() -> alarm.isShown()));
		AppHost.idle(100);
		AppHost.tap(alarm);
		AppHost.idle(100);
		WeatherAlarmDialog dialog = (WeatherAlarmDialog) ShadowDialog.getLatestDialog();
		List<String> detail = AppHost.texts(dialog.getWindow().getDecorView());
		assertTrue(detail.toString(), detail.contains("预计今天白天到夜间有4级左右偏北风，阵风可达7级，请注意防范。"));
		assertTrue(detail.toString(), detail.contains("关好门窗，加固围板等易被风吹动的搭建物。"));

		AppHost.tap(main.findViewById(R.id.imageButton_share));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// 复制链接 copies the city's weather page link
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy));
		android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString(), clip.getText().toString().endsWith("/weather/101010100"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHost.tap(main.findViewById(R.id.imageButton_refresh));
		assertEquals(main.getString(R.string.networkException), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressModeReturnsLocatedDistrictWithoutSavingIt() throws Exception {
		// the location stand-in reports this fix
		System.setProperty("ecalendar.location", "39.96,116.30,北京市,海淀区");
		try {
			Intent request = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
			request.putExtra("isAddress", true);
			SelectCityActivity picker = picker(request);
			TextView located = (TextView) picker.findViewById(R.id.textView_gpsCity);
			assertTrue(waitFor(() -> "海淀".equals(located.getText().toString())));
			AppHost.tap(located);

			assertTrue(picker.isFinishing());
			Intent result = shadowOf(picker).getResultIntent();
			assertEquals("海淀", result.getStringExtra("cityname"));
			assertEquals("101010200", result.getStringExtra("citykey"));
			assertEquals("", AppSettings.getInstance(picker).getCityKey());
		} finally {
			System.clearProperty("ecalendar.location");
		}
	}

	/** A fix that names no city nor district, after one that did, is a failure, not the earlier place again. */
	@Test
	public void fixWithoutCityAfterLocatedOneFails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ZipUtils.unzip(app.getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
		List<String> answers = new ArrayList<>();
		LocationCallback record = new LocationCallback() {
			public void onLocationResolved(String city, String province, String district, String county,
					String latitude, String longitude, String address) {
				answers.add(city + "/" + county);
			}

			public void onLocationFailed() {
				answers.add("failed");
			}
		};
		try {
			System.setProperty("ecalendar.location", "39.96,116.30,北京市,海淀区");
			LocationHelper.getInstance(app).requestLocation(record);
			assertTrue(waitFor(() -> answers.size() == 1));
			assertEquals("北京/101010200", answers.get(0));
			System.setProperty("ecalendar.location", "39.96,116.30,");
			LocationHelper.getInstance(app).requestLocation(record);
			assertTrue(waitFor(() -> answers.size() == 2));
			assertEquals("failed", answers.get(1));
		} finally {
			System.clearProperty("ecalendar.location");
		}
	}
}

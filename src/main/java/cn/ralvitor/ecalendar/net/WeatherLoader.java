/*
 * Supplies weather for a city key, preferring the local database cache and falling back to the
 * server. loadWeather reads the cached row, and only when there is none or it is stale does
 * refreshWeather call requestWeatherFromServer, which stamps the row's date, fetches the JSON
 * through ApiClient, parses it with parseWeatherJson into a WeathersBean and writes the serialized
 * bean back to the cache. A successful refresh also records the check time in AppSettings. All
 * methods are static and block the calling thread on database and network work; the result can be
 * null when nothing is cached and the server returns an empty body.
 */
package cn.ralvitor.ecalendar.net;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherEnvironmentBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.bean.ZhishuBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherLoader {

	public static WeathersBean loadWeather(Context context, String city, String cityKey, boolean isLocationRefresh) {
		WeathersBean weathers = null;
		weathers = loadWeatherFromCache(context, city, cityKey);
		if (weathers != null) {
			AppSettings setting = AppSettings.getInstance(context);
			// A refresh needs a positive interval and both the parse time and the cache row time
			// older than it. Example: interval 3600000, now minus updatetime 4000000, now minus
			// cacheModifyTime 1000000 gives false, so the cached bean is returned; an interval of
			// 0 or less never refreshes a cached entry.
			boolean refresh = (setting.getWeatherRefreshInterval() > 0 && System.currentTimeMillis() - weathers.updatetime > setting.getWeatherRefreshInterval()
					&& System.currentTimeMillis() - weathers.cacheModifyTime > setting.getWeatherRefreshInterval());

			if (refresh) {
				weathers = refreshWeather(context, city, cityKey, isLocationRefresh);
			}
		} else {
			weathers = refreshWeather(context, city, cityKey, isLocationRefresh);
		}
		return weathers;
	}

	/**
	 * Returns null when the cache has no row for cityKey; otherwise a bean rebuilt from the stored
	 * string, with cacheModifyTime taken from the row.
	 */
	public static WeathersBean loadWeatherFromCache(Context context, String city, String cityKey) {
		WeathersBean weathers = new WeathersBean();
		weathers.setCacheKey(cityKey);
		Cursor cursor = CalendarDatabase.getInstance(context).getWeatherCache(cityKey);
		// The cursor is closed on both branches so no database cursor is left open.
		if (cursor != null && cursor.moveToFirst()) {
			// Column 4 holds the row's modify time and column 3 the string written by beanToString
			// in requestWeatherFromServer.
			weathers.cacheModifyTime = cursor.getLong(4);
			weathers.stringToBean(cursor.getString(3));
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			weathers = null;
		}
		return weathers;
	}

	/**
	 * Returns null for a null or empty body; any other input yields a bean whose error is 1 when
	 * meta is missing, its status is not 1000, or any parse step throws.
	 */
	public static WeathersBean parseWeatherJson(String json) {
		WeathersBean weathers = null;
		if (!TextUtils.isEmpty(json)) {
			weathers = new WeathersBean();
			try {
				JSONObject result = new JSONObject(json);
				JSONObject meta = null;
				JSONObject observe = null;
				JSONArray forecast = null;
				JSONArray indexes = null;// 指数数组
				JSONObject evn = null;// 环境
				JSONObject alarm = null;// 预警
				if (result.has("meta")) {
					meta = result.getJSONObject("meta");
				}

				// Parsing continues only past this check; otherwise error is set and the bean is
				// returned before any other section is read.
				boolean hasStatus = (meta != null && meta.has("status") && meta.getInt("status") == 1000);
				if (hasStatus) {
					weathers.city = meta.has("city") ? meta.getString("city") : "";
					weathers.html_url = meta.optString("html_url");
				} else {
					weathers.error = 1;
					return weathers;
				}

				// Each section below is optional: a missing section leaves its bean fields at
				// their defaults, and a missing key inside a present section becomes an empty
				// string, or 0 for icon types.
				if (result.has("observe")) {
					observe = result.getJSONObject("observe");
				}
				if (observe != null) {
					weathers.wendu = observe.has("temp") ? observe.getString("temp") : "";
					weathers.fengli = observe.has("wp") ? observe.getString("wp") : "";
					weathers.shidu = observe.has("shidu") ? observe.getString("shidu") : "";
					weathers.fengxiang = observe.has("wd") ? observe.getString("wd") : "";
				}
				if (result.has("forecast")) {
					forecast = result.getJSONArray("forecast");
				}
				if (forecast != null) {
					int weatherSize = forecast.length();
					for (int i = 0; i < weatherSize; i++) {
						WeatherBean weather = new WeatherBean();
						JSONObject futureData = forecast.getJSONObject(i);
						weather.date = futureData.has("date") ? futureData.getString("date") : "";
						weather.high = futureData.has("high") ? futureData.getString("high") : "";
						weather.low = futureData.has("low") ? futureData.getString("low") : "";
						JSONObject day = null;
						JSONObject night = null;
						if (futureData.has("day")) {
							day = futureData.getJSONObject("day");
						}
						if (day != null) {
							weather.daytype = day.has("wthr") ? day.getString("wthr") : "";
							weather.dayfx = day.has("wd") ? day.getString("wd") : "";
							weather.dayfl = day.has("wp") ? day.getString("wp") : "";
							weather.dayicon = day.has("type") ? day.getInt("type") : 0;
						}
						if (futureData.has("night")) {
							night = futureData.getJSONObject("night");
						}
						if (night != null) {
							weather.nighttype = (night != null && night.has("wthr")) ? night.getString("wthr") : "";
							weather.nightfx = night.has("wd") ? night.getString("wd") : "";
							weather.nightfl = night.has("wp") ? night.getString("wp") : "";
							weather.nighticon = night.has("type") ? night.getInt("type") : 0;
						}

						// Forecast entries are appended in array order, so weatherList positions
						// match the server's forecast order.
						weathers.weatherList.add(weather);
					}
				}

				if (result.has("indexes")) {
					indexes = result.getJSONArray("indexes");
				}
				if (indexes != null) {
					int indexSize = indexes.length();
					for (int i = 0; i < indexSize; i++) {
						ZhishuBean zhishu = new ZhishuBean();
						JSONObject indexItem = indexes.getJSONObject(i);
						zhishu.name = indexItem.has("name") ? indexItem.getString("name") : "";
						zhishu.value = indexItem.has("value") ? indexItem.getString("value") : "";
						zhishu.detail = indexItem.has("desc") ? indexItem.getString("desc") : "";
						weathers.zhishuList.add(zhishu);
					}
				}

				if (result.has("evn")) {
					evn = result.getJSONObject("evn");
				}
				if (evn != null) {
					WeatherEnvironmentBean environment = new WeatherEnvironmentBean();
					environment.aqi = evn.has("aqi") ? evn.getString("aqi") : "";
					environment.MajorPollutants = evn.has("mp") ? evn.getString("mp") : "";
					environment.pm25 = evn.has("pm25") ? evn.getString("pm25") : "";
					environment.pm10 = evn.has("pm10") ? evn.getString("pm10") : "";
					environment.o3 = evn.has("o3") ? evn.getString("o3") : "";
					environment.so2 = evn.has("so2") ? evn.getString("so2") : "";
					environment.no2 = evn.has("no2") ? evn.getString("no2") : "";
					environment.suggest = evn.has("suggest") ? evn.getString("suggest") : "";
					environment.time = evn.has("time") ? evn.getString("time") : "";
					weathers.environment = environment;
				}

				if (result.has("alarm")) {
					alarm = result.getJSONObject("alarm");
				}
				if (alarm != null) {
					WeatherAlarmBean alarmBean = new WeatherAlarmBean();
					alarmBean.alarmType = alarm.has("type") ? alarm.getString("type") : "";
					alarmBean.alarmDegree = alarm.has("degree") ? alarm.getString("degree") : "";
					alarmBean.alarmText = alarm.has("desc") ? alarm.getString("desc") : "";
					alarmBean.detail = alarm.has("details") ? alarm.getString("details") : "";
					alarmBean.cityName = alarm.has("location") ? alarm.getString("location") : "";
					alarmBean.standard = alarm.has("standard") ? alarm.getString("standard") : "";
					alarmBean.suggest = alarm.has("suggestion") ? alarm.getString("suggestion") : "";
					alarmBean.imgUrl = alarm.has("icon") ? alarm.getString("icon") : "";
					alarmBean.time = alarm.has("pub_time") ? alarm.getString("pub_time") : "";
					weathers.alarmBean = alarmBean;
				}
			} catch (Exception e) {
				// Any exception, including a section of the wrong JSON type, marks the bean with
				// error 1; fields already filled stay in it.
				weathers.error = 1;
				return weathers;
			}
			// updatetime is set only after a full parse, and loadWeather compares it against the
			// refresh interval.
			weathers.updatetime = System.currentTimeMillis();
		}
		return weathers;
	}

	/**
	 * Exceptions from the request are only logged; weathers then keeps the fresh empty bean
	 * created here.
	 */
	public static WeathersBean refreshWeather(Context context, String city, String cityKey, boolean isLocationRefresh) {
		WeathersBean weathers = new WeathersBean();
		try {
			weathers = requestWeatherFromServer(context, city, cityKey, isLocationRefresh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a non-null bean with error 0 counts as an update, so failed attempts do not move
		// the last check time.
		if (weathers != null && weathers.error == 0) {
			Calendar today = Calendar.getInstance();
			StringBuilder weatherUpdateHoursAndMin = new StringBuilder();
			// Builds a log stamp as year-month-day, two spaces, hour:minute, adding 1 because
			// Calendar months start at 0 and using no zero padding, so 9:05 appears as 9:5.
			weatherUpdateHoursAndMin.append(today.get(Calendar.YEAR));
			weatherUpdateHoursAndMin.append("-");
			weatherUpdateHoursAndMin.append(today.get(Calendar.MONTH) + 1);
			weatherUpdateHoursAndMin.append("-");
			weatherUpdateHoursAndMin.append(today.get(Calendar.DAY_OF_MONTH));
			weatherUpdateHoursAndMin.append("  ");
			weatherUpdateHoursAndMin.append(today.get(Calendar.HOUR_OF_DAY));
			weatherUpdateHoursAndMin.append(":");
			weatherUpdateHoursAndMin.append(today.get(Calendar.MINUTE));
			AppUtils.log("★★★天气更新了记录下当前时间:" + weatherUpdateHoursAndMin.toString(), "weather");
			//更新一次天气后，将天气最后更新时间更新
			AppSettings.getInstance(context).setLastCheckTime(System.currentTimeMillis());
		}

		return weathers;
	}

	private static WeathersBean requestWeatherFromServer(Context context, String city, String cityKey,
			boolean isLocationRefresh) {
		WeathersBean weathersBean = new WeathersBean();
		weathersBean.setCacheKey(cityKey);

		// The cache row's date is stamped before the request, so it moves even when the request or
		// parsing fails.
		CalendarDatabase.getInstance(context).updateWeatherDate(cityKey, System.currentTimeMillis());

		ApiClient api = ApiClient.getInstance(context);
		Map<String, String> apiParams = new LinkedHashMap<String, String>();
		apiParams.put("citykey", cityKey);
		apiParams.put("app_key", "YOUR_APP_KEY");
		String result = api.requestSignedUrl("http://api.example/api/v2/weather", apiParams);
		weathersBean = parseWeatherJson(result);
		// Only an error-free bean with a non-empty city is written to the cache; otherwise the
		// parsed bean, or null, is returned without caching.
		if (weathersBean != null && weathersBean.error != 1 && !weathersBean.city.equals("")) {
			weathersBean.setCacheKey(cityKey);
			CalendarDatabase.getInstance(context).saveWeatherCache(cityKey, city, weathersBean.beanToString(),
					System.currentTimeMillis());
		}

		return weathersBean;
	}
}

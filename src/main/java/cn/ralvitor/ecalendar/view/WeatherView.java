/*
 * Shows today's date, weekday and weather on a card, using weather data kept in CalendarSettings.
 * initView resolves the views, writes the date through getToday, then getTodayWeather either shows
 * the empty layout or starts a WeatherLoadThread with the stored text. buildWeatherJson takes
 * today's entry from a parsed WeathersBean, picks the day or night icon and tip for the given
 * hour, posts them to the handler as message 60, and returns a JSONObject of type, temperatures,
 * wind, current temperature, city, alarm image and air quality. The handler and click listener are
 * built with a reference to this view.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.CalendarSettings;
import cn.ralvitor.ecalendar.common.WeatherUtil;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 今日天气
 *
 */
public class WeatherView extends LinearLayout {
	Context context;

	private View contentView; // 今日天气View
	private TextView dateText; // 日期内容框
	private TextView weekText; // 星期内容框
	TextView temperatureText; // 温度框
	TextView highTempText; // 最高温度
	TextView lowTempText; // 最低温度
	TextView windText; // 风速

	TextView airText; // 空气质量
	private ImageViewCustom weatherIcon; // 天气图标
	ImageView iconImage; // 天气图标

	TextView descriptionText; // 天气进入
	RelativeLayout detailLayout; // 天气详情布局

	private LinearLayout emptyLayout; // 为空布局

	private RelativeLayout weatherInfoLayout; // 天气信息面板

	private int todayYear, todayMonth, todayDay; // 系统时间-年，月，日

	private String[] weekNames; // 星期名字
	CalendarSettings weatherDataManager; // 天气信息存储
	private String[] airQualityLevels;

	private WeatherChangeListener weatherChangeListener;

	JSONObject todayWeatherJson = null;

	/**
	 * 根据星期序号获得星期名字
	 * 
	 * @param weekDay
	 */
	private String getWeekName(int weekDay) {
		// Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, so weekDay n maps to
		// weekNames[n - 1]; weekNames must hold seven names in that order. Any other value returns
		// an empty string.
		String weekNameString = "";
		if (weekDay == 1) {
			weekNameString = weekNames[0];
		} else if (weekDay == 2) {
			weekNameString = weekNames[1];
		} else if (weekDay == 3) {
			weekNameString = weekNames[2];
		} else if (weekDay == 4) {
			weekNameString = weekNames[3];
		} else if (weekDay == 5) {
			weekNameString = weekNames[4];
		} else if (weekDay == 6) {
			weekNameString = weekNames[5];
		} else if (weekDay == 7) {
			weekNameString = weekNames[6];
		}
		return weekNameString;
	}

	/**
	 * 生成今日天气的JSON，并通知刷新天气图标
	 */
	final JSONObject buildWeatherJson(WeathersBean ws, String cityKey,
			int level, int hour) {
		// Returns null when today's index is beyond the list; the handler still gets a fallback
		// message in that case.
		JSONObject node = null;
		try {
			int todayIndex = ws.getTodayPosition();
			if (todayIndex < ws.weatherList.size()) {
				// 转换到图标
				int icoRes, tipRes;
				// From 6 to 17 the day icon and day type are used, from 18 to 23 the night icon
				// and night type.
				if (hour >= 6 && hour < 18) {
					icoRes = WeatherUtil.iconResIds[WeatherUtil.getIconIndex(
							ws.weatherList.get(todayIndex), true)];
					tipRes = WeatherUtil.tipResIds[WeatherUtil.getTypeIndex(
							ws.weatherList.get(todayIndex).daytype, true)];
				} else if (hour >= 18 && hour < 24) {
					icoRes = WeatherUtil.iconResIds[WeatherUtil.getIconIndex(
							ws.weatherList.get(todayIndex), false)];
					tipRes = WeatherUtil.tipResIds[WeatherUtil.getTypeIndex(
							ws.weatherList.get(todayIndex).nighttype, false)];
				} else {
					// From 0 to 5 the night icon is shown, but the tip comes from the day type
					// looked up with the night flag.
					icoRes = WeatherUtil.iconResIds[WeatherUtil.getIconIndex(
							ws.weatherList.get(todayIndex), false)];
					tipRes = WeatherUtil.tipResIds[WeatherUtil.getTypeIndex(
							ws.weatherList.get(todayIndex).daytype, false)];
				}
				// The handler gets message 60 with the tip resource in arg1 and the icon resource
				// in arg2; it is sent before the JSON is built.
				Message msg = handler.obtainMessage();
				msg.arg1 = tipRes;
				msg.arg2 = icoRes;
				msg.what = 60;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				// With no entry for today, arg1 carries R.id.bar_bottom and arg2 the
				// weather_nochange drawable.
				msg.arg1 = R.id.bar_bottom;
				msg.arg2 = R.drawable.weather_nochange;
				msg.what = 60;
				handler.sendMessage(msg);
			}
			if (todayIndex < ws.weatherList.size()) {
				WeatherBean weather = ws.weatherList.get(todayIndex);
				if (6 <= hour && hour < 18) {
					node = new JSONObject();
					node.put("w", weather.daytype); // 天气类型
					// Both Celsius suffix forms are removed, so "25℃" and "25°C" both become "25".
					node.put("dt", weather.high.replace("°C", "").replace("℃", "")); // 白天温度
					node.put("nt", weather.low.replace("°C", "").replace("℃", "")); // 夜间温度
					node.put("fx", weather.dayfx); // 风向
					node.put("fl", weather.dayfl); // 风力
					node.put("nowt", ws.wendu);
					node.put("city", cityKey);
				} else {
					node = new JSONObject();
					node.put("w", weather.nighttype);
					node.put("dt", weather.high.replace("°C", "").replace("℃", ""));
					node.put("nt", weather.low.replace("°C", "").replace("℃", ""));
					node.put("fx", weather.nightfx);
					node.put("fl", weather.nightfl);
					node.put("nowt", ws.wendu);
					node.put("city", cityKey);
				}
				// An alarm image is added only when today is the list's first entry and the URL is
				// not empty; in the else branch the node is new, so the remove leaves it without
				// an alarm key.
				if (todayIndex == 0) {
					if(ws.alarmBean !=null && !TextUtils.isEmpty(ws.alarmBean.imgUrl)){
						node.put("alarm", ws.alarmBean.imgUrl);
					}
				} else {
					node.remove("alarm");
				}

				// 如果有数据,加入到node['aqi'],node['wuran']
				if (ws.environment != null) {
					node.put("aqi", ws.environment.aqi);
					try {
						int aqi = Integer.valueOf(ws.environment.aqi);
						String aqiStr = "";
						// Bands are half-open: an AQI of 120 is at least 100 and below 150, so it
						// maps to airQualityLevels[2]; 300 and above map to index 5, so the array
						// needs six entries.
						if (aqi < 50) {
							aqiStr = airQualityLevels[0];
						} else if (aqi < 100) {
							aqiStr = airQualityLevels[1];
						} else if (aqi < 150) {
							aqiStr = airQualityLevels[2];
						} else if (aqi < 200) {
							aqiStr = airQualityLevels[3];
						} else if (aqi < 300) {
							aqiStr = airQualityLevels[4];
						} else {
							aqiStr = airQualityLevels[5];
						}
						node.put("wuran", aqiStr);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					node.put("aqi", "");
					node.put("wuran", "");
				}
			} else {
				node = null;
			}
		} catch (Exception e) {
			// Any other exception returns the node as far as it was built, which may be null or
			// missing keys.
			e.printStackTrace();
		}

		return node;
	}

	/**
	 * This initializer runs before the constructor body, so the handler exists when initView
	 * reaches getTodayWeather.
	 */
	Handler handler = new WeatherViewHandler(this);

	/**
	 * 获得当前天气
	 */
	public void getTodayWeather() {
		String weatherInfo = weatherDataManager.getWeatherInfo();
		// No stored weather hides the info panel and the temperature and shows the empty layout;
		// otherwise parsing runs on a new thread.
		if (TextUtils.isEmpty(weatherInfo)) {
			weatherInfoLayout.setVisibility(View.GONE);
			temperatureText.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			weatherInfoLayout.setVisibility(View.VISIBLE);
			temperatureText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			new WeatherLoadThread(this, weatherInfo).start();
		}
	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void getToday() {
		Calendar c = Calendar.getInstance();
		todayYear = c.get(Calendar.YEAR); // 今年
		todayMonth = c.get(Calendar.MONTH) + 1; // 今月
		todayDay = c.get(Calendar.DATE); // 今日
		// Month and day come straight from Calendar, so the text has no zero padding.
		dateText.setText("" + "今天是" + todayMonth + "月" + todayDay
				+ "日");
		weekText.setText(getWeekName(c.get(Calendar.DAY_OF_WEEK)));
	}

	public void initView(Context context) {
		weatherDataManager = CalendarSettings
				.getInstance(context);
		// Both string arrays are loaded before getToday and getTodayWeather need them.
		airQualityLevels = getResources().getStringArray(R.array.air_level);
		this.context = context;
		contentView = inflate(this.context, R.layout.jieri_weather_item, null);
		weekNames = this.context.getResources().getStringArray(
				R.array.week_array);
		dateText = (TextView) contentView.findViewById(R.id.tv_date);
		weekText = (TextView) contentView.findViewById(R.id.tv_week);
		temperatureText = (TextView) contentView
				.findViewById(R.id.weather_temperature);
		highTempText = (TextView) contentView.findViewById(R.id.weather_high_temperature);
		lowTempText = (TextView) contentView.findViewById(R.id.weather_low_temperature);
		windText = (TextView) contentView.findViewById(R.id.weather_wind);
		airText = (TextView) contentView.findViewById(R.id.weather_air);
		descriptionText = (TextView) contentView
				.findViewById(R.id.weather_description_text);

		weatherInfoLayout = (RelativeLayout) contentView
				.findViewById(R.id.weather_info_layout);

		weatherIcon = (ImageViewCustom) contentView
				.findViewById(R.id.weather_icon);

		emptyLayout = (LinearLayout) contentView
				.findViewById(R.id.weather_empty_layout);

		iconImage = (ImageView) contentView
				.findViewById(R.id.tv_weathericon);

		detailLayout = (RelativeLayout) contentView
				.findViewById(R.id.weather_header_area);
		// clickListener is declared later in the class, but field initializers finish before the
		// constructor body, so it is not null here.
		detailLayout.setOnClickListener(clickListener);
		addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// getToday writes into dateText and weekText, so it must run after those views are found.
		getToday();
		getTodayWeather();
	}

	public void setWeatherChangeListener(WeatherChangeListener listener) {
		weatherChangeListener = listener;
	}

	/**
	 * 天气功能的点击事件
	 */
	private OnClickListener clickListener = new WeatherClickListener(this);

}

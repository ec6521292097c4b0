/*
 * Renders one city's weather page: it inflates a content layout into itself and shows current
 * conditions, AQI, wind, clothing and outdoor indices, update time, an alert and a temperature
 * chart of up to five days around today. setData copies the day list into dailyWeathers and calls
 * refreshViews, which fills the current block first because setNowWeatherData sets selectedIndex,
 * and setFutureData then picks its days from that index. Taps on the city name go to the
 * OnWeatherReadyListener and taps on the alert to WeatherViewClickListener; requestRefresh sends
 * message 2 through the handler.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherView extends LinearLayout implements View.OnClickListener {
	public Context context;
	private LinearLayout topLayout, nowLayout;
	private LinearLayout alarmLayout;
	private ETNetworkImageView alarmIcon;
	private BaseTextView alarmText, cityNumberText, aqiText, cityText;
	private ETNetworkImageView weatherIcon;
	private BaseTextView temperatureText, weatherText, rangeText;
	private BaseTextView windText, clothingText, outdoorText, updateTimeText;
	
	//温度折线图
	private TemperatureView temperatureView;
	//折线图下的五天文本
	private BaseTextView[] forecastTexts = new BaseTextView[5];
	private LinearLayout forecastLayout;
	
	WeathersBean weatherData;// 该view的天气数据
	// 缓存每天的天气
	ArrayList<WeatherBean> dailyWeathers = new ArrayList<WeatherBean>();
	private String[] weekDayNames;
	private String[] aqiLevelNames;
	WeatherAlarmDialog viewListener=null;
	//今天在天气列表中的索引
	private int selectedIndex=-1;
	/**
	 * Background resource chosen from today's weather type; it holds the first level icon until
	 * setNowWeatherData picks one.
	 */
	private int bgResId = WeatherIcons.weatherLevelIcons[0];
	private View rootView;
	
	/**
	 * 刷新View的Handler
	 */
	private Handler handler = new WeatherViewAlarmHandler(this);
	/**
	 * 30 dp converted to pixels in the constructor.
	 */
	int margin;
	/**
	 * The week-day and AQI name arrays are loaded before the views are bound, since getWeekDay and
	 * getAqiLevel index into them.
	 */
	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		weekDayNames = context.getResources().getStringArray(R.array.weatherWeekArray);
		aqiLevelNames = context.getResources().getStringArray(R.array.aqi_level);
		margin = AppUtils.dipToPx(context, 30);

		// rootView is always null at this point, so each instance inflates and binds the layout
		// once, then adds it filling this layout.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.activity_weather_main_content, null);
			initViews();
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(rootView, ll);
	}
	
	/**
	 * Maps AQI to one of six names with inclusive upper bounds 50, 100, 150, 200, 300 and 500,
	 * e.g. 120 gives aqiLevelNames[2]; anything at or below 50, negatives included, gives the
	 * first name and anything above 500 gives an empty string.
	 */
	private String getAqiLevel(int aqi) {
		String level = "";
		if (aqi <= 50)
			level = aqiLevelNames[0];
		else if (aqi > 50 && aqi <= 100)
			level = aqiLevelNames[1];
		else if (aqi > 100 && aqi <= 150)
			level = aqiLevelNames[2];
		else if (aqi > 150 && aqi <= 200)
			level = aqiLevelNames[3];
		else if (aqi > 200 && aqi <= 300)
			level = aqiLevelNames[4];
		else if (aqi > 300 && aqi <= 500)
			level = aqiLevelNames[5];

		return level;
	}

	/**
	 * 通过日期计算星期
	 * 
	 * @param date
	 *            日期字符串
	 * @return 星期名称
	 */
	private String getWeekDay(String date) {
		String weekDay = "";
		if (TextUtils.isEmpty(date)) {
			return weekDay;
		}
		try {
			// date must be digits of the form Y*10000 + M*100 + D: the year is Y, the month is M
			// minus one because Calendar months are zero-based, and the day is D; a non-numeric
			// string leaves the result empty.
			int day = Integer.parseInt(date);

			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(day / 10000, (day - (day / 10000) * 10000) / 100 - 1, day
					- (day / 100) * 100);
			int weekday = cal.get(java.util.Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so weekDayNames is indexed 0 to 6 beginning
			// with Sunday's entry.
			weekDay = weekDayNames[(weekday - 1) % 7];
		} catch (NumberFormatException e) {
		}
		return weekDay;
	}

	/**
	 * 初始化View中各控件
	 */
	private void initViews() {
		topLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_top);

		// 现时天气信息
		nowLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_now);
		cityNumberText = (BaseTextView) rootView.findViewById(R.id.textView_city_number);

		weatherIcon = (ETNetworkImageView) rootView.findViewById(R.id.imageView_weather_icon);
		temperatureText = (BaseTextView) rootView.findViewById(R.id.textView_temperature);
		aqiText = (BaseTextView) rootView.findViewById(R.id.textView_aqi);

		rangeText = (BaseTextView) rootView.findViewById(R.id.textView_range);
		weatherText = (BaseTextView) rootView.findViewById(R.id.textView_weather);
		windText = (BaseTextView) rootView.findViewById(R.id.textView_wind);
		clothingText = (BaseTextView) rootView.findViewById(R.id.textView_clothing);
		outdoorText = (BaseTextView) rootView.findViewById(R.id.textView_outdoor);
		updateTimeText = (BaseTextView) rootView.findViewById(R.id.textView_update);

		// 城市
		cityText = (BaseTextView) rootView.findViewById(R.id.textView_city);
		cityText.setOnClickListener(this);

		// 气象台提醒
		alarmLayout = (LinearLayout) rootView.findViewById(R.id.layout_alarm);
		// Alert taps go to a separate listener, while city-name taps go to this view's onClick.
		alarmLayout.setOnClickListener(new WeatherViewClickListener(this));
		alarmText = (BaseTextView) rootView.findViewById(R.id.textView_alarm);
		alarmIcon = (ETNetworkImageView) rootView.findViewById(R.id.imageView_alarm_bg);

		//折线图
		forecastLayout=(LinearLayout) rootView.findViewById(R.id.layout_forecast);
		temperatureView=(TemperatureView) rootView.findViewById(R.id.temperatureView);
		forecastTexts[0]=(BaseTextView) rootView.findViewById(R.id.textView_forecast1);
		forecastTexts[1]=(BaseTextView) rootView.findViewById(R.id.textView_forecast2);
		forecastTexts[2]=(BaseTextView) rootView.findViewById(R.id.textView_forecast3);
		forecastTexts[3]=(BaseTextView) rootView.findViewById(R.id.textView_forecast4);
		forecastTexts[4]=(BaseTextView) rootView.findViewById(R.id.textView_forecast5);
		
        // The temperature text uses a font read from assets each time a view is built.
        Typeface cochinFont = Typeface.createFromAsset(context.getResources().getAssets(),"etouch_hl.ttf");
        temperatureText.setTypeface(cochinFont);
	}
	/**
	 * 请求View刷新
	 */
	public void requestRefresh() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * 刷新该View中的所有控件
	 */
	public void refreshViews() {
		// Nothing is drawn before data is set, and setNowWeatherData must run before setFutureData
		// because it sets selectedIndex.
		if (rootView != null && weatherData != null) {
			setNowWeatherData(weatherData);

			forecastLayout.setVisibility(VISIBLE);
			setFutureData(weatherData);
		}
	}

	/**
	 * Releases the chart's bitmaps; the activity calls this when pages are removed or destroyed.
	 */
	protected void stopAnimation() {
		if (temperatureView != null) {
			temperatureView.recycleBitmaps();
		}
	}

	public int getNowBgResId() {
		return bgResId;
	}

	@Override
	public void onClick(View v) {
		// City-name taps reach the listener's onComplete only when one is set.
		if(v==cityText&&actionListener!=null){
			actionListener.onComplete();
		}
	}

	public void setCityNumber(String number) {
		cityNumberText.setText(number);
	}

	/**
	 * 设置数据
	 */
	public void setData(WeathersBean data) {
		// A null bean keeps the previous dailyWeathers and makes refreshViews skip drawing.
		this.weatherData = data;
		if (weatherData != null) {
			dailyWeathers.clear();
			dailyWeathers.addAll(weatherData.weatherList);
		}
		refreshViews();
	}

	/**
	 * 初始化天气折线图
	 * 
	 * @param data
	 */
	public void setFutureData(WeathersBean data) {
		ArrayList<TemperatureBean> temperatureList = new ArrayList<TemperatureBean>();
		for (int i = 0; i < forecastTexts.length; i++) {
			// The five slots cover yesterday through three days ahead: with selectedIndex 2 they
			// are indexes 1 to 5; out-of-range indexes are skipped, so with selectedIndex 0 the
			// yesterday slot is dropped and four days remain.
			int index = selectedIndex + i - 1;
			if (index >= dailyWeathers.size() || index < 0)
				continue;
			WeatherBean weatherBean = dailyWeathers.get(index);
			TemperatureBean temperatureBean = new TemperatureBean();
			// Labels are yesterday, today, then week-day names computed from each date.
			String dateString = index == selectedIndex - 1 ? getResources().getString(R.string.yesterday)
					: (index == selectedIndex ? getResources().getString(R.string.today) : getWeekDay(weatherBean.date));
			temperatureBean.date = dateString;
			// 最高温
			String highText = AppUtils.parseTemperature(weatherBean.high);
			try {
				// A temperature that does not parse as an integer is stored as 1000, far above any
				// reading; the same holds for the low below.
				temperatureBean.high = Integer.valueOf(highText);
			} catch (Exception e) {
				temperatureBean.high = 1000;
			}
			// 最低温
			String lowText = AppUtils.parseTemperature(weatherBean.low);
			try {
				temperatureBean.low = Integer.valueOf(lowText);
			} catch (Exception e) {
				temperatureBean.low = 1000;
			}
			// 白天图标
			temperatureBean.daytype = weatherBean.daytype;
			temperatureBean.nighttype = weatherBean.nighttype;
			temperatureList.add(temperatureBean);
		}
		// The second argument is today's place in the chart list: 1 when a yesterday entry exists,
		// 0 when today is the first day.
		temperatureView.setData(temperatureList,Math.min(selectedIndex, 1));
	}

	/**
	 * 设置实况天气
	 */
	public void setNowWeatherData(WeathersBean data) {
		int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// selectedIndex is today's index in the list, and every daily lookup below checks it
		// against dailyWeathers.size().
		selectedIndex=data.getTodayPosition();
		if (data.city!=null&&!"".equals(data.city))
			cityText.setText(data.city);

		if (selectedIndex < dailyWeathers.size()) {
			int iconResId;
			// From 6:00 to 17:59 the icon is chosen with the flag true, otherwise with false.
			if (nowHour >= 6 && nowHour < 18) {
				iconResId = WeatherIcons.nightIconIds[WeatherIcons
						.getWeatherIcon(dailyWeathers.get(selectedIndex), true)];
			} else if (nowHour >= 18 && nowHour < 24) {
				iconResId = WeatherIcons.nightIconIds[WeatherIcons
						.getWeatherIcon(dailyWeathers.get(selectedIndex), false)];
			} else {
				iconResId = WeatherIcons.nightIconIds[WeatherIcons
						.getWeatherIcon(dailyWeathers.get(selectedIndex), false)];
			}
			weatherIcon.setImageResource(iconResId);
		} else {
			weatherIcon.setImageResource(R.drawable.weather_none_icon);
		}

		if (selectedIndex < dailyWeathers.size()) {
			String weatherStr;
			// Text and background follow the hours: 6 to 17 use the day type, 18 to 23 the night
			// type, and 0 to 5 the day type again.
			if (nowHour >= 6 && nowHour < 18) {
				weatherStr = dailyWeathers.get(selectedIndex).daytype;
				bgResId = WeatherIcons.weatherLevelIcons[WeatherIcons
						.getIndexByName(dailyWeathers.get(selectedIndex).daytype,
								true)];
			} else if (nowHour >= 18 && nowHour < 24) {
				weatherStr = dailyWeathers.get(selectedIndex).nighttype;
				bgResId = WeatherIcons.weatherLevelIcons[WeatherIcons
						.getIndexByName(dailyWeathers.get(selectedIndex).nighttype,
								false)];
			} else {
				weatherStr = dailyWeathers.get(selectedIndex).daytype;
				bgResId = WeatherIcons.weatherLevelIcons[WeatherIcons
						.getIndexByName(dailyWeathers.get(selectedIndex).daytype,
								true)];
			}
			weatherText.setText(weatherStr);
		} else {
			weatherText.setText("--");
		}

		// Float.MAX_VALUE remains when wendu fails to parse, and any value not below 10000 shows
		// "--"; a reading of 23.7 is truncated to 23.
		float nowTemperature = Float.MAX_VALUE;
		try {
			nowTemperature = Float.parseFloat(data.wendu);
		} catch (Exception e) {
		}
		String wendu = "";
		if (nowTemperature < 10000) {
			wendu += (int) nowTemperature;
		} else {
			wendu = "--";
		}
		temperatureText.setText(wendu);

		if (selectedIndex < dailyWeathers.size()) {
			// The range is written high first, e.g. high "10" and low "3" give "10~3".
			String rangeString = dailyWeathers.get(selectedIndex).high + "~"
					+ dailyWeathers.get(selectedIndex).low;
			rangeText.setText(rangeString);
		} else {
			rangeText.setText("");
		}

		if (data.environment != null) {
			aqiText.setVisibility(View.VISIBLE);
			aqiText.setText(data.environment.aqi + " "
					+ getAqiLevel(Integer.valueOf(data.environment.aqi)));
		} else {
			aqiText.setVisibility(View.GONE);
		}

		// Empty wind fields are set to "" so the joined text never shows null, and when both are
		// empty "--" is shown.
		if (TextUtils.isEmpty(data.fengxiang))
			data.fengxiang = "";
		if (TextUtils.isEmpty(data.fengli))
			data.fengli = "";
		if (TextUtils.isEmpty(data.fengxiang)
				&& TextUtils.isEmpty(data.fengli))
			windText.setText("--");
		else
			windText.setText(data.fengxiang + " " + data.fengli);
		// 穿衣指数
		String[] s = data.getChuanYi();
		// Each index pair is shown only when the array exists and both of its first two entries
		// are non-empty.
		if (s != null && !TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(s[1])) {
			clothingText.setText(s[0] + " " + s[1]);
		} else {
			clothingText.setText("--");
		}
		// 户外指数
		String[] oo = data.getZaiWaiXian();
		if (oo != null && !TextUtils.isEmpty(oo[0])
				&& !TextUtils.isEmpty(oo[1])) {
			outdoorText.setText(oo[0] + " " + oo[1]);
		} else {
			outdoorText.setText("--");
		}

		// Date months are zero-based, so 1 is added; any exception shows the plain update string
		// instead.
		try {
			Date date = new Date(data.updatetime);
			int hour = date.getHours();
			int min = date.getMinutes();
			updateTimeText.setText((date.getMonth() + 1) + "-"
					+ date.getDate() + " " + AppUtils.formatTime(hour, min)
					+ " 更新");
		} catch (Exception e) {
			updateTimeText.setText(context.getString(R.string.weather_update));
		}

		// The alert shows only when its time parses as yyyy-MM-dd HH:mm:ss and lies within 24
		// hours either side of now, e.g. an alert 30 hours old is hidden; a parse failure hides it
		// too.
		if (data != null && data.alarmBean != null) {
			SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 24 * 3600 * 1000 = 86,400,000 ms, one day.
			long dayTime = 24 * 3600 * 1000;
			long nowTime = System.currentTimeMillis();
			long startTime = nowTime - dayTime;
			long endTime = nowTime + dayTime;
			try {
				Date date = formatterDate.parse(data.alarmBean.time);
				long alarmTime = date.getTime();
				if (startTime <= alarmTime && alarmTime <= endTime) {
					alarmLayout.setVisibility(View.VISIBLE);
					alarmIcon.setImageUrl(data.alarmBean.imgUrl, R.drawable.weather_none_icon);

					String alarm_str = data.alarmBean.alarmType
							+ data.alarmBean.alarmDegree
							+ context.getString(R.string.alert_content);
					alarmText.setText(alarm_str);
				} else {
					alarmLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				alarmLayout.setVisibility(View.GONE);
			}
		} else
			alarmLayout.setVisibility(View.GONE);
	}

	/**
	 * Receives city-name taps; the activity sets it to a refresh or reload listener when it
	 * creates the page.
	 */
	private OnWeatherReadyListener actionListener;

	public void setOnViewActionListener(OnWeatherReadyListener listener) {
		actionListener = listener;
	}

}

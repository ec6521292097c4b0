/*
 * A LinearLayout that shows a city and a short forecast strip. getWeatherData reads the saved city
 * from settings: with both name and key it writes the name into dateTextView and starts a
 * WeatherFetchThread, otherwise it sends message 3 to weatherHandler. setTemperatureData turns up
 * to four forecast entries around today's index into TemperatureBeans and hands them to
 * temperatureView. The settings, dateTextView and temperatureView fields are dereferenced here and
 * must be set before these methods run.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.WeatherIcons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ShowWeatherDateView extends LinearLayout {
	AlarmTemperatureView temperatureView;
	private Date today;
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private boolean isDaytime = false;
	Context context;
	AppSettings settings;
	WeathersBean weathers;
	
	/*
	 * 这个handler用来处理更新界面
	 */
	Handler weatherHandler = new WeatherViewHandler(this);
	public boolean isLoaded = false;
	
	BaseTextView dateTextView;
	/**
	 * Loaded from R.string.date_str_suffix and applied with replaceAll, so it is read as a regular
	 * expression.
	 */
	private String dateRemovePattern;
	
	public ShowWeatherDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dateRemovePattern = context.getResources().getString(R.string.date_str_suffix);
	}
	public ShowWeatherDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dateRemovePattern = context.getResources().getString(R.string.date_str_suffix);
	}
	
    
    /**
     * 获取天气数据
     */
    private void loadWeatherAsync(Context context, String cityName, String cityKey, boolean isImmediatelyRefresh) {
		/*
		 * 顶部实时天气用的是city
		 */
		dateTextView.setText(cityName);
		new WeatherFetchThread(this, isImmediatelyRefresh, context, cityName, cityKey).start();
	}
    
  	// 记录今天的日期，并判断当前是否为白天
  	private void getToday() {
  		today = new Date();
  		// Date getters count years from 1900 and months from 0, hence the +1900 and +1.
  		todayYear = today.getYear() + 1900;
  		todayMonth = today.getMonth() + 1;
  		todayDay = today.getDate();
  		int hour = today.getHours();
  		// Daytime is 6:00 up to 17:59; 18:00 already counts as night.
  		if (hour >= 6 && hour < 18) {
  			isDaytime = true;
  		} else {
  			isDaytime = false;
  		}
  	}
  	
  	private void getWeatherData() {
  		
  		String cityName = settings.getCityName();
  		String cityKey = settings.getCityKey();
  		
  		// Null and empty are both treated as no city.
  		if (cityName != null && !"".equals(cityName) && cityKey != null && !"".equals(cityKey)) {
  			loadWeatherAsync(context, cityName, cityKey, true);
  		} else {
  			weatherHandler.sendEmptyMessage(3);
  		}
  	}
  	public void setTemperatureData(WeathersBean weathers, String date) {
  		// Refreshes isDaytime, which selects the icon variant for every entry below.
  		getToday();
  		ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
  		Calendar calendar = Calendar.getInstance();
  		String todayDate = calendar.get(Calendar.DATE) + context.getString(R.string.day);
  		// Entries todayIndex-1 to todayIndex+2 are used, each only when it lies inside the list;
  		// e.g. with 3 entries and todayIndex 2, only indices 1 and 2 give beans, so two are shown.
  		int todayIndex = weathers.getTodayPosition();
  		if (todayIndex - 1 >= 0 && todayIndex - 1 < weathers.weatherList.size()) {// 判断ArrayList数组越界
  			TemperatureBean temperatureBean = new TemperatureBean();
  			temperatureBean.date = weathers.weatherList.get(todayIndex - 1).date.replaceAll(dateRemovePattern, "");
  			
  			// Unit suffixes are stripped before parsing, so "23℃" gives 23; text that still fails,
  			// such as " 23" with a space or an empty value, becomes 1000.
  			String high = weathers.weatherList.get(todayIndex - 1).high.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.high = Integer.valueOf(high);
  			}catch(Exception e){
  				temperatureBean.high = 1000;
  			}
  			String low = weathers.weatherList.get(todayIndex - 1).low.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.low = Integer.valueOf(low);
  			}catch(Exception e){
  				temperatureBean.low = 1000;
  			}
  			// isDaytime was set by the getToday call above.
  			temperatureBean.weatherTypeResId = WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(weathers.weatherList.get(todayIndex - 1).dayicon, 
  					weathers.weatherList.get(todayIndex - 1).daytype, isDaytime)];
  			temperatures.add(temperatureBean);
  		}
  		if (todayIndex < weathers.weatherList.size()) {// 判断ArrayList数组越界
  			TemperatureBean temperatureBean = new TemperatureBean();
  			temperatureBean.date = weathers.weatherList.get(todayIndex ).date.replaceAll(dateRemovePattern, "");
  			
  			String high = weathers.weatherList.get(todayIndex ).high.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.high = Integer.valueOf(high);
  			}catch(Exception e){
  				temperatureBean.high = 1000;
  			}
  			String low = weathers.weatherList.get(todayIndex ).low.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.low = Integer.valueOf(low);
  			}catch(Exception e){
  				temperatureBean.low = 1000;
  			}
  			temperatureBean.weatherTypeResId = WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(weathers.weatherList.get(todayIndex ).dayicon, 
  					weathers.weatherList.get(todayIndex ).daytype, isDaytime)];
  			temperatures.add(temperatureBean);
  		}
  		// The next two entries repeat the same parsing and 1000 fallback.
  		if (todayIndex + 1 < weathers.weatherList.size()) {// 判断ArrayList数组越界
  			TemperatureBean temperatureBean = new TemperatureBean();
  			temperatureBean.date = weathers.weatherList.get(todayIndex + 1).date.replaceAll(dateRemovePattern, "");
  			String high = weathers.weatherList.get(todayIndex + 1).high.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.high = Integer.valueOf(high);
  			}catch(Exception e){
  				temperatureBean.high = 1000;
  			}
  			String low = weathers.weatherList.get(todayIndex + 1).low.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.low = Integer.valueOf(low);
  			}catch(Exception e){
  				temperatureBean.low = 1000;
  			}
  			temperatureBean.weatherTypeResId = WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(weathers.weatherList.get(todayIndex + 1).dayicon, 
  					weathers.weatherList.get(todayIndex + 1).daytype, isDaytime)];
  			temperatures.add(temperatureBean);
  		}
  		if (todayIndex + 2 < weathers.weatherList.size()) {// 判断ArrayList数组越界
  			TemperatureBean temperatureBean = new TemperatureBean();
  			temperatureBean.date = weathers.weatherList.get(todayIndex + 2).date.replaceAll(dateRemovePattern, "");
  			String high = weathers.weatherList.get(todayIndex + 2).high.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.high = Integer.valueOf(high);
  			}catch(Exception e){
  				temperatureBean.high = 1000;
  			}
  			String low = weathers.weatherList.get(todayIndex + 2).low.replace("°C", "").replace("℃", "");
  			try{
  				temperatureBean.low = Integer.valueOf(low);
  			}catch(Exception e){
  				temperatureBean.low = 1000;
  			}
  			temperatureBean.weatherTypeResId = WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(weathers.weatherList.get(todayIndex + 2).dayicon, 
  					weathers.weatherList.get(todayIndex + 2).daytype, isDaytime)];
  			temperatures.add(temperatureBean);
  		}
  		// The list holds zero to four beans, in forecast order.
  		temperatureView.setTemperature(temperatures);
  	}
}

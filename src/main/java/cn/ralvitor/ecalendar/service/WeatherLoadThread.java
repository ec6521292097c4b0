/*
 * Loads weather for the service's city on a background thread. It refreshes when forced, loads
 * normally otherwise, and falls back to the cache if either throws. Today's icon, type text, high
 * and low, the current temperature, the alarm and tomorrow's forecast are copied into
 * NotificationService fields. It then messages mHandler: 1 shows the weather notification, and 2
 * runs NotificationHandler's alert and forecast checks.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

class WeatherLoadThread extends Thread
{
  final boolean forceRefresh;
  final boolean showNotification;
  final NotificationService service;

  WeatherLoadThread(NotificationService service, boolean forceRefresh, boolean showNotification)
  {
    this.service = service;
    this.forceRefresh = forceRefresh;
    this.showNotification = showNotification;
  }

  /**
   * Fills the service's weather fields off the main thread, then posts to mHandler, so the
   * notification code reads them only after this finishes.
   */
  public void run()
  {
    WeathersBean mWeathersBean = null;
    try  {
      if (this.forceRefresh) {
        mWeathersBean = WeatherLoader.refreshWeather(this.service.getApplicationContext(), this.service.cityName, this.service.cityKey, true); 
      } else {
        mWeathersBean = WeatherLoader.loadWeather(this.service.getApplicationContext(), this.service.cityName, this.service.cityKey, true);
      }
    } catch (Exception e) { 
      e.printStackTrace();
      // Any exception from the network path, such as a failed request, falls back to the cached
      // weather for the same city.
      mWeathersBean = WeatherLoader.loadWeatherFromCache(this.service.getApplicationContext(), this.service.cityName, this.service.cityKey);
    }

    // A null result becomes an empty WeathersBean, which takes the no-data branch below when its
    // list is empty.
    if (mWeathersBean == null) {
      mWeathersBean = new WeathersBean();
    }
    // There are three outcomes. With no entries, the unknown icons and the no-data text are used.
    // When today's position lies past the list, the unknown icons and the unknown-temperature text
    // are used. Otherwise the real data is copied.
    if (mWeathersBean.weatherList.size() > 0)
    {
      int today = mWeathersBean.getTodayPosition();
      if (today < mWeathersBean.weatherList.size()) { 
    	// Before 6:00 and from 18:00 on the night weather is shown, otherwise the day weather
    	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    	// Both night branches are identical; only hours 6 to 17 ask getWeatherIcon for the day
    	// variant. Icons always come from dayIconIds.
    	if (hour < 6) {
    	  // Passing false asks getWeatherIcon for the night index; the hour 6 to 17 branch passes
    	  // true.
    	  int index = WeatherIcons.getWeatherIcon(mWeathersBean.weatherList.get(today), false);
    	  this.service.notifyIconRes = WeatherIcons.dayIconIds[index];
    	  this.service.weatherIconRes = WeatherIcons.dayIconIds[index];
    	  service.temperatureText =  mWeathersBean.weatherList.get(today).nighttype;
    	  
    	}else if (hour < 18) {
    	  int index = WeatherIcons.getWeatherIcon(mWeathersBean.weatherList.get(today), true);
    	  this.service.notifyIconRes = WeatherIcons.dayIconIds[index];
    	  this.service.weatherIconRes = WeatherIcons.dayIconIds[index];
    	  this.service.temperatureText =  mWeathersBean.weatherList.get(today).daytype;
    	} else {
    	  int index = WeatherIcons.getWeatherIcon(mWeathersBean.weatherList.get(today), false);
    	  this.service.notifyIconRes = WeatherIcons.dayIconIds[index];
    	  this.service.weatherIconRes = WeatherIcons.dayIconIds[index];
    	  this.service.temperatureText = mWeathersBean.weatherList.get(today).nighttype;
    	} 

    	// weatherTitle and weatherDate hold the raw high and low strings prefixed with "H:" and
    	// "L:", with no unit stripping.
    	this.service.weatherTitle = "H:" + mWeathersBean.weatherList.get(today).high;
    	this.service.weatherDate ="L:" + mWeathersBean.weatherList.get(today).low;
    	this.service.weatherTemperature = mWeathersBean.wendu + "°";
    	this.service.alarmWeatherBean = mWeathersBean.alarmBean;
    	try {
    	  // Both units are removed before parsing: "18℃" gives 18 and "-3°C" gives -3. If a parse
    	  // throws, the remaining assignments are skipped. For example, a bad today high leaves
    	  // todayHigh and all tomorrow fields at their previous values.
    	  this.service.todayLow = Integer.valueOf(mWeathersBean.weatherList.get(today).low.replace("°C", "").replace("℃", ""));
    	  this.service.todayHigh = Integer.valueOf(mWeathersBean.weatherList.get(today).high.replace("°C", "").replace("℃", ""));
    	  // The entry after today, if present, feeds tomorrowDayType, tomorrowLow (its low) and
    	  // tomorrowHigh (its high), which NotificationHandler compares with today's high in
    	  // todayHigh.
    	  int position = today+1;
    	  // When today is the last entry, the tomorrow fields keep whatever values they held
    	  // before.
    	  if (position < mWeathersBean.weatherList.size()) {
    	    this.service.tomorrowDayType = mWeathersBean.weatherList.get(position).daytype;
    		this.service.tomorrowLow = Integer.valueOf(mWeathersBean.weatherList.get(position).low.replace("°C", "").replace("℃", ""));
    		this.service.tomorrowHigh = Integer.valueOf(mWeathersBean.weatherList.get(position).high.replace("°C", "").replace("℃", ""));
    	  }
    	}catch (Exception e) {
    	  e.printStackTrace();
    	}
      }else {
        // Today's position is past the list, so the unknown notification icon and weather icon are
        // used with the unknown-temperature text.
        this.service.notifyIconRes = R.drawable.notice_icon_n_99;
        this.service.weatherIconRes = R.drawable.notify_unknow;
        this.service.temperatureText = this.service.getString(R.string.weather_temperature_unknown);
      }
    }else {
      // The list is empty, so the unknown icons are used with the no-data text.
      this.service.notifyIconRes = R.drawable.notice_icon_n_99;
      this.service.weatherIconRes = R.drawable.notify_unknow;
      this.service.temperatureText = this.service.getString(R.string.weather_no_weather_data);
    }
    // The message is sent only after every field has been written, so the handler reads a complete
    // set.
    if (showNotification)
      this.service.mHandler.sendEmptyMessage(1);
    else
      this.service.mHandler.sendEmptyMessage(2);
  }
  
}

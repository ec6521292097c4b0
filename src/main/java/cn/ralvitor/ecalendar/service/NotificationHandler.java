/*
 * Handles the messages that WeatherLoadThread sends to NotificationService. Message 1 shows the
 * weather notification. Message 2 checks for a weather alert and for tomorrow's forecast, shows
 * each kind at most once per day and city, and then stops the service. WeatherAlarmPrefs keeps
 * this daily state: a stored date and per-city markers for the last alarm and the last weather
 * notice.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.WeatherAlarmPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class NotificationHandler extends Handler
{
  final NotificationService service;
  
  NotificationHandler(NotificationService service)
  {
    this.service = service;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      return;
    case 1: 
      this.service.showWeatherNotification();
      return;
    case 2:
      // Only message 2 reaches the checks below; message 1 returns without stopping the service.
      break;
    }
    AppSettings settings = AppSettings.getInstance(service);
    // With isWeatherAlertEnabled false nothing is shown and the service stops at once.
    if (!settings.isWeatherAlertEnabled())
    {
      this.service.stopSelf();
      return;
    }
    WeatherAlarmPrefs alarmPrefs = WeatherAlarmPrefs.create(service);
    String cityKey = settings.getCityKey();
    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    // On the first message 2 of a new day, all markers are cleared and the date is stored, so
    // yesterday's markers cannot block today's notifications.
    if (!alarmPrefs.getYearMonthDate().equals(date))
    {
      alarmPrefs.clearAll();
      alarmPrefs.setYearMonthDate(date);
    }
    // Each notification kind is shown at most once per day and city
    String marker = date + "+" + cityKey;
    // The hour is local time from 0 to 23.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // An alert is shown only from 7:00 to 19:59, and only when the loaded weather carried an alarm
    // bean. The marker is saved before showing, so a second message 2 on the same day skips it.
    // The title joins the alarm type, the degree and "预警".
    if ((hour >= 7) && (hour < 20) && (this.service.alarmWeatherBean != null) && (!marker.equals(alarmPrefs.getLastAlarm(cityKey)))) {
      alarmPrefs.setLastAlarm(cityKey, marker);
      this.service.showAlarmNotification(1, this.service.alarmWeatherBean.alarmType + this.service.alarmWeatherBean.alarmDegree + "预警", this.service.alarmWeatherBean.alarmText, this.service.alarmWeatherBean.imgUrl);
    }
    // The forecast notice is shown only from 18:00 to 19:59, and only while this city's weather
    // marker is not set for today.
    if ((hour >= 18) && (hour < 20) && (!marker.equals(alarmPrefs.getLastWeather(cityKey)))) {
      // If tomorrow's day type contains rain or snow, the else branch shows that type directly.
      // Otherwise the temperature rules below are tried in order.
      if ((!this.service.tomorrowDayType.contains("雨")) && (!this.service.tomorrowDayType.contains("雪"))) {
        // Example: today's high is 25 and tomorrow's is 12. The drop is 13, which is over 10, and
        // 12 is under 18, so the drop notice shows tomorrow's low and high. With 30 and 22 no rule
        // matches, and since no marker is saved, a later message in the window checks again.
        if ((this.service.todayHigh - this.service.tomorrowHigh > 10) && (this.service.tomorrowHigh < 18))
        {
          alarmPrefs.setLastWeather(cityKey, marker);
          // Without an alarm bean, the image URL passed is an empty string.
          this.service.showAlarmNotification(2, this.service.getResources().getString(R.string.notification_extra_weather_title), String.format(this.service.getResources().getString(R.string.notification_extra_weather_twoday_degree_high), settings.getCityName(), this.service.tomorrowLow, this.service.tomorrowHigh), this.service.alarmWeatherBean == null ? "" : this.service.alarmWeatherBean.imgUrl);
        }
        else if (this.service.tomorrowHigh > 35)
        {
          alarmPrefs.setLastWeather(cityKey, marker);
          this.service.showAlarmNotification(2, this.service.getResources().getString(R.string.notification_extra_weather_title), String.format(this.service.getResources().getString(R.string.notification_extra_weather_warmertwoday), settings.getCityName(), this.service.tomorrowHigh), this.service.alarmWeatherBean == null ? "" : this.service.alarmWeatherBean.imgUrl);
        }
        else if (this.service.tomorrowHigh < 0)
        {
          alarmPrefs.setLastWeather(cityKey, marker);
          this.service.showAlarmNotification(2, this.service.getResources().getString(R.string.notification_extra_weather_title), String.format(this.service.getResources().getString(R.string.notification_extra_weather_colderoneday), settings.getCityName(), this.service.tomorrowHigh), this.service.alarmWeatherBean == null ? "" : this.service.alarmWeatherBean.imgUrl);
        }
      } else {
        alarmPrefs.setLastWeather(cityKey, marker);
        this.service.showAlarmNotification(2, this.service.getResources().getString(R.string.notification_extra_weather_title), String.format(this.service.getResources().getString(R.string.notification_extra_weather_oneday), settings.getCityName(), this.service.tomorrowDayType), this.service.alarmWeatherBean == null ? "" : this.service.alarmWeatherBean.imgUrl);
      }
    }
    // The service stops after the checks whether or not anything was shown.
    this.service.stopSelf();
  }
}

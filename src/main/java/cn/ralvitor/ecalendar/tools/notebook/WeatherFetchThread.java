/*
 * Background thread that fills a NoteDateTimePanel's note with the forecast for one day of the
 * current month. It clears the note's temperatures and weather, then loads the forecast for the
 * panel's city. It finds the entry whose date text matches the day and copies its low, high and a
 * day or night description. Every path, including failures, ends by posting message 1 so the
 * panel's handler runs bind again.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

class WeatherFetchThread extends Thread {
    
    final NoteDateTimePanel owner;
    final int month;
    final int day;
    
    WeatherFetchThread(NoteDateTimePanel t, int mt, int dy) {
        owner = t;
        month = mt;
        day = dy;
    }
    
    @Override
    public void run() {
        // Clearing first means a value from an earlier date cannot survive a failed or unmatched
        // lookup.
        owner.noteBook.temph = "";
        owner.noteBook.templ = "";
        owner.noteBook.weather = "";
        // The current hour decides below whether the day or the night description is used.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        
        try {
            WeathersBean weatherBean = WeatherLoader.loadWeather(
                    owner.activity.getApplicationContext(), owner.city,
                    owner.settings.getCityKey(), false);
            // Only dates in the current month are looked up. month is 1-based and Calendar.MONTH
            // is 0-based, hence the +1. The year is not compared.
            if (weatherBean.weatherList.size() > 0 && month == currentMonth + 1) {
                // The target text is the day number followed by the date_month string. Each
                // entry's date has every index_nonezhi string removed before the comparison.
                String date = day + owner.activity.getResources().getString(R.string.date_month);
                int index = 0;
                for (index = 0; index < weatherBean.weatherList.size(); index++) {
                    if (weatherBean.weatherList.get(index).date.replaceAll(
                            owner.activity.getResources().getString(R.string.index_nonezhi), "")
                            .equals(date))
                        break;
                }
                // When no entry matched, the loop leaves index equal to the list size, and the
                // else branch runs.
                if (index != -1 && index < weatherBean.weatherList.size()) {
                    WeatherBean weather = weatherBean.weatherList.get(index);
                    if (!weather.low.equals("")) owner.noteBook.templ = weather.low;
                    if (!weather.high.equals("")) owner.noteBook.temph = weather.high;
                    // Before 18:00, both the under-6 and the under-18 branches take the day
                    // description. From 18:00 on, the night description is used. An empty
                    // description leaves weather empty.
                    if (currentHour < 6) {
                        if (!weather.daytype.equals(""))
                        {
                            owner.noteBook.weather = weather.daytype;
                        }
                        
                    } else if (currentHour < 18) {
                        if (!weather.daytype.equals(""))
                        {
                            owner.noteBook.weather = weather.daytype;
                        }
                        
                    } else {
                        if (!weather.nighttype.equals("")) {
                            owner.noteBook.weather = weather.nighttype;
                        }
                    }
                    owner.handler.sendEmptyMessage(1);
                } else {
                    owner.noteBook.weather = "";
                    owner.handler.sendEmptyMessage(1);
                }
            } else {
                owner.noteBook.weather = "";
                owner.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            owner.noteBook.weather = "";
            owner.handler.sendEmptyMessage(1);
        }
    }
}

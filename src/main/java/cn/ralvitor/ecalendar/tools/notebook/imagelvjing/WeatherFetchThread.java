/*
 * Fills the note's high and low temperatures and weather text from the forecast WeatherLoader
 * returns for the city, for a given month and day. The three fields are cleared first, so any
 * exception, a different month or a missing day leaves them empty; exceptions are swallowed.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

class WeatherFetchThread extends Thread {
    final DealImageActivity activity;
    final String city;
    final AppSettings locator;
    final int month;
    final int day;

    WeatherFetchThread(DealImageActivity activity, String city, AppSettings locator, int month, int day) {
        this.activity = activity;
        this.city = city;
        this.locator = locator;
        this.month = month;
        this.day = day;
    }

    @Override
    public void run() {
        activity.noteBook.temph = "";
        activity.noteBook.templ = "";
        activity.noteBook.weather = "";

        // h is the hour from 0 to 23, used below to choose daytype or nighttype.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int m = Calendar.getInstance().get(Calendar.MONTH);
        try {
            WeathersBean weathersBean = WeatherLoader.loadWeather(activity.getApplicationContext(), city,
                    locator.getCityKey(), false);
            if (weathersBean.weatherList.size() > 0) {
                // Calendar.MONTH is zero-based, so month is compared as 1 to 12 and only the
                // current month is looked up. For example, month 3 matches only while the clock is
                // in March, where m is 2.
                if (month == m + 1) {
                    // The target is the day plus the R.string.date_month suffix. List dates are compared
                    // after removing R.string.index_nonezhi.
                    String date = day + activity.getResources().getString(R.string.date_month);

                    int i = 0;
                    // The loop stops at the first entry whose date matches. With no match, i ends
                    // equal to the list size and the lookup below is skipped.
                    for (; i < weathersBean.weatherList.size(); i++) {
                        if (weathersBean.weatherList.get(i).date.replaceAll(
                                activity.getResources().getString(R.string.index_nonezhi), "").equals(date)) {
                            break;
                        }
                    }
                    if (i != -1 && i < weathersBean.weatherList.size()) {
                        WeatherBean bean = weathersBean.weatherList.get(i);
                        // An empty low or high value leaves the cleared field empty.
                        if (!bean.low.equals("")) {
                            activity.noteBook.templ = bean.low;
                        }
                        if (!bean.high.equals("")) {
                            activity.noteBook.temph = bean.high;
                        }

                        // Before 18 o'clock daytype is used, from 18 nighttype, each used only
                        // when it is not empty.
                        if (h < 6) {
                            if (!bean.daytype.equals("")) {
                                activity.noteBook.weather = bean.daytype;
                            }
                        } else if (h < 18) {
                            if (!bean.daytype.equals("")) {
                                activity.noteBook.weather = bean.daytype;
                            }
                        } else {
                            if (!bean.nighttype.equals("")) {
                                activity.noteBook.weather = bean.nighttype;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}

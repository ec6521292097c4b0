/*
 * Loads weather for the fragment's current city in the background, keeping one WeathersBean in the
 * app manager as shared state. It uses the held bean, or cached data when none is held or the held
 * one belongs to another city. It refreshes through WeatherLoader when nothing is found or the
 * data is too old. It then builds the fragment's cachedJson for the given date and the current
 * hour and signals the handler.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;

class WeatherLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    final int year;
    final int month;
    final int day;
    WeatherLoadThread(CalendarHomeFragment fragment, int year, int month, int day) {
        this.fragment = fragment; this.year = year; this.month = month; this.day = day;
    }
    @Override
    public void run() {
        // An empty key skips all loading, and no message is sent.
        boolean isEmptyKey = fragment.cityKey.equals(""); // 不为空时，加载天气数据
        try {
            if (!isEmptyKey) {
                // The hour is read once here, in the range 0 to 23, and passed to buildWeatherJson
                // in either branch.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                WeathersBean lWeatherBean;
                if (fragment.appManager.getWeather() == null) {
                    lWeatherBean = WeatherLoader
                            .loadWeatherFromCache(
                                    fragment.context,
                                    fragment.cityName,
                                    fragment.cityKey);
                    if (lWeatherBean != null) {
                        fragment.appManager.setWeather(lWeatherBean);
                    }
                } else {
                    lWeatherBean = fragment.appManager.getWeather();
                    // A held bean for a different city is replaced with cached data for this city,
                    // which may be null and then forces a refresh below.
                    if (!lWeatherBean.CacheKey.equals(fragment.cityKey)) {
                        lWeatherBean = WeatherLoader
                                .loadWeatherFromCache(
                                        fragment.context,
                                        fragment.cityName,
                                        fragment.cityKey);
                        fragment.appManager.setWeather(lWeatherBean);
                    }
                }

                // Refetches when nothing is cached or the data is older than getWeatherRefreshInterval() in
                // ms. For example, a 3600000 timeout refetches data more than one hour old.
                if (lWeatherBean == null
                        || System.currentTimeMillis()
                        - lWeatherBean.updatetime > fragment.preferences
                        .getWeatherRefreshInterval()) {
                    lWeatherBean = WeatherLoader
                            .refreshWeather(
                                    fragment.context,
                                    fragment.cityName,
                                    fragment.cityKey, true);
                    // The refreshed bean is stored in the app manager before the JSON is built
                    // from it.
                    fragment.appManager.setWeather(lWeatherBean);

                    fragment.cachedJson = fragment.buildWeatherJson(
                            lWeatherBean,
                            fragment.cityName, year, month, day,
                            hour
                    );
                    fragment.handler.sendEmptyMessage(-2004300798);
                } else {
                    // This branch builds the same JSON and sends the same message as the refresh
                    // branch; the only difference is that no refresh ran first.
                    fragment.cachedJson = fragment.buildWeatherJson(
                            lWeatherBean,
                            fragment.cityName, year, month, day,
                            hour
                    );
                    fragment.handler.sendEmptyMessage(-2004300798);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the refresh or from building the JSON, ends the
            // thread without a message.
            e.printStackTrace();
        }
    }
}

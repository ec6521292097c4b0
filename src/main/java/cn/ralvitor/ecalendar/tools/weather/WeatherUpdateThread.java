/*
 * Background thread that loads one city's weather and reports to the activity's handler by message
 * code. It first sends 2 to start the spinner. It then reads through the cache-only loader, or
 * refreshes from the network when a connection exists. Success stores the result in
 * activity.weatherData and sends 0. No connection sends 3 at once. An error result or any
 * exception saves the city to cityPrefs, updates the activity's name and key, and sends 3 so the
 * handler shows cached data.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.net.WeatherLoader;

class WeatherUpdateThread extends Thread {
    final WeatherMainActivity activity;
    final boolean cacheOnly;
    final Context context;
    final String cityName;
    final String cityKey;

    WeatherUpdateThread(final WeatherMainActivity activity, final boolean cacheOnly, final Context context,
                        final String cityName, final String cityKey) {
        this.activity = activity;
        this.cacheOnly = cacheOnly;
        this.context = context;
        this.cityName = cityName;
        this.cityKey = cityKey;
    }

    @Override
    public void run() {
        // Sent before any loading, so the refresh button spins and cannot be pressed again in the
        // meantime.
        activity.handler.sendEmptyMessage(2);
        try {
            if (cacheOnly) {
                activity.weatherData = WeatherLoader.loadWeather(context, cityName, cityKey, true);
            } else {
                if (ApiClient.isNetworkAvailable(activity.getApplicationContext())
                        || ApiClient.isWifi(activity.getApplicationContext())) {
                    activity.weatherData = WeatherLoader.refreshWeather(context, cityName, cityKey, true);
                } else {
                    // 未联网
                    activity.handler.sendEmptyMessage(3);
                    return;
                }
            }
            // The data is written to the shared field before the message is sent, so the handler
            // reads the new value.
            if (activity.weatherData.error == 1) {
                activity.cityPrefs.setCityInfo(cityName, cityKey);
                activity.cityName = cityName;
                activity.cityKey = cityKey;
                activity.handler.sendEmptyMessage(3);
            } else {
                // A blank, "null" or "NULL" city name from the loader is replaced with the
                // requested name.
                if (activity.weatherData.city.equals("") || activity.weatherData.city.equals("null")
                        || activity.weatherData.city.equals("NULL")) {
                    activity.weatherData.city = cityName;
                }
                activity.handler.sendEmptyMessage(0);
            }

        } catch (Exception ex) {
            activity.cityPrefs.setCityInfo(cityName, cityKey);
            activity.cityName = cityName;
            activity.cityKey = cityKey;
            activity.handler.sendEmptyMessage(3);
        }
    }
}

/*
 * Sends the same broadcast as MainWeatherBroadcastRunnable. WeatherMainHandler posts it one second
 * after it shows weather loaded from the cache.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

class SecondWeatherBroadcastRunnable implements Runnable {

    final WeatherMainHandler owner;

    SecondWeatherBroadcastRunnable(WeatherMainHandler weatherMainHandler) {
        owner = weatherMainHandler;
    }

    @Override
    public void run() {
        final Intent brIntent = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        owner.activity.sendBroadcast(brIntent);
    }
}

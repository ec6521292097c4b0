/*
 * Sends the WEATHER_HAS_UPDATE broadcast through the main activity. WeatherMainHandler posts this
 * one second after it shows freshly loaded weather.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

class MainWeatherBroadcastRunnable implements Runnable {

    final WeatherMainHandler owner;

    MainWeatherBroadcastRunnable(WeatherMainHandler weatherMainHandler) {
        owner = weatherMainHandler;
    }

    @Override
    public void run() {
        final Intent brIntent = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        owner.activity.sendBroadcast(brIntent);
    }
}

/*
 * Sends the WEATHER_HAS_UPDATE broadcast straight from a WeatherMainActivity instead of going
 * through its handler.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

class WeatherBroadcastRunnable implements Runnable {

    final WeatherMainActivity activity;

    WeatherBroadcastRunnable(WeatherMainActivity wma) {
        this.activity = wma;
    }

    @Override
    public void run() {
        final Intent brIntent = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        activity.sendBroadcast(brIntent);
    }
}

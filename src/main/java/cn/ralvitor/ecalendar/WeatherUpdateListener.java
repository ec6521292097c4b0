/*
 * Receives location results. On success it stores the resolved city name and key on the fragment
 * and sends the same handler message used after a weather-update broadcast. The other callback
 * values are ignored, and a failure does nothing.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.LocationCallback;

class WeatherUpdateListener implements LocationCallback {
    final CalendarHomeFragment fragment;
    WeatherUpdateListener(CalendarHomeFragment fragment) { this.fragment = fragment; }
    @Override
    public void onLocationResolved(String province, String id, String city_name,
                                   String key, String shortcut, String radar, String appId) {
        fragment.cityName = city_name;
        fragment.cityKey = key;
        fragment.handler.sendEmptyMessage(-2004300799);
    }

    @Override
    public void onLocationFailed() {
    }
}

/*
 * Starts a screen capture of the weather activity through ScreenShotUtil, passing the activity's
 * handler and the value 12.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class WeatherDelayedRefreshRunnable implements Runnable {

    final WeatherMainActivity activity;

    WeatherDelayedRefreshRunnable(WeatherMainActivity wma) {
        this.activity = wma;
    }

    @Override
    public void run() {
        ScreenShotUtil.captureActivityWithHandler(activity, activity.handler, 12);
    }

}

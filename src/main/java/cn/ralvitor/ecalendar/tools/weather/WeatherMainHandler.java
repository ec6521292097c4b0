/*
 * Main-thread handler for the weather screen, driven by message codes from WeatherUpdateThread and
 * other senders. Code 2 marks a load as started by spinning and disabling the refresh button. Code
 * 0 shows freshly loaded data on the page at previousIndex, code 3 falls back to cached data for
 * currentIndex, and code 1 only redraws the current page. Codes 0, 1 and 3 each stop the spinner
 * and set cityListReady, and codes 0 and 3 post the update broadcast one second later. Code 7
 * updates the page counter, and code 51 asks about hiding the notification.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.net.WeatherLoader;

class WeatherMainHandler extends Handler {
    final WeatherMainActivity activity;

    WeatherMainHandler(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.refreshButton.clearAnimation();
                activity.refreshButton.setClickable(true);
                activity.cityNameView.setText(activity.cityName);
                // The index check stops a stale previousIndex, for example after the page list has
                // shrunk, from throwing.
                if (activity.weatherData != null && activity.previousIndex < activity.weatherViews.size()) {
                    final WeatherView nowView = activity.weatherViews.get(activity.previousIndex);
                    if (nowView != null) {
                        nowView.setData(activity.weatherData);
                        activity.backgroundLayout.setBackgroundResource(nowView.getNowBgResId());
                        // A launch from an alarm notification triggers one extra refresh of the
                        // shown page. The flag is then cleared so later loads do not repeat it.
                        if (activity.fromAlarmNotification) {
                            nowView.requestRefresh();
                            activity.fromAlarmNotification = false;
                        }
                    }
                    this.postDelayed(new MainWeatherBroadcastRunnable(this), 1000);
                }
                activity.cityListReady = true;
                activity.placeholder();
                break;
            case 1:
                activity.refreshButton.clearAnimation();
                activity.refreshButton.setClickable(true);
                activity.cityListReady = true;
                // Redraws only the current page from the data it already holds; no new data is
                // set.
                if (activity.weatherData != null && activity.previousIndex < activity.weatherViews.size()) {
                    final WeatherView setView = activity.weatherViews.get(activity.previousIndex);
                    setView.refreshViews();
                }
                break;
            case 2:
                activity.refreshButton.startAnimation(activity.loadingAnimation);
                activity.refreshButton.setClickable(false);
                break;
            case 3:
                activity.cityNameView.setText(activity.cityName);
                // The cache lookup uses the name and key that WeatherUpdateThread stores on
                // failure, so the page shows the last saved weather for that city.
                activity.weatherData = WeatherLoader.loadWeatherFromCache(activity, activity.cityName, activity.cityKey);
                if (activity.weatherData != null && activity.currentIndex < activity.weatherViews.size()) {
                    final WeatherView currentView = activity.weatherViews.get(activity.currentIndex);
                    if (currentView != null) {
                        currentView.setData(activity.weatherData);
                        activity.backgroundLayout.setBackgroundResource(currentView.getNowBgResId());
                        if (activity.fromAlarmNotification) {
                            currentView.requestRefresh();
                            activity.fromAlarmNotification = false;
                        }
                    }
                    this.postDelayed(new SecondWeatherBroadcastRunnable(this), 1000);
                }
                activity.refreshButton.clearAnimation();
                activity.refreshButton.setClickable(true);
                activity.placeholder();
                activity.cityListReady = true;
                break;
            case 7:
                activity.cityListReady = true;
                // The int addition runs before the string concatenation, so currentIndex 0 with 3
                // cities reads "1/3".
                activity.subtitleView.setText(activity.currentIndex + 1 + "/" + activity.cities.size());
                break;
            case 51:
                TwoButtonDialog cd = new TwoButtonDialog(activity);
                cd.setTitle(R.string.question);
                cd.setMessage(R.string.back_to_app);
                // The positive button turns hiding on and the negative button turns it off; both
                // send the same broadcast.
                cd.setPositiveButton(R.string.notification_enabled, new EnableHideOnClickListener(this));
                cd.setNegativeButton(R.string.isRecordingHand, new DisableHideOnClickListener(this));
                cd.show();
                break;
        }
    }
}

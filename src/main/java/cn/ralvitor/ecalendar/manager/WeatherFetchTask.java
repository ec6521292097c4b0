/*
 * Fetches weather for one city on the manager's worker thread. It posts a start notifier, then a
 * failure, error or success notifier, to the handler captured when the request was made. It does
 * not check the paused flag itself. A paused manager makes fetchWeather return null, so the
 * failure path runs and onComplete still arrives.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.WeathersBean;

class WeatherFetchTask implements Runnable {

    final WeatherManager manager;
    final Handler handler;
    final WeatherCallback callback;
    final String cityKey;
    final int index;
    final String cityName;

    WeatherFetchTask(WeatherManager manager, Handler handler, WeatherCallback callback, String cityKey, int index, String cityName) {
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
        this.cityKey = cityKey;
        this.index = index;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        this.handler.post(new WeatherStartNotifier(this));
        WeathersBean weather = manager.fetchWeather(manager.context, this.cityName, this.cityKey);
        if (weather == null) {
            AppUtils.log("获取出现异常");
            this.handler.post(new WeatherFailureNotifier(this));
        } else if (weather.error == 1) { // 天气获取错误
            AppUtils.log("服务器返回错误");
            this.handler.post(new WeatherErrorNotifier(this));
        } else { // 天气获取成功
            // Empty or literal "null"/"NULL" names from the server are replaced with the requested
            // city name.
            if (weather.city.equals("") || weather.city.equals("null") || weather.city.equals("NULL")) {
                weather.city = this.cityName;
            }
            this.handler.post(new WeatherSuccessNotifier(this, weather));
        }
    }


}

/*
 * Fetches weather for one city of a list on the manager's worker thread and reports back through
 * notifiers posted to the handler. WeatherManager.requestWeatherList queues one task per index.
 * Each task posts a start notice, calls fetchWeather, then posts a failure, error or success
 * notifier. Those notifiers call onComplete only for the last index, so a batch ends with a single
 * completion.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;

import java.util.ArrayList;

class CityBatchWeatherTask implements Runnable {

    final WeatherManager manager;
    final WeatherCallback callback;
    final ArrayList<CityBean> cities;
    final int index;
    final Handler handler;
    final int size;

    CityBatchWeatherTask(WeatherManager manager, WeatherCallback callback, ArrayList<CityBean> cities, int index, Handler handler, int size) {
        this.manager = manager;
        this.callback = callback;
        this.cities = cities;
        this.index = index;
        this.handler = handler;
        this.size = size;
    }

    @Override
    public void run() {
        // When paused, every still-queued task is cleared and onComplete gets index -1, called
        // directly on the worker thread rather than through the handler.
        if (this.manager.isPaused()) {
            this.manager.executor.getQueue().clear();
            this.callback.onComplete(this.cities.get(this.index).cityKey, -1);
        } else {
            this.handler.post(new CityStartNotifier(this));
            WeathersBean weather = this.manager.fetchWeather(this.manager.context, this.cities.get(this.index).city,
                    this.cities.get(this.index).cityKey);
            if (weather == null) {
                AppUtils.log("获取出现异常");
                this.handler.post(new CityFailureNotifier(this));
            } else if (weather.error == 1) { // 天气获取错误
                AppUtils.log("服务器返回错误");
                this.handler.post(new CityErrorNotifier(this));
            } else { // 天气获取成功
                // Empty or literal "null"/"NULL" names from the server are replaced with the
                // requested city name.
                if (weather.city.equals("") || weather.city.equals("null") || weather.city.equals("NULL")) {
                    weather.city = this.cities.get(this.index).city;
                }
                this.handler.post(new CitySuccessNotifier(this, weather));
            }
        }


    }


};

/*
 * Delivers a single request's weather to onSuccess on the handler's thread, then calls onComplete
 * with the same key and index.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.WeathersBean;

class WeatherSuccessNotifier implements Runnable {

    final WeatherFetchTask task;
    final WeathersBean weather;

    WeatherSuccessNotifier(WeatherFetchTask task, WeathersBean weather) {
        this.task = task;
        this.weather = weather;
    }

    @Override
    public void run() {
        this.task.callback.onSuccess(this.task.cityKey, this.task.index, weather);
        this.task.callback.onComplete(this.task.cityKey, this.task.index);
    }


};

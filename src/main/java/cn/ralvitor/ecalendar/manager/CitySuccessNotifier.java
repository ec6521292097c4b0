/*
 * Delivers a fetched result for one batch city to onSuccess on the handler's thread.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.WeathersBean;

class CitySuccessNotifier implements Runnable {

    final CityBatchWeatherTask task;
    final WeathersBean weather;

    CitySuccessNotifier(CityBatchWeatherTask task, WeathersBean weather) {
        this.task = task;
        this.weather = weather;
    }

    @Override
    public void run() {
        this.task.callback.onSuccess(this.task.cities.get(this.task.index).cityKey, this.task.index, weather);
        // Only the final index closes the batch with onComplete and index -1; for 3 cities, only
        // index 2 triggers it.
        if (this.task.index == this.task.size - 1) {
            this.task.callback.onComplete(this.task.cities.get(this.task.index).cityKey, -1);
        }
    }


};

package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CityBean;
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
        this.task.callback.onSuccess(((CityBean) this.task.cities.get(this.task.index)).cityKey, this.task.index, weather);
        if (this.task.index == this.task.size - 1) {
            this.task.callback.onComplete(((CityBean) this.task.cities.get(this.task.index)).cityKey, -1);
        }
    }


};

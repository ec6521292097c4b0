package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CityBean;

class CityErrorNotifier implements Runnable {

    final CityBatchWeatherTask task;

    CityErrorNotifier(CityBatchWeatherTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure(((CityBean) this.task.cities.get(this.task.index)).cityKey, this.task.index);
        if (this.task.index == this.task.size - 1) {
            this.task.callback.onComplete(((CityBean) this.task.cities.get(this.task.index)).cityKey, -1);
        }
    }


};

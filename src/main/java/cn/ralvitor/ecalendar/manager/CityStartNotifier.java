/*
 * Runs on the handler's thread just before a batch fetch starts, reporting onStart with the city's
 * key and its list index.
 */
package cn.ralvitor.ecalendar.manager;


class CityStartNotifier implements Runnable {

    final CityBatchWeatherTask task;

    CityStartNotifier(CityBatchWeatherTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onStart(this.task.cities.get(this.task.index).cityKey, this.task.index);
    }


};

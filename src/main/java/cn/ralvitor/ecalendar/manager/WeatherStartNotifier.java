/*
 * Runs on the handler's thread and reports onStart for a single weather request before its fetch
 * begins.
 */
package cn.ralvitor.ecalendar.manager;

class WeatherStartNotifier implements Runnable {

    final WeatherFetchTask task;

    WeatherStartNotifier(WeatherFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onStart(this.task.cityKey, this.task.index);
    }


};

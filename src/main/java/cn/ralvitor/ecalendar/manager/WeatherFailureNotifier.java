/*
 * Runs on the handler's thread when a single request got no weather back. It calls onFailure, then
 * onComplete, with the request's own index.
 */
package cn.ralvitor.ecalendar.manager;

class WeatherFailureNotifier implements Runnable {

    final WeatherFetchTask task;

    WeatherFailureNotifier(WeatherFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure(this.task.cityKey, this.task.index);
        this.task.callback.onComplete(this.task.cityKey, this.task.index);
    }


};

/*
 * Runs on the handler's thread after the server reported an error for a single request. It calls
 * onFailure, then onComplete, both with the request's own index.
 */
package cn.ralvitor.ecalendar.manager;

class WeatherErrorNotifier implements Runnable {

    final WeatherFetchTask task;

    WeatherErrorNotifier(WeatherFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure(this.task.cityKey, this.task.index);
        this.task.callback.onComplete(this.task.cityKey, this.task.index);
    }


};

/*
 * Runs on the handler's thread when a batch fetch returned no weather. It reports onFailure, and
 * for the last index (size - 1) also onComplete with index -1.
 */
package cn.ralvitor.ecalendar.manager;


class CityFailureNotifier implements Runnable {

    final CityBatchWeatherTask task;

    CityFailureNotifier(CityBatchWeatherTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure(this.task.cities.get(this.task.index).cityKey, this.task.index);
        if (this.task.index == this.task.size - 1) {
            this.task.callback.onComplete(this.task.cities.get(this.task.index).cityKey, -1);
        }
    }


};

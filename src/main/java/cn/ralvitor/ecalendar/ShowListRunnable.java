/*
 * Delayed task from SearchTextWatcher that shows the search helper without rechecking whether the
 * box is still empty.
 */
package cn.ralvitor.ecalendar;

class ShowListRunnable implements Runnable {
    final SearchTextWatcher watcher;

    ShowListRunnable(SearchTextWatcher watcher) {
        super();
        this.watcher = watcher;
    }

    public void run() {
        watcher.activity.searchHelper.show();
    }
}

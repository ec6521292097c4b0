/*
 * Queries the page after pageIndex for the activity's live keyword; the scroll listener runs it on
 * a new thread.
 */
package cn.ralvitor.ecalendar;

class LoadMoreTask implements Runnable {
    final SearchScrollListener listener;

    LoadMoreTask(SearchScrollListener listener) {
        super();
        this.listener = listener;
    }

    public void run() {
        listener.activity.queryData(listener.activity, listener.activity.keyword.toString(), listener.activity.pageIndex + 1);
    }
}

/*
 * Background thread that saves one keyword through CalendarDatabase.saveSearchHistory, so the
 * database write stays off the UI thread.
 */
package cn.ralvitor.ecalendar;

class SearchHistoryThread extends Thread {
    final SearchAllDataActivity activity;
    final String keyword;

    SearchHistoryThread(SearchAllDataActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    public void run() {
        cn.ralvitor.ecalendar.manager.CalendarDatabase.getInstance(activity.getApplicationContext()).saveSearchHistory(keyword);
    }
}

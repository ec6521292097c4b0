package cn.ralvitor.ecalendar;

class SearchHistoryThread extends Thread {
    final SearchAllDataActivity activity;
    final String keyword;

    SearchHistoryThread(SearchAllDataActivity p, String s) {
        super();
        activity = p;
        keyword = s;
    }

    /**
     * Writes the keyword to search history on this thread rather than the UI thread.
     */
    public void run() {
        cn.ralvitor.ecalendar.manager.CalendarDatabase.getInstance(activity.getApplicationContext()).saveSearchHistory(keyword);
    }
}

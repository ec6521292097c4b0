/*
 * Runnable that queries page 1 for a keyword fixed when it was built, unlike LoadMoreTask, which
 * reads the live keyword.
 */
package cn.ralvitor.ecalendar;

 class SearchTask implements Runnable {
    final SearchAllDataActivity activity;
    final String keyword;

     SearchTask(SearchAllDataActivity activity, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    public void run() {
        activity.queryData(activity, keyword, 1);
    }
}

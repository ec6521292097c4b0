package cn.ralvitor.ecalendar;

 class SearchTask implements Runnable {
    final SearchAllDataActivity activity;
    final String keyword;

     SearchTask(SearchAllDataActivity p, String s) {
        super();
        activity = p;
        keyword = s;
    }

    /**
     * Always queries page 1, so its results replace the list.
     */
    public void run() {
        activity.queryData(activity, keyword, 1);
    }
}

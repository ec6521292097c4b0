package cn.ralvitor.ecalendar.tools.meili;

class ImageDetailRunnable implements Runnable {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailRunnable(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    /**
     * Moves the activity's vertical pager to page 2, the comments. Nothing else runs.
     */
    @Override
    public void run() {
        activity.verticalPager.setCurrentPage(2);
    }
}

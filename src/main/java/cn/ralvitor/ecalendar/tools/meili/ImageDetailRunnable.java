package cn.ralvitor.ecalendar.tools.meili;

class ImageDetailRunnable implements Runnable {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailRunnable(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    /**
     * Sets the activity's vertical pager to state 2. Nothing else runs.
     */
    @Override
    public void run() {
        activity.verticalPager.setState(2);
    }
}

package cn.ralvitor.ecalendar.tools.meili;

/**
 * Starts playback in the audio fragment on whichever thread this runnable is posted to.
 */
class ThreadMediaRunnable implements Runnable {
    final ThreadMediaDetailActivity activity;

    ThreadMediaRunnable(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.notebookFragment.togglePlayPause();
    }
}

/*
 * Closes the pull-to-refresh header; posted 4 s after a pull, so the header closes even if the
 * fetch is still running.
 */
package cn.ralvitor.ecalendar.tools.meili;

class RefreshDoneTask implements Runnable {
    final HotThreadFragment fragment;

    RefreshDoneTask(HotThreadFragment hotThreadFragment) {
        fragment = hotThreadFragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
    }
}

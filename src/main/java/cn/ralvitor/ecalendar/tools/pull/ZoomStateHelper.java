package cn.ralvitor.ecalendar.tools.pull;

/**
 * Lets a new pull stop the header's return animation.
 */
class ZoomStateHelper {

    private final PullToZoomListViewEx listView;

    ZoomStateHelper(PullToZoomListViewEx listView) {
        this.listView = listView;
    }

    boolean isFinished() {
        return listView.zoomAnimator == null || listView.zoomAnimator.isFinished();
    }

    void abortAnimation() {
        if (listView.zoomAnimator != null) {
            listView.zoomAnimator.abort();
        }
    }
}

/*
 * Lets posted actions on a TwoWayView confirm that the window still has focus and that the view
 * was not reattached since updateWindowAttachCount recorded the attach count.
 */
package cn.ralvitor.ecalendar.common;

class WindowFocusTracker {
    final TwoWayView twoWayView;
    private int windowAttachCount;

    WindowFocusTracker(final TwoWayView twoWayView) {
        this.twoWayView = twoWayView;
    }

    public void updateWindowAttachCount() {
        this.windowAttachCount = twoWayView.getWindowAttachCount();
    }

    public boolean hasStableWindowFocus() {
        return twoWayView.hasWindowFocus() && twoWayView.getWindowAttachCount() == this.windowAttachCount;
    }
}

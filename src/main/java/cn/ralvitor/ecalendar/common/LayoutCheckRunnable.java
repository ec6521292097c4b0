/*
 * Delivers selection and accessibility callbacks for a TwoWayView, but only after pending data
 * changes have been applied.
 */
package cn.ralvitor.ecalendar.common;

class LayoutCheckRunnable implements Runnable {
    final TwoWayView twoWayView;

    LayoutCheckRunnable(final TwoWayView twoWayView) {
        this.twoWayView = twoWayView;
    }

    @Override
    public void run() {
        if (this.twoWayView.dataChanged) {
            // Wait until the view has been synced with the new data
            if (this.twoWayView.adapter != null) {
                // Reposting polls until the data is synced; with no adapter it is not reposted, so
                // the callbacks are dropped.
                this.twoWayView.post(this);
            }
        } else {
            this.twoWayView.fireOnSelected();
            this.twoWayView.performAccessibilityActionsOnSelected();
        }
    }
}

/*
 * Runs a deferred item click on a TwoWayView, checking when it runs that the click still applies.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;
import android.widget.ListAdapter;

class ItemClickRunner extends WindowFocusTracker implements Runnable {
    final TwoWayView hostView;
    int position;

    ItemClickRunner(final TwoWayView hostView) {
        super(hostView);
        this.hostView = hostView;
    }

    @Override
    public void run() {
        if (!this.hostView.dataChanged) {
            final ListAdapter adapter = this.hostView.adapter;
            final int position = this.position;
            // The click is skipped if data changed, the adapter is missing or empty, position is
            // -1 or past the adapter's count, or the window lost focus or was reattached since
            // updateWindowAttachCount ran.
            if (adapter != null && this.hostView.itemCount > 0 && position != -1 && position < adapter.getCount() && this.hasStableWindowFocus()) {
                // Children are indexed from the first visible position: position 12 with
                // firstPosition 10 clicks child 2, and a position not on screen gives null.
                final View child = this.hostView.getChildAt(position - this.hostView.firstPosition);
                if (child != null) {
                    this.hostView.performItemClick(child, position, adapter.getItemId(position));
                }
            }
        }
    }
}

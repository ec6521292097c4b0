/*
 * Shows or hides the refresh panel as the view state changes, giving the animation 300 ms before
 * the final visibility is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class ScrollStateListener implements ViewStateCallback {
    final TopicViewFragment fragment;

    ScrollStateListener(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int value) {
        // State 0 hides a visible panel. Any other state shows a hidden panel only when retryCount
        // is not 0. TopicScrollListener sets retryCount to the first visible item, so the panel
        // stays hidden at the top of the list.
        if (value == 0) {
            if (fragment.refreshLayout.getVisibility() == View.VISIBLE) {
                fragment.refreshLayout.startAnimation(fragment.outAnim);
                new Handler().postDelayed(new HideOnScrollRunnable(this), 300);
            }
        } else {
            if (fragment.refreshLayout.getVisibility() == View.GONE && fragment.retryCount != 0) {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
                fragment.refreshLayout.startAnimation(fragment.inAnim);
                new Handler().postDelayed(new ShowOnScrollRunnable(this), 300);
            }
        }
    }
}

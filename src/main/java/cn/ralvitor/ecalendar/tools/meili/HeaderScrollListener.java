/*
 * Drives the floating refresh button from the list's up/down scroll callback. Each state change is
 * passed on to the fragment's outer listener. The button then fades out on state 0 or fades in on
 * any other state, and a task posted 300 ms later sets its final visibility.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class HeaderScrollListener implements ViewStateCallback {
    final HotThreadFragment fragment;

    HeaderScrollListener(HotThreadFragment hotThreadFragment) {
        fragment = hotThreadFragment;
    }

    @Override
    public void onStateChanged(int visibility) {
        // Nothing happens, not even the forwarding, unless an outer listener is set and the thread
        // list holds more rows than the last visible list position.
        if (null != fragment.scrollListener && fragment.threadList.size() > fragment.lastVisiblePosition) {
            fragment.scrollListener.onStateChanged(visibility);
            if (visibility == 0) {
                if (View.VISIBLE == fragment.refreshButtonLayout.getVisibility()) {
                    fragment.refreshButtonLayout.startAnimation(fragment.hideAnimation);
                    // The button is set to GONE only after a delay; doing it at once would hide
                    // the view before the fade-out could be seen.
                    new Handler().postDelayed(new HideHeaderTask(this), 300);
                }
            } else {
                // Showing is skipped at the top of the list (first visible position 0), where
                // onScroll hides the button anyway.
                if (View.GONE == fragment.refreshButtonLayout.getVisibility() && fragment.firstVisiblePosition != 0) {
                    fragment.refreshButtonLayout.setVisibility(View.VISIBLE);
                    fragment.refreshButtonLayout.startAnimation(fragment.showAnimation);
                    new Handler().postDelayed(new ShowHeaderTask(this), 300);
                }
            }
        }
    }
}

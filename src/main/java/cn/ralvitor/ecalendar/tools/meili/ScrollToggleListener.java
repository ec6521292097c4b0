/*
 * Shows or hides the panel's refresh button as the list's scroll state changes. State 0 fades the
 * button out and sets it to GONE 300 ms later. Any other state, when the button is hidden and the
 * list is not at its first item, shows it with a fade-in.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class ScrollToggleListener implements ViewStateCallback {
    ScrollToggleListener(final PersonalThreadFragment panel) {
        this.panel = panel;
    }

    final PersonalThreadFragment panel;

    @Override
    public void onStateChanged(final int newState) {
        // Nothing happens unless the list has items and more of them than lastVisibleItem.
        if (panel.threadList.items != null && panel.threadList.items.size() > panel.lastVisibleItem) {
            if (newState == 0) {
                if (panel.refreshButton.getVisibility() == View.VISIBLE) {
                    panel.refreshButton.startAnimation(panel.fadeOutAnim);
                    // The button stays visible for 300 ms so that the fade-out can be seen before
                    // it is set to GONE.
                    new Handler().postDelayed(new HideBarDelayedRunnable(this), 300);
                }
            } else {
                // At the top of the list (firstVisibleItem 0), scrolling does not bring the button
                // back.
                if (panel.refreshButton.getVisibility() == View.GONE && panel.firstVisibleItem != 0) {
                    panel.refreshButton.setVisibility(View.VISIBLE);
                    panel.refreshButton.startAnimation(panel.fadeInAnim);
                    new Handler().postDelayed(new ShowBarDelayedRunnable(this), 300);
                }
            }
        }
    }
};

/*
 * Shows or hides the topic screen's back-to-top layout as the scroll state changes, with a fade
 * animation and a delayed runnable that sets the final visibility 300 ms later. The back button
 * follows it only while the top bar is visible.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

import cn.ralvitor.ecalendar.ViewStateCallback;

class TopicScrollDirectionListener implements ViewStateCallback {
    final TopicDetailActivity activity;

    TopicScrollDirectionListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // Counts the items of the active tab, new when currentTab is 0 and hot otherwise, plus
        // one, and acts only when that count reaches scrollLastIndex.
        int count = activity.currentTab == 0 ? activity.newItems.size() : activity.hotItems.size();
        count += 1;
        if (count >= activity.scrollLastIndex) {
            // State 0 hides the layout, and only when it is visible; any other state shows it, and
            // only when it is gone and the first visible index is not 0.
            if (state == 0) {
                if (activity.backToTopLayout.getVisibility() == View.VISIBLE) {
                    activity.backToTopLayout.startAnimation(activity.fadeOutAnim);
                    if (activity.topBarLayout.getVisibility() == View.VISIBLE) {
                        activity.backButton.setVisibility(View.GONE);
                    }
                    // A new Handler binds to the calling thread's looper, which runs the hide task
                    // after the 300 ms fade.
                    new Handler().postDelayed(new HideTopicBarRunnable(TopicScrollDirectionListener.this), 300);
                }
            } else {
                if (activity.backToTopLayout.getVisibility() == View.GONE && activity.scrollFirstIndex != 0) {
                    activity.backToTopLayout.setVisibility(View.VISIBLE);
                    activity.backToTopLayout.startAnimation(activity.fadeInAnim);
                    if (activity.topBarLayout.getVisibility() == View.VISIBLE) {
                        activity.backButton.setVisibility(View.VISIBLE);
                    }
                    new Handler().postDelayed(new ShowTopicBarRunnable(TopicScrollDirectionListener.this), 300);
                }
            }
        }
    }
}

/*
 * Delayed task posted by TopicScrollDirectionListener that leaves the back-to-top layout hidden
 * after its fade-out animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideTopicBarRunnable implements Runnable {
    final TopicScrollDirectionListener listener;

    HideTopicBarRunnable(TopicScrollDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.backToTopLayout.setVisibility(View.GONE);
    }
}

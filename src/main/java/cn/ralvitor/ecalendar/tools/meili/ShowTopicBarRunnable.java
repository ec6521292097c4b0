/*
 * Delayed task posted by TopicScrollDirectionListener that leaves the back-to-top layout visible
 * after its fade-in animation.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ShowTopicBarRunnable implements Runnable {
    final TopicScrollDirectionListener listener;

    ShowTopicBarRunnable(TopicScrollDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.backToTopLayout.setVisibility(View.VISIBLE);
    }
}

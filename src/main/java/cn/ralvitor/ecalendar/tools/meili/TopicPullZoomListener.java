/*
 * Reacts to the topic header's pull-zoom gesture. While pulling, it swaps the post button for the
 * top-right button; on release, it spins that button and reloads the topics if the pull went far
 * enough.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.pull.OnPullZoomListener;

class TopicPullZoomListener implements OnPullZoomListener {
    final TopicDetailActivity activity;

    TopicPullZoomListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullZoom(int newScrollValue) {
        AppUtils.log("debug--->onPullZooming");
        activity.postButton.setVisibility(View.GONE);
        activity.topRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullZoomFinished(int newScrollValue) {
        AppUtils.log("debug--->onPullZoomEnd");
        // The absolute value counts pulls in either direction. A release at or beyond tabBarHeight
        // reloads from offset 0 with the current sort type; a shorter pull leaves the list
        // unchanged.
        if (Math.abs(newScrollValue) >= activity.tabBarHeight) {
            activity.topRightButton.startAnimation(activity.refreshAnim);
            activity.loadTopics(0, true, activity.sortType);
        }
    }
}

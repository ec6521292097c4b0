/*
 * Delegates a click to the topic screen's refreshList.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class TopicRefreshClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;

    TopicRefreshClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshList();
    }
}

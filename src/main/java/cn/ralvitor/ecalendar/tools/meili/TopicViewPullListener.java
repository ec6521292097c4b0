/*
 * Reloads the topic list from the start on a pull-down. It sets refreshStarted so the fetch thread
 * ends the refresh. It then picks a search, a first-page load or a topic load according to the
 * search text and dataType, each with an empty cursor. Pull-up does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;

class TopicViewPullListener implements PullRefreshListener {
    private final TopicViewFragment fragment;

    TopicViewPullListener(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshByPullDown() {
        fragment.refreshStarted = true;
        if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
            // current is search mode
            fragment.switchTags(true, fragment.searchEdit.getText().toString(), "");
        } else {
            if (fragment.dataType == 1) {
                fragment.loadFirstPage(true, "");
            } else {
                fragment.loadMoreTopics(true, "");
            }
        }
    }

    @Override
    public void onRefreshByPullUp() {

    }
}

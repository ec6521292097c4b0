/*
 * Click listener that retries loading on the topic view fragment through retryLoad, whichever view
 * was clicked.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    private final TopicViewFragment fragment;

    RefreshClickListener(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryLoad();
    }
}

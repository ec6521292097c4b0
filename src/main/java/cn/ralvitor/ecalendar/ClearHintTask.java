/*
 * Posted task that shows the activity's search helper again, but only if the search box is empty
 * when it runs.
 */
package cn.ralvitor.ecalendar;

import android.text.TextUtils;

class ClearHintTask implements Runnable {
    final SearchBoxCallback callback;

    ClearHintTask(SearchBoxCallback callback) {
        super();
        this.callback = callback;
    }

    public void run() {
        if (TextUtils.isEmpty(callback.activity.searchEditText.getText().toString()))
            callback.activity.searchHelper.show();
    }
}

/*
 * Watches the search box. Each edit copies the text into the activity's keyword buffer and
 * schedules search message 1. Non-empty text hides the search helper; empty text shows it again
 * 300 ms later through ShowListRunnable.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SearchAllDataActivity activity;

    SearchTextWatcher(SearchAllDataActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        cn.ralvitor.ecalendar.manager.AppUtils.log((new StringBuilder("afterTextChanged=")).append(editable.toString()).toString());
        // The buffer is cleared and refilled in place, so everything holding the same keyword
        // object sees the new text.
        activity.keyword.delete(0, activity.keyword.length());
        activity.keyword.append(editable.toString());
        // Debounce: only search once typing has paused
        activity.handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        // The Editable itself is sent, so the handler reads its text when the message fires, not
        // when it was queued.
        message.obj = editable;
        activity.handler.sendMessageDelayed(message, 300L);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(activity.searchEditText.getText().toString()))
            activity.searchHelper.hide();
        else
            activity.searchEditText.postDelayed(new ShowListRunnable(this), 300L);
    }
}

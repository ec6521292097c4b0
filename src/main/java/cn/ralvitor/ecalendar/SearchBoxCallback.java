/*
 * Search box callback: onSuccess posts a ClearHintTask to the edit text, so the check runs after
 * pending UI work. onSuccessWithText fills the box and puts the cursor at its end.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.SimpleCallback;

class SearchBoxCallback implements SimpleCallback {
    final SearchAllDataActivity activity;

    SearchBoxCallback(SearchAllDataActivity activity) {
        super();
        this.activity = activity;
    }

    public void onSuccess() {
        activity.searchEditText.post(new ClearHintTask(this));
    }

    public void onSuccessWithText(String text) {
        activity.searchEditText.setText(text);
        activity.searchEditText.setSelection(text.length());
    }
}

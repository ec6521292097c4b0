/*
 * Asks the input method service to show the soft keyboard for the activity's comment edit field
 * with no extra flags; as a Runnable it can be posted to a handler or view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final ThreadMediaDetailActivity activity;

    ShowSoftInputRunnable(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.commentEdit, 0);
    }
}

/*
 * Runnable that shows the soft keyboard for the content editor. The activity's uploading field
 * serves as the marker that it has already been shown.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    ShowKeyboardRunnable(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void run() {
        // Once uploading is true, later runs of this task and later 12 messages in PublishHandler
        // no longer force the keyboard open.
        if (!activity.uploading) {
            activity.uploading = true;
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.contentEdit, 0);
        }
    }
};

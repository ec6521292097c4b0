/*
 * Handles the neutral button of a ConfirmDialog: reports onNeutral, then dismisses the dialog,
 * which in turn triggers onDismiss.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    final ConfirmCallback callback;

    NeutralClickListener(ConfirmDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onNeutral();
        dialog.dialog.dismiss();
    }

}

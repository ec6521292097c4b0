/*
 * Forwards any dismissal of a ConfirmDialog to the callback's onDismiss, including the dismissal
 * that follows each button press.
 */
package cn.ralvitor.ecalendar.common;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final ConfirmDialog dialog;

    final ConfirmCallback callback;

    DismissListener(ConfirmDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.onDismiss();
    }

}

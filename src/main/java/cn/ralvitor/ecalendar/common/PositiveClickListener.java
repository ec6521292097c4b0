/*
 * Handles the positive button of a ConfirmDialog: reports onPositive, then dismisses the dialog,
 * which in turn triggers the dismiss listener's onDismiss.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    
    final ConfirmDialog dialog;
    
    final ConfirmCallback callback;
    
    PositiveClickListener(ConfirmDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        callback.onPositive();
        dialog.dialog.dismiss();
    }

}

/*
 * Handles the negative button of a ConfirmDialog: reports onNegative to the callback, then
 * dismisses the dialog, which in turn triggers the dismiss listener's onDismiss.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    
    final ConfirmDialog dialog;
    
    final ConfirmCallback callback;
    
    NegativeClickListener(ConfirmDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        callback.onNegative();
        dialog.dialog.dismiss();
    }

}

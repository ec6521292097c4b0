/*
 * Positive-button action for the dialog that clears the account. It sets clearAccount before
 * calling clearData, because ClearDataThread and ClearDoneRunnable read that flag later.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class ClearConfirmListener implements View.OnClickListener {
    ClearConfirmListener(PasswordHandler handler) {
        this.handler = handler;
    }

    final PasswordHandler handler;

    public void onClick(View view) {
        handler.view.clearAccount = true;
        handler.view.clearData(handler.view.activity);
    }
}

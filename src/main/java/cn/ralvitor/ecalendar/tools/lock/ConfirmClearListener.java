/*
 * Positive-button handler of the logout dialog. It sets the flag so ClearFinishRunnable opens the
 * login screen after wiping, then starts the logout-and-wipe thread.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class ConfirmClearListener implements View.OnClickListener {
    final UnlockHandler handler;

    ConfirmClearListener(UnlockHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.goToLoginAfterClear = true;
        this.handler.activity.clearGesturePassword(this.handler.activity.hostActivity);
    }
}

/*
 * Positive-button handler of the forgot-password dialog. It clears the flag so ClearFinishRunnable
 * skips the login screen, then starts the logout-and-wipe thread.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class ClearWithoutLoginListener implements View.OnClickListener {
    final UnlockHandler handler;

    ClearWithoutLoginListener(UnlockHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.goToLoginAfterClear = false;
        this.handler.activity.clearGesturePassword(this.handler.activity.hostActivity);
    }
}

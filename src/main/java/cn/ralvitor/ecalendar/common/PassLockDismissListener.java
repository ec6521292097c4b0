package cn.ralvitor.ecalendar.common;

import android.view.ViewGroup;

import cn.ralvitor.ecalendar.tools.lock.Callback;

/**
 * Removes the pattern-lock overlay once the pattern was entered (or the data cleared), and lowers
 * the flag that asks for it, until the app goes to the background again.
 */
class PassLockDismissListener implements Callback {
    final EActivity activity;

    PassLockDismissListener(EActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.passLockView != null) {
            ((ViewGroup) activity.passLockView.getParent()).removeView(activity.passLockView);
            activity.passLockView = null;
        }
        activity.myPreferences.setAppLocked(false);
    }
}

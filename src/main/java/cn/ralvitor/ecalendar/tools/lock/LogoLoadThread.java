/*
 * Background fetch of the avatar from the activity's logoUrl field. It expects bitmapLoader to
 * exist already, as loadUserLogo ensures, and sends message 1000 so the handler shows the result.
 */
package cn.ralvitor.ecalendar.tools.lock;

class LogoLoadThread extends Thread {
    final UnlockGesturePasswordActivity activity;

    LogoLoadThread(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.logoBitmap = this.activity.bitmapLoader.load(this.activity.logoUrl, this.activity.accountSettings.getUid());
        this.activity.handler.sendEmptyMessage(1000);
    }
}

/*
 * Background thread that fetches the user's avatar from the given URL into the unlock activity's
 * logoBitmap. It then sends message 1000, and the handler shows the result rounded, or the default
 * image when it is null.
 */
package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.manager.UrlImageLoader;

class BitmapLoadThread extends Thread {
    final UnlockGesturePasswordActivity activity;
    final String logoUrl;

    BitmapLoadThread(UnlockGesturePasswordActivity activity, String logoUrl) {
        this.activity = activity;
        this.logoUrl = logoUrl;
    }

    @Override
    public void run() {
        // The prefs-URL path of loadUserLogo starts this thread without creating the loader, so it
        // may still be null here and is created lazily.
        if (this.activity.bitmapLoader == null) {
            this.activity.bitmapLoader = new UrlImageLoader();
        }
        this.activity.logoBitmap = this.activity.bitmapLoader.load(this.logoUrl, this.activity.accountSettings.getUid());
        this.activity.handler.sendEmptyMessage(1000);
    }
}

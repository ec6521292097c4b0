/*
 * Downloads the saved logo URL off the UI thread, keyed by the current uid, and stores the result
 * in userBitmap. It then sends message 1000, and the handler draws that bitmap, or the default
 * when the load returned null.
 */
package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.manager.UrlImageLoader;

class LoadUserLogoThread extends Thread {
    LoadUserLogoThread(GesturePasswordView view, String url) {
        this.view = view;
        logoUrl = url;
    }

    final String logoUrl;
    final GesturePasswordView view;

    public void run() {
        if (view.userLogoManager == null) {
            view.userLogoManager = new UrlImageLoader();
        }
        view.userBitmap = view.userLogoManager.load(logoUrl, this.view.accountManager.getUid());
        this.view.handler.sendEmptyMessage(1000);
    }
}

/*
 * Loads the account avatar off the UI thread into activity.avatarBitmap, then sends code 0 so
 * MyAccountHandler shows it on the UI thread.
 */
package cn.ralvitor.ecalendar.settings;

/**
 * MyAccountActivity 头像加载线程
 */
class AvatarLoadThread extends Thread {
    final MyAccountActivity activity;

    AvatarLoadThread(MyAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarBitmap = activity.imageLoader.load(activity.userUrl,
                activity.accountId);
        activity.handler.sendEmptyMessage(0);
    }
}

/*
 * Loads the avatar for iconUrl, keyed by userAccount.user_uid, off the UI thread. It stores the
 * bitmap on the activity and the account, then posts what 0 so the handler shows it.
 */
package cn.ralvitor.ecalendar.settings;

class LoadIconByUidThread extends Thread {
    final UserInfoSettingsActivity activity;
    final String iconUrl;

    LoadIconByUidThread(UserInfoSettingsActivity activity, String iconUrl) {
        this.activity = activity;
        this.iconUrl = iconUrl;
    }

    @Override
    public void run() {
        this.activity.avatarBitmap = this.activity.avatarLoader.load(this.iconUrl, this.activity.userAccount.user_uid);
        // On a null result no message is posted.
        if (this.activity.avatarBitmap != null) {
            this.activity.userAccount.user_icon_bitmap = this.activity.avatarBitmap;
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}

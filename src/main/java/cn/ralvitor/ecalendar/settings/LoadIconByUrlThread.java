/*
 * Same load-and-post flow as the uid variant, except that the key is syncManager.getUid() instead
 * of userAccount.user_uid. What 0 then shows the bitmap.
 */
package cn.ralvitor.ecalendar.settings;

class LoadIconByUrlThread extends Thread {
    final UserInfoSettingsActivity activity;
    final String iconUrl;

    LoadIconByUrlThread(UserInfoSettingsActivity activity, String iconUrl) {
        this.activity = activity;
        this.iconUrl = iconUrl;
    }

    @Override
    public void run() {
        this.activity.avatarBitmap = this.activity.avatarLoader.load(this.iconUrl, this.activity.syncManager.getUid());
        // On a null result no message is posted and avatarBitmap stays null.
        if (this.activity.avatarBitmap != null) {
            this.activity.userAccount.user_icon_bitmap = this.activity.avatarBitmap;
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}

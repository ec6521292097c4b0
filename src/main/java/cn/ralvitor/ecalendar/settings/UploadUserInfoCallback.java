/*
 * Receives the result of uploading user info and reports it to UserInfoSettingsActivity through
 * its handler. Both paths first post 2 to dismiss the progress dialog. On error, the server code
 * picks the toast message. On success, the change flags are cleared, the account fields are copied
 * into accountManager, and message 4 shows the success toast.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.sync.account.LoginUtils;

import com.easemob.chat.EMChatManager;

class UploadUserInfoCallback implements LoginUtils.CSCallback {
    final UploadUserInfoThread parentThread;

    UploadUserInfoCallback(UploadUserInfoThread parentThread) {
        this.parentThread = parentThread;
    }

    @Override
    public void onErr(String err) {
        this.parentThread.activity.handler.sendEmptyMessage(2);
        // Code 1005 maps to message 9, 1010 to message 12, and anything else to message 3; err
        // must be non-null.
        if (err.equals("1005")) {
            this.parentThread.activity.handler.sendEmptyMessage(9);
        } else if (err.equals("1010")) {
            this.parentThread.activity.handler.sendEmptyMessage(12);
        } else {
            this.parentThread.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onSuccess() {
        this.parentThread.activity.isUserInfoChanged = true;
        // Checked before the flag is reset below, so the chat nickname is updated only for a
        // changed nick.
        if (this.parentThread.activity.userAccount.is_nick_changed) {
            EMChatManager.getInstance().updateCurrentUserNick(this.parentThread.activity.userAccount.user_nick);
        }
        this.parentThread.activity.userAccount.is_nick_changed = false;
        this.parentThread.activity.userAccount.is_logo_changed = false;
        this.parentThread.activity.userAccount.is_address_changed = false;
        this.parentThread.activity.userAccount.is_birth_changed = false;
        // Copies nine fields from userAccount into accountManager, including ones that were not
        // edited.
        this.parentThread.activity.accountManager.setUserAcctk(this.parentThread.activity.userAccount.user_acctk);
        this.parentThread.activity.accountManager.setUserUid(this.parentThread.activity.userAccount.user_uid);
        this.parentThread.activity.accountManager.setUserPhone(this.parentThread.activity.userAccount.user_phone);
        this.parentThread.activity.accountManager.setUserSex(this.parentThread.activity.userAccount.user_sex);
        this.parentThread.activity.accountManager.setUserEmail(this.parentThread.activity.userAccount.user_email);
        this.parentThread.activity.accountManager.setUserNick(this.parentThread.activity.userAccount.user_nick);
        this.parentThread.activity.accountManager.setUserLogo(this.parentThread.activity.userAccount.user_logo);
        this.parentThread.activity.accountManager.setUserBirth(this.parentThread.activity.userAccount.user_birth);
        this.parentThread.activity.accountManager.setUserAddress(this.parentThread.activity.userAccount.user_address);
        this.parentThread.activity.handler.sendEmptyMessage(2);
        // Posted after 2, so the dismissal is queued ahead of the success toast.
        this.parentThread.activity.handler.sendEmptyMessage(4);
    }
}

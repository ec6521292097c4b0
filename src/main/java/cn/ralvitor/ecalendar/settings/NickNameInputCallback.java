/*
 * Validates a nickname from the input dialog for request code 333, then either applies it or shows
 * a tip. On success it sets nickText and userAccount.user_nick, clears
 * NickNameInputState.keepDialogOpen and calls saveChanges. On failure it sets keepDialogOpen to
 * true instead. Other request codes do nothing.
 */
package cn.ralvitor.ecalendar.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.NickNameInputState;
import cn.ralvitor.ecalendar.common.OkCancelCallback;

class NickNameInputCallback implements OkCancelCallback {
    final UserInfoSettingsActivity activity;
    final int requestCode;

    NickNameInputCallback(UserInfoSettingsActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void cancel_click() {
    }

    @Override
    public void ok_click(String user_nick) {
        switch (this.requestCode) {
            case 333:
                // Length is checked before emptiness, so user_nick must be non-null. A
                // 13-character name gets the too-long tip, while 12 characters pass.
                if (user_nick.length() <= 12) {
                    if (!TextUtils.isEmpty(user_nick)) {
                        // An unchanged nick still saves, but with is_nick_changed left false.
                        if (!user_nick.equals(this.activity.oldNick)) {
                            this.activity.userAccount.is_nick_changed = true;
                            this.activity.userAccount.sth_changed = true;
                        } else {
                            this.activity.userAccount.is_nick_changed = false;
                        }
                        this.activity.nickText.setText(user_nick);
                        this.activity.userAccount.user_nick = user_nick;
                        NickNameInputState.keepDialogOpen = false;
                        this.activity.saveChanges();
                        return;
                    }
                    this.activity.optionDialog.showTip(this.activity.getResources().getString(R.string.nametext));
                    NickNameInputState.keepDialogOpen = true;
                    return;
                }
                this.activity.optionDialog.showTip(this.activity.getResources().getString(R.string.nametooldlong));
                NickNameInputState.keepDialogOpen = true;
                return;
            default:
                return;
        }
    }
}

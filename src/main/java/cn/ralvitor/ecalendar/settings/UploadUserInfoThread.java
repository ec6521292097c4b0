/*
 * On a worker thread, uploads a new avatar image when needed and then pushes userAccount to the
 * server. A successful image upload, meaning status 1000 with a non-empty url, replaces user_logo
 * before the account upload. The result of the account upload arrives in UploadUserInfoCallback.
 */
package cn.ralvitor.ecalendar.settings;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.ApiRequest;

class UploadUserInfoThread extends Thread {
    final UserInfoSettingsActivity activity;

    UploadUserInfoThread(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // With usingDefaultLogo set, the file at photoPath is uploaded only if it exists.
            // Otherwise the upload happens only when is_logo_changed is set, with no existence
            // check.
            if (this.activity.usingDefaultLogo) {
                this.activity.photoFile = new File(this.activity.photoPath);
                if (this.activity.photoFile.exists()) {
                    JSONObject uploadResult = new ApiRequest(this.activity.appContext).uploadImage(this.activity.photoPath, false);
                    // Any other status, or an empty url, leaves user_logo unchanged.
                    if (uploadResult.has("status") && uploadResult.getString("status").equals("1000")) {
                        this.activity.avatarUrl = uploadResult.getString("url");
                        if (!TextUtils.isEmpty(this.activity.avatarUrl)) {
                            this.activity.userAccount.user_logo = this.activity.avatarUrl;
                        }
                    }
                }
            } else if (this.activity.userAccount.is_logo_changed) {
                JSONObject uploadResult = new ApiRequest(this.activity.appContext).uploadImage(this.activity.photoPath, false);
                if (uploadResult.has("status") && uploadResult.getString("status").equals("1000")) {
                    this.activity.avatarUrl = uploadResult.getString("url");
                    if (!TextUtils.isEmpty(this.activity.avatarUrl)) {
                        this.activity.userAccount.user_logo = this.activity.avatarUrl;
                    }
                }
            }
        } catch (Exception e) {
            // A failure posts 2 and 6, then control falls through to the account upload below.
            this.activity.handler.sendEmptyMessage(2);
            this.activity.handler.sendEmptyMessage(6);
            e.printStackTrace();
        }
        this.activity.loginUtils.uploadUserInfoToServer(this.activity.userAccount, new UploadUserInfoCallback(this));
    }
}

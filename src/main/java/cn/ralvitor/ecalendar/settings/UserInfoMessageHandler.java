/*
 * Maps message codes from the user-info worker threads onto UI updates for
 * UserInfoSettingsActivity. Code 0 shows the loaded avatar, 1 and 2 open and close the shared
 * progress dialog, and 7 reloads account info and redraws. Code 10 toasts and closes the screen,
 * and the remaining listed codes show one toast each. Codes 11 and 13, and any other unlisted
 * code, are ignored.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class UserInfoMessageHandler extends Handler {
    final UserInfoSettingsActivity activity;

    UserInfoMessageHandler(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Posted by the avatar loader threads after they store user_icon_bitmap.
                this.activity.avatarImage.setImageBitmap(this.activity.userAccount.user_icon_bitmap);
                return;
            case 1:
                // A new dialog is created each time, replacing the field's previous reference.
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage(this.activity.getString(R.string.is_loading));
                this.activity.progressDialog.show();
                return;
            case 2:
                // Does nothing when no dialog is showing, so both the upload thread and the
                // callback may post it.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 3:
                // Posted for any upload error code other than 1005 and 1010.
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.update_failed));
                return;
            case 4:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.update_success));
                return;
            case 5:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.title_synchro));
                return;
            case 6:
                // Posted when the avatar upload throws.
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.update_failed_netcation));
                return;
            case 7:
                // loadAccountInfo runs before refreshUserInfoView so the view shows the reloaded
                // fields.
                this.activity.loadAccountInfo();
                this.activity.refreshUserInfoView();
                return;
            case 8:
                AppUtils.showToast(this.activity, this.activity.getString(R.string.email_is_already_exist));
                return;
            // Posted by UploadUserInfoCallback for error code 1005.
            case 9:
                AppUtils.showToast(this.activity, this.activity.getString(R.string.str_not_phone_num));
                return;
            case 10:
                AppUtils.showToast(this.activity, this.activity.getString(R.string.not_Modificate_phone_num));
                // The only case that closes the activity.
                this.activity.finish();
                return;
            // Posted for error code 1010.
            case 12:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.ecalendar_str_netbusy));
                return;
            case 14:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.name_not_null));
                return;
            case 15:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.name_is_illegal));
                return;
            case 16:
                AppUtils.showToast(this.activity.appContext, this.activity.getString(R.string.emil_not_null));
                return;
            default:
                return;
        }
    }
}

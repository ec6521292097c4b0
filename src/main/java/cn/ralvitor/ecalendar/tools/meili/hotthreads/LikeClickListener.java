/*
 * Handles the like button on a row. It clears the owner's expanded row, sends logged-out users to
 * RegistAndLoginActivity, and otherwise asks the owner to start a like request for the item.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;

class LikeClickListener implements View.OnClickListener {
    final Activity activity;
    final ItemBean item;
    final ThreadItemView owner;

    LikeClickListener(ThreadItemView owner, ItemBean item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // An empty secret from UserSettings counts as logged out. No request is sent, and the
        // login screen opens.
        if (TextUtils.isEmpty(UserSettings.getInstance(this.activity).getSecret())) {
            this.activity.startActivity(new Intent(this.activity, RegistAndLoginActivity.class));
        } else {
            AppUtils.log("is_like=" + this.item.is_like);
            // Both branches make the same call, so is_like here only changes what is logged.
            if (this.item.is_like == 1) {
                this.owner.startLikeThread(this.item);
            } else {
                this.owner.startLikeThread(this.item);
            }
        }
    }
}

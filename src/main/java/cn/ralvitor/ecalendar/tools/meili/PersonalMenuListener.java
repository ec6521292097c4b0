/*
 * Routes selections from the personal page's menu by position. 0 and 5 call refreshFeed with false
 * and true. 1 opens a chat with the shown user, 2 adds the user to the blacklist or removes them,
 * and 4 opens the chat history with the user's profile packed as JSON. Position 3 and any other
 * value do nothing. Both chat entries first send a signed-out user to the register/login screen.
 * When the debug flag is on and the user level is at most 1, they show a no-permission toast
 * instead of opening the chat.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.view.OnMenuItemSelectListener;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalMenuListener implements OnMenuItemSelectListener {
    final PersonalInformationActivity activity;

    PersonalMenuListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(final View view, final int position) {
        if (position == 0) {
            this.activity.refreshFeed(false);
        } else if (position == 5) {
            this.activity.refreshFeed(true);
        } else if (position == 1) {
            // A signed-out user is identified here by an empty uid from the activity's
            // accountManager.
            if (TextUtils.isEmpty(this.activity.accountManager.getUid())) {
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RegistAndLoginActivity.class));
            } else if (!TextUtils.isEmpty(this.activity.info.hx_id)) {
                int lxbState = AppUtils.getUserLevel(this.activity.getApplicationContext());
                // Example: with debugEnabled true and level 1 only the toast shows; with
                // debugEnabled false the chat opens at any level.
                if (ApplicationManager.debugEnabled && lxbState <= 1) {
                    AppUtils.showToast(this.activity.getApplicationContext(), R.string.chat_no_power_tips);
                } else {
                    Intent intent = new Intent(this.activity.getApplicationContext(), ChatActivity.class);
                    // ChatActivity receives the chat id and the display name of the person being
                    // chatted with.
                    intent.putExtra("userId", this.activity.info.hx_id);
                    intent.putExtra("nick", this.activity.info.nick_name);
                    this.activity.startActivity(intent);
                }
            }
        } else if (position == 2) {
            // menuMode 0 adds the user to the blacklist (type 0), any other mode removes it (1).
            if (this.activity.menuMode == 0) {
                this.activity.updateBlacklist(0);
            } else {
                this.activity.updateBlacklist(1);
            }
        } else if (position == 4) {
            // This branch checks sign-in through UserSettings, whereas position 1 uses the
            // activity's accountManager.
            if (TextUtils.isEmpty(UserSettings.getInstance(this.activity.getApplicationContext()).getUid())) {
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RegistAndLoginActivity.class));
            } else {
                int lxbState = AppUtils.getUserLevel(this.activity.getApplicationContext());
                if (ApplicationManager.debugEnabled && lxbState <= 1) {
                    AppUtils.showToast(this.activity.getApplicationContext(), R.string.chat_no_power_tips);
                    // This return leaves the method before the history screen is built.
                    return;
                }
                Intent intent = new Intent(this.activity.getApplicationContext(), ChatHistoryActivity.class);
                intent.setFlags(268435456);
                Bundle bundle = new Bundle();
                JSONObject userInfo = new JSONObject();
                // A failing put is only printed, so user_info carries the fields added before the
                // failure.
                try {
                    userInfo.put("nick", this.activity.info.nick_name);
                    userInfo.put("uid", this.activity.targetUid);
                    userInfo.put("avatar", this.activity.info.avatar);
                    userInfo.put("ml_account", this.activity.info.mlAccount);
                    // The counts go out as strings, for example threadNum 12 becomes "12".
                    userInfo.put("thread_num", "" + this.activity.info.threadNum);
                    userInfo.put("sister_num", "" + this.activity.info.sisterNum);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                // The history screen gets the profile as one JSON string under user_info, plus
                // isContact set to true.
                bundle.putString("user_info", userInfo.toString());
                bundle.putBoolean("isContact", true);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }
        }
    }
}

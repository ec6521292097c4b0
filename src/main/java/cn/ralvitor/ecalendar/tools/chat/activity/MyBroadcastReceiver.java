/*
 * Turns the fragment's chat-changed, chat-error and user-info-changed broadcasts into a reload: it
 * hides the loading row and reruns the fragment's login check and data load.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class MyBroadcastReceiver extends BroadcastReceiver {
    final ChatConversationFragment fragment;

    MyBroadcastReceiver(ChatConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null or empty actions are ignored, and all three listed actions are handled the same
        // way.
        if (!TextUtils.isEmpty(action)) {
            if (ChatConversationFragment.action_chat_changed.equals(action) || ChatConversationFragment.action_chat_error.equals(action)
                    || "CN_ETOUCH_USERINFO_CHANGED".equals(action)) {
                fragment.ll_loading.setVisibility(View.GONE);
                fragment.checkLoginAndLoadData();
            }
        }
    }
}

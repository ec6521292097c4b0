/*
 * Handles the like control of a thread row. Users with no stored secret are sent to the
 * registration and login screen instead. Signed-in users get a like toggle through
 * ThreadListAdapter.toggleLike, which starts a LikeThreadTask.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;

class LikeClickListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final ItemBean item;

    LikeClickListener(ThreadListAdapter adapter, ItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }

        // An empty or null secret counts as not signed in, so no like request is attempted.
        if (TextUtils.isEmpty(UserSettings.getInstance(this.adapter.activity).getSecret())) {
            this.adapter.activity.startActivity(new Intent(this.adapter.activity, RegistAndLoginActivity.class));
        } else {
            AppUtils.log("is_like=" + this.item.is_like);
            // Both values of is_like lead to the same toggleLike call, so liking and unliking
            // share one path.
            if (this.item.is_like == 1) {
                this.adapter.toggleLike(this.item);
            } else {
                this.adapter.toggleLike(this.item);
            }
        }
    }
}

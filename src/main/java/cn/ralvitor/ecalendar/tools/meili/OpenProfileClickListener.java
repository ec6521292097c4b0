/*
 * Opens PersonalInformationActivity for a thread's author, after clearing any active row
 * selection. Nothing opens for anonymous posts (is_anonymous 1) or when the adapter's isSelf is
 * set. Otherwise the intent carries the author's uid, nick, avatar and follow state as target
 * extras.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class OpenProfileClickListener implements View.OnClickListener {
    final ItemBean item;
    final ThreadListAdapter adapter;

    OpenProfileClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
    }

    public void onClick(View v) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }
        if (this.item.is_anonymous != 1 && !this.adapter.isSelf) {
            Intent intent = new Intent(this.adapter.activity, PersonalInformationActivity.class);
            intent.putExtra("targetUid", this.item.uid);
            intent.putExtra("target_nick", this.item.nick);
            intent.putExtra("target_avatar", this.item.avatar);
            intent.putExtra("target_is_follow", this.item.is_follow);
            this.adapter.activity.startActivity(intent);
        }
    }
}

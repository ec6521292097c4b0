/*
 * Handles a tap on a thread row's author. It first clears any expanded row on the owning
 * ThreadItemView, then opens PersonalInformationActivity for the post's author unless the post is
 * anonymous. The author's uid, nickname and avatar go along as extras.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

class AuthorProfileClickListener implements View.OnClickListener {
    final Activity activity;
    final ItemBean item;
    final ThreadItemView owner;

    AuthorProfileClickListener(ThreadItemView owner, ItemBean item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Listeners here reset clickedPosition to -1 when they collapse a row, so clearClickedItem
        // is skipped when no row is marked.
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // Only is_anonymous equal to 1 suppresses navigation; 0 or any other value opens the
        // profile.
        if (this.item.is_anonymous != 1) {
            Intent intent = new Intent(this.activity, PersonalInformationActivity.class);
            intent.putExtra("targetUid", this.item.uid);
            intent.putExtra("target_nick", this.item.nick);
            intent.putExtra("target_avatar", this.item.avatar);
            this.activity.startActivity(intent);
        }
    }
}

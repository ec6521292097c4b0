/*
 * Opens the profile of a post's author when the avatar is tapped, after clearing the owner's
 * expanded row if one is marked. The uid, nick and avatar extras match the keys used by
 * AuthorProfileClickListener.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

class AvatarClickListener implements View.OnClickListener {
    final ItemBean item;
    final Activity activity;
    final ThreadItemView owner;

    AvatarClickListener(ThreadItemView owner, ItemBean item,  Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A clickedPosition of -1 means no row is marked, so nothing needs clearing.
        if (this.owner.clickedPosition != -1)
            this.owner.clearClickedItem(this.item);
        // Anonymous posts, is_anonymous equal to 1, ignore the tap after the clearing step.
        if (this.item.is_anonymous != 1) {
            Intent intent = new Intent(this.activity, PersonalInformationActivity.class);
            intent.putExtra("targetUid", this.item.uid);
            intent.putExtra("target_nick", this.item.nick);
            intent.putExtra("target_avatar", this.item.avatar);
            this.activity.startActivity(intent);
        }
    }
}

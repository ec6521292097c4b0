/*
 * Opens the profile screen for a comment's author when the avatar is tapped. The user id comes
 * from the clicked view's tag, and the nickname and avatar come from the comment this listener was
 * built with.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class CommentAuthorClickListener implements View.OnClickListener {
    final ThreadMediaCommentAdapter adapter;
    final CommentBean bean;

    CommentAuthorClickListener(ThreadMediaCommentAdapter adapter, CommentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The tag is the comment's uid, which the adapter sets on the avatar before it attaches
        // this listener.
        String tag = (String) v.getTag();
        Intent intent = new Intent(this.adapter.activity, PersonalInformationActivity.class);
        intent.putExtra("targetUid", tag);
        intent.putExtra("target_nick", this.bean.nick);
        intent.putExtra("target_avatar", this.bean.avatar);
        this.adapter.activity.startActivity(intent);
    }
}

/*
 * Opens PersonalInformationActivity when a comment author's avatar is tapped. It passes the uid
 * read from the clicked view's tag, set to bean.uid by the comment adapter, plus the captured
 * comment's nick and avatar.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;

class RtextCommentAvatarClickListener implements View.OnClickListener {
    final CommentBean comment;
    final RtextThreadDetailActivity$CommendAdpater adapter;
    
    RtextCommentAvatarClickListener(RtextThreadDetailActivity$CommendAdpater adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must be a String, or the cast throws.
        String targetUid = (String) v.getTag();
        Intent it = new Intent(this.adapter.activity.activity, PersonalInformationActivity.class);
        it.putExtra("targetUid", targetUid);
        it.putExtra("target_nick", this.comment.nick);
        it.putExtra("target_avatar", this.comment.avatar);
        this.adapter.activity.startActivity(it);
    }
}

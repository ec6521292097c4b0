/*
 * Opens PersonalInformationActivity for a comment's author when the avatar is tapped. The uid is
 * read from the view tag that CommentListAdapter sets to the bean's uid. The nick and avatar URL
 * come from the bean captured when the row was bound.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

/**
 * 头像点击监听
 */
class AvatarClickListener
        implements View.OnClickListener {

    final CommentBean comment;
    final CommentListAdapter adapter;

    AvatarClickListener(CommentListAdapter adapter, CommentBean commentBean) {
        super();
        this.adapter = adapter;
        comment = commentBean;
    }

    @Override
    public void onClick(View v) {
        String uid = (String) v.getTag();
        Intent intent = new Intent(adapter.threadView.activity, PersonalInformationActivity.class);
        intent.putExtra("targetUid", uid);
        intent.putExtra("target_nick", comment.nick);
        intent.putExtra("target_avatar", comment.avatar);
        adapter.threadView.activity.startActivity(intent);
    }
}

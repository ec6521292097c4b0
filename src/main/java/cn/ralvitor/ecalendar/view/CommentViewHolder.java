/*
 * Holds the child views of one comment row, so an adapter finds them once and reuses them, plus
 * the comment view that owns the row.
 */
package cn.ralvitor.ecalendar.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.ReplyTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class CommentViewHolder {
	ETNetworkImageView avatarView;
	BaseTextView authorView;
	BaseTextView titleView;
	BaseTextView timeView;
	BaseTextView likeView;
	BaseTextView floorView;
	BaseTextView shareView;
	BaseTextView deleteView;
	BaseTextView moreView;

	LinearLayout contentLayout;

	ImageView imageView;
	RelativeLayout imageLayout;

	LinearLayout replyLayout;
	ReplyTextView replyText1;
	ReplyTextView replyText2;
	ReplyTextView replyText3;

	/**
	 * Set once at construction; gives row handlers a path back to the owning comment view.
	 */
	final ThreadCommentView owner;

	CommentViewHolder(ThreadCommentView commentLayout) {
		owner = commentLayout;
	}

}

/*
 * Caches the child views of one forum message row; getView fills it once when the row is inflated
 * and reads it back from the row's tag when the row is reused.
 */
package cn.ralvitor.ecalendar.tools.forum;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

// View holder to improve performance
class ViewHolder {
	final ForumMessageAdapter adapter;

	ViewHolder(ForumMessageAdapter adapterIn) {
		adapter = adapterIn;
	}

	BaseTextView nickView;
	BaseTextView commentView;
	ETNetworkImageView avatarView;
	ETNetworkImageView coverView;
	BaseTextView dateView;
	BaseTextView replyLabelView;
	BaseTextView replyNickView;
	BaseTextView replySummaryView;
	BaseTextView replyButton;
	BaseTextView replyLink;
}

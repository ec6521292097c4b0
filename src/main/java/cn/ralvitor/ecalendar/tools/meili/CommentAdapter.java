/*
 * Adapter that shows each CommentBean as one ReplyTextView row: its prepared content_str followed
 * by the creation time in grey. Each row's view carries its position as a tag. The click and
 * long-click listeners look that position up in this adapter's comments list and forward the
 * comment to the activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.ReplyTextView;

import java.util.ArrayList;

class CommentAdapter extends BaseAdapter {

	final CommentListActivity activity;
	CommentReplyHolder holder;
	/**
	 * Starts empty; setComments swaps in the caller's list, and getCount and both listeners then
	 * read that list.
	 */
	ArrayList comments;

	public CommentAdapter(CommentListActivity commentListActivity) {
		super();
		comments = new ArrayList();
		activity = commentListActivity;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		// Only a new row inflates the layout and finds the ReplyTextView; a recycled row reuses
		// the holder stored in its tag.
		if (view == null) {
			view = LayoutInflater.from(activity.getApplicationContext()).inflate(
					R.layout.list_item_comment_reply, null);
			holder = new CommentReplyHolder(activity);
			holder.replyView = (ReplyTextView) view.findViewById(R.id.comment_reply_view);
			holder.replyView.setClickable(true);
			view.setTag(holder);
		} else {
			holder = (CommentReplyHolder) view.getTag();
		}
		CommentBean commentBean = (CommentBean) comments.get(position);
		holder.replyView.setText(commentBean.content_str);
		holder.replyView.append(Html.fromHtml("<font color=\"#b3b3b3\">"
				+commentBean.create_timeStr
				+ "</font>"));
		// Set on every bind, because a recycled view may have shown another row and the listeners
		// rely on this tag.
		holder.replyView.setTag(Integer.valueOf(position));
		holder.replyView.setOnClickListener(new CommentReplyClickListener(this));
		holder.replyView.setOnLongClickListener(new CommentLongClickListener(this));
		return view;
	}

}

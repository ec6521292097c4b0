/*
 * Binds the fragment's list of forum messages to rows of a list view. The constructor stores the
 * given list as the fragment's messages, so adapter and fragment share one list that getCount and
 * getView both read. getView inflates a row once and caches its child views in a ViewHolder kept
 * in the row tag. It then fills avatar, nick, date, emoji-rendered comment and optional cover, and
 * sets the reply button, reply link and quoted-reply section from msg_type and the comment ids.
 * Per-row click listeners are created on each bind.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

class ForumMessageAdapter extends CacheOnlyAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;

	final ForumFragment fragment;

	public ForumMessageAdapter(ForumFragment fragmentIn, Context context,
			ArrayList<ForumMessageBean> messageList) {
		super();
		fragment = fragmentIn;
		this.context = context;
		// Assigning the list here replaces whatever list the fragment held; whatever
		// fragment.messages points to later is what the adapter shows.
		fragment.messages = messageList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than throwing.
		return null != fragment.messages ? fragment.messages.size() : 0;
	}

	@Override
	public Object getItem(int item) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);

		// Only new rows are inflated; recycled rows get their holder back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_message_item, null);
			holder = new ViewHolder(this);
			holder.nickView = (BaseTextView) convertView
					.findViewById(R.id.nick);
			holder.commentView = (BaseTextView) convertView
					.findViewById(R.id.comment);
			holder.dateView = (BaseTextView) convertView
					.findViewById(R.id.date);
			holder.avatarView = (ETNetworkImageView) convertView
					.findViewById(R.id.avatar);
			holder.coverView = (ETNetworkImageView) convertView
					.findViewById(R.id.cover);
			holder.avatarView.setDisplayMode(ImageShape.ROUNDED);
			holder.replyLabelView = (BaseTextView) convertView
					.findViewById(R.id.reply_label);
			holder.replyNickView = (BaseTextView) convertView
					.findViewById(R.id.reply_nick);
			holder.replySummaryView = (BaseTextView) convertView
					.findViewById(R.id.reply_summary);
			holder.replyButton = (BaseTextView) convertView
					.findViewById(R.id.replyButton);
			holder.replyLink = (BaseTextView) convertView
					.findViewById(R.id.replyLink);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ForumMessageBean bean = fragment.messages.get(position);
		holder.avatarView.setImageUrl(bean.avatar,
				R.drawable.cloud_forum_default_avatar);
		// The listener captures the position, not the bean, and looks the message up again when
		// clicked.
		holder.avatarView.setOnClickListener(new UserClickListener(this,
				position));
		if (!TextUtils.isEmpty(bean.nick)) {
			// msg_type 4 rows show 你 in place of the nick.
			holder.nickView.setText(bean.msg_type == 4 ? "你" : bean.nick);
		}
		holder.dateView.setText(bean.date);
		if (!TextUtils.isEmpty(bean.comment)) {
			CharSequence commentText = AppUtils.buildEmojiText(
					fragment.getActivity(), bean.comment, 0.82f);
			holder.commentView.setText(commentText);
		} else {
			holder.commentView.setText("");
		}

		if (!TextUtils.isEmpty(bean.cover)) {
			holder.coverView.setImageUrl(bean.cover, -1);
			holder.coverView.setVisibility(View.VISIBLE);
		} else {
			holder.coverView.setVisibility(View.GONE);
		}

		// Handle reply-related stuff
		if (bean.msg_type == 1) {
			holder.replyLink.setVisibility(View.GONE);

			// The button stays hidden only when there is no target comment (toCommentId -1 or 0)
			// and commentId is 0; for example toCommentId 0 with commentId 57 shows it.
			if ((bean.toCommentId == -1 || bean.toCommentId == 0)
					&& bean.commentId == 0) {
				holder.replyButton.setVisibility(View.GONE);
			} else {
				holder.replyButton.setVisibility(View.VISIBLE);
				holder.replyButton.setOnClickListener(new ReplyClickListener(
						this, bean));
			}
		} else if (bean.msg_type == 4) {
			holder.replyLink.setVisibility(View.VISIBLE);

			holder.replyButton.setVisibility(View.GONE);
			// Here the link, not the button, carries the action, which deletes the comment through
			// the fragment.
			holder.replyLink.setOnClickListener(new MessageActionListener(this,
					bean));
		}

		// Handled replied part
		if (bean.toCommentId != -1 && bean.toCommentId != 0) {
			// This section appears when toCommentId is neither -1 nor 0; for msg_type 1 rows the
			// quoted nick reads 你, otherwise toCommentNick.
			holder.replyNickView
					.setText(bean.msg_type == 1 ? "你"
							: bean.toCommentNick);

			// The summary is shown only when non-empty; otherwise it is hidden.
			if (!TextUtils.isEmpty(bean.toCommentSummary)) {
				CharSequence summaryText = AppUtils.buildEmojiText(
						fragment.getActivity(), bean.toCommentSummary, 0.82f);
				holder.replySummaryView.setText(summaryText);
				holder.replySummaryView.setVisibility(View.VISIBLE);
			} else {
				holder.replySummaryView.setVisibility(View.GONE);
			}
			holder.replyLabelView.setVisibility(View.VISIBLE);
			holder.replyNickView.setVisibility(View.VISIBLE);
		} else {
			holder.replyLabelView.setVisibility(View.GONE);
			holder.replySummaryView.setVisibility(View.GONE);
			holder.replyNickView.setVisibility(View.GONE);
		}

		return convertView;
	}
}

/*
 * Binds each comment in the thread list to a recycled row: nick, content with an optional @reply
 * prefix, time, avatar, and a like or delete button chosen by ownership. It also sets a status
 * icon and up to three sub-comment lines with a view-more link. Rows are inflated once and reused
 * through a CommentViewHolder kept in the view's tag. Each bind stores the row position in the
 * tags of the icon and reply lines, and the listeners it creates look up adapter.comments with
 * that position when tapped. ThreadCommentHandler hands setComments the threadView.commentItems
 * list and then calls notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.ReplyTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

class CommentListAdapter
        extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setComments is called; afterwards it is
     * the caller's list itself.
     */
    ArrayList<CommentBean> comments;
    /**
     * Holds the most recently bound row's holder; getView reassigns it on every call before use,
     * so nothing carries between rows.
     */
    CommentViewHolder holder;
    final ThreadCommentView threadView;

    public CommentListAdapter(ThreadCommentView threadview) {
        super();
        threadView = threadview;
        comments = new ArrayList<CommentBean>();
    }

    /**
     * Stores the reference only; rows are not redrawn until notifyDataSetChanged is called.
     */
    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentBean bean;

        // A null convertView means no recycled row is available, so the layout is inflated, each
        // child is looked up once and the holder is attached with setTag; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(threadView.activity.getApplicationContext()).inflate(R.layout.thread_comment_item, null);
            holder = new CommentViewHolder(threadView);
            holder.titleView = (BaseTextView) convertView.findViewById(R.id.comment_title);
            holder.authorView = (BaseTextView) convertView.findViewById(R.id.comment_author);
            holder.timeView = (BaseTextView) convertView.findViewById(R.id.comment_time);
            holder.floorView = (BaseTextView) convertView.findViewById(R.id.comment_floor);
            holder.avatarView = (ETNetworkImageView) convertView.findViewById(R.id.comment_avatar);
            holder.avatarView.setDisplayMode(ImageShape.ROUNDED);
            holder.imageView = (ImageView) convertView.findViewById(R.id.comment_icon);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.comment_image);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_reply);
            holder.likeView = (BaseTextView) convertView.findViewById(R.id.comment_like);
            holder.shareView = (BaseTextView) convertView.findViewById(R.id.comment_share);
            holder.deleteView = (BaseTextView) convertView.findViewById(R.id.comment_delete);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.comment_content);
            holder.replyText1 = (ReplyTextView) convertView.findViewById(R.id.comment_text1);
            holder.replyText2 = (ReplyTextView) convertView.findViewById(R.id.comment_text2);
            holder.replyText3 = (ReplyTextView) convertView.findViewById(R.id.comment_text3);
            // The three sub-comment lines are made clickable once at inflation; their listeners
            // are replaced on every bind.
            holder.replyText1.setClickable(true);

            holder.replyText2.setClickable(true);

            holder.replyText3.setClickable(true);
            holder.moreView = (BaseTextView) convertView.findViewById(R.id.comment_more);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        bean = comments.get(position);
        holder.titleView.setText(bean.nick);

        // A positive reply2comments_id marks a reply: the line becomes the reply title, the
        // target's nick as coloured @nick, then the content. Both branches start with setText,
        // which replaces anything a previous bind of this recycled row appended.
        if (bean.reply2comments_id > 0) {
            holder.authorView.setText(threadView.activity.getString(R.string.circle_reply_title));
            holder.authorView.append(Html.fromHtml("<font color=\"#73abab\">" + "@" + bean.reply2comments_nick + "</font>"));
            holder.authorView.append(bean.content_cs);
        } else {
            holder.authorView.setText(bean.content_cs);
        }

        holder.timeView.setText(bean.create_timeStr);

        // An empty avatar URL shows the default drawable directly; otherwise the URL is loaded
        // with the default drawable passed alongside it.
        if (TextUtils.isEmpty(bean.avatar)) {
            holder.avatarView.setImageResource(R.drawable.ico_default);
        } else {
            holder.avatarView.setImageUrl(bean.avatar, R.drawable.ico_default);
        }
        // AvatarClickListener reads this tag as the uid of the profile to open.
        holder.avatarView.setTag(bean.uid);
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, bean));

        // The reply panel shows only for a flagged row at position threadView.totalCount; any
        // other flagged row has isClick cleared, so it stays hidden in later binds. E.g.
        // totalCount 3: a flagged row at 3 shows the panel, a flagged row at 5 is reset and
        // hidden.
        boolean shouldShowSharePopup = bean.isClick && threadView.totalCount == position;
        if (!shouldShowSharePopup) {
            if (bean.isClick) {
                bean.isClick = !bean.isClick;
            }
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
        }
        // A null uid counts as not the owner. The owner gets deleteView and others get likeView.
        boolean isOwner = threadView.userSettings.getUid() != null && threadView.userSettings.getUid().equals(bean.uid);
        if (!isOwner) {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.likeView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // The icon is hidden only for status -1, the same value that keeps sub-comment lines from
        // getting long-click listeners below.
        if (bean.status != -1) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // MoreActionClickListener parses this position back and opens the menu for
        // comments.get(position).
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(new MoreActionClickListener(this));
        if (bean.subCommentList != null && bean.subCommentList.size() > 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The link appears only when more than three replies exist, e.g. replyToCommentsCount
            // 5 fills the format with "5"; its listener is attached even while the link is hidden.
            if (bean.replyToCommentsCount > 3) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setText(String.format(threadView.activity.getString(R.string.comment_view_more), bean.replyToCommentsCount + ""));
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
            holder.moreView.setOnClickListener(new ViewMoreClickListener(this, bean));
            /** 显示2条或者1条或者3条评论*/
            if (bean.subCommentList.size() == 1) {
                // Each visible line shows the sub-comment's content_str followed by its
                // create_timeStr in grey. Lines beyond the list size are hidden, and a list longer
                // than three still shows only its first three.
                holder.replyText1.setVisibility(View.VISIBLE);
                holder.replyText2.setVisibility(View.GONE);
                holder.replyText3.setVisibility(View.GONE);
                holder.replyText1.setText(bean.subCommentList.get(0).content_str);
                holder.replyText1.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(0).create_timeStr + "</font>"));
            } else if (bean.subCommentList.size() == 2) {
                holder.replyText1.setVisibility(View.VISIBLE);
                holder.replyText2.setVisibility(View.VISIBLE);
                holder.replyText3.setVisibility(View.GONE);
                holder.replyText1.setText(bean.subCommentList.get(0).content_str);
                holder.replyText1.setText(bean.subCommentList.get(0).content_str);
                holder.replyText1.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(0).create_timeStr + "</font>"));
                holder.replyText2.setText(bean.subCommentList.get(1).content_str);
                holder.replyText2.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(1).create_timeStr + "</font>"));
            } else if (bean.subCommentList.size() >= 3) {
                holder.replyText1.setVisibility(View.VISIBLE);
                holder.replyText2.setVisibility(View.VISIBLE);
                holder.replyText3.setVisibility(View.VISIBLE);
                holder.replyText1.setText(bean.subCommentList.get(0).content_str);
                holder.replyText1.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(0).create_timeStr + "</font>"));
                holder.replyText2.setText(bean.subCommentList.get(1).content_str);
                holder.replyText2.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(1).create_timeStr + "</font>"));
                holder.replyText3.setText(bean.subCommentList.get(2).content_str);
                holder.replyText3.append(Html.fromHtml("<font color=\"#b3b3b3\">" + bean.subCommentList.get(2).create_timeStr + "</font>"));
            }


            // Click listeners go on all three lines whatever the count, each reading the position
            // tag and its fixed sub-comment index; a GONE line receives no taps.
            holder.replyText1.setTag(position);
            holder.replyText1.setOnClickListener(new FirstSubCommentClickListener(this));
            // A long-click listener is set only when that index exists and its status is not -1;
            // otherwise it is cleared so a recycled row does not keep one from an earlier comment.
            if (bean.subCommentList.size() > 0 && bean.subCommentList.get(0).status != -1) {
                holder.replyText1.setOnLongClickListener(new FirstSubCommentLongClickListener(this));
            } else {
                holder.replyText1.setOnLongClickListener(null);
            }


            holder.replyText2.setTag(position);
            holder.replyText2.setOnClickListener(new SecondSubCommentClickListener(this));
            if (bean.subCommentList.size() > 1 && bean.subCommentList.get(1).status != -1) {
                holder.replyText2.setOnLongClickListener(new SecondSubCommentLongClickListener(this));
            } else {
                holder.replyText2.setOnLongClickListener(null);
            }


            holder.replyText3.setTag(position);
            holder.replyText3.setOnClickListener(new ThirdSubCommentClickListener(this));
            if (bean.subCommentList.size() > 2 && bean.subCommentList.get(2).status != -1) {
                holder.replyText3.setOnLongClickListener(new CommentLongClickListener(this));
            } else {
                holder.replyText3.setOnLongClickListener(null);
            }

        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}

/*
 * Supplies the rows of the thread's comment list: each row shows a comment's author, text and
 * time, plus up to three of its sub-comments. It wires the avatar, menu and sub-comment views to
 * small listener classes that call back into the detail activity. Those listeners find their
 * comment again from the row position stored in each view's tag, so list must keep the order it
 * had when the rows were bound. Row views are reused through a holder kept in the view's tag.
 */
package cn.ralvitor.ecalendar.tools.meili;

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

class ThreadMediaCommentAdapter extends BaseAdapter {
    final ThreadMediaDetailActivity activity;
    /**
     * This is a field rather than a local, so it refers to the holder of whichever row was bound
     * most recently.
     */
    ThreadDetailViewHolder holder;
    /**
     * Starts empty so that getCount returns 0 before the first setComments.
     */
    ArrayList<CommentBean> list = new ArrayList<>();

    public ThreadMediaCommentAdapter(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear on the next
     * notifyDataSetChanged.
     */
    public void setComments(ArrayList<CommentBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is no row to reuse, so a new row is inflated and all its child
        // views are cached in a holder. Otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.item_thread_detail, null);
            this.holder = new ThreadDetailViewHolder(this.activity);
            this.holder.nameText = (BaseTextView) view.findViewById(R.id.item_thread_detail_nametv);
            this.holder.timeText = (BaseTextView) view.findViewById(R.id.item_thread_detail_timetv);
            this.holder.contentText = (BaseTextView) view.findViewById(R.id.item_thread_detail_content);
            this.holder.countText = (BaseTextView) view.findViewById(R.id.item_thread_detail_countview);
            this.holder.avatarImage = (ETNetworkImageView) view.findViewById(R.id.item_thread_detail_authorpic);
            this.holder.avatarImage.setDisplayMode(ImageShape.ROUNDED);
            this.holder.moreImage = (ImageView) view.findViewById(R.id.item_thread_detail_more);
            this.holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.item_thread_detail_bottom_ll);
            this.holder.likeLayout = (LinearLayout) view.findViewById(R.id.item_thread_detail_like_ll);
            this.holder.likeCountText = (BaseTextView) view.findViewById(R.id.item_thread_detail_like_num);
            this.holder.shareCountText = (BaseTextView) view.findViewById(R.id.item_thread_detail_share_num);
            this.holder.commentCountText = (BaseTextView) view.findViewById(R.id.item_thread_detail_comment_num);
            this.holder.shareLayout = (LinearLayout) view.findViewById(R.id.item_thread_detail_share_ll);
            this.holder.firstReply = (ReplyTextView) view.findViewById(R.id.item_thread_detail_firsttv);
            this.holder.secondReply = (ReplyTextView) view.findViewById(R.id.item_thread_detail_secondtv);
            this.holder.thirdReply = (ReplyTextView) view.findViewById(R.id.item_thread_detail_thirdtv);
            // The reply views are made clickable only once, on creation; their listeners are
            // replaced on every bind below.
            this.holder.firstReply.setClickable(true);
            this.holder.secondReply.setClickable(true);
            this.holder.thirdReply.setClickable(true);
            this.holder.readCountText = (BaseTextView) view.findViewById(R.id.item_thread_detail_count_tv);
            view.setTag(this.holder);
        } else {
            this.holder = (ThreadDetailViewHolder) view.getTag();
        }
        CommentBean commentBean = this.list.get(position);
        this.holder.nameText.setText(commentBean.nick);
        BaseTextView contentText = this.holder.contentText;
        // A positive reply2comments_id marks a reply to another comment. It is shown as the reply
        // label, then a coloured @nick, then the text; otherwise only the text is shown.
        if (commentBean.reply2comments_id > 0) {
            contentText.setText(this.activity.getString(R.string.reply));
            contentText.append(Html.fromHtml("<font color=\"#73abab\">@" + commentBean.reply2comments_nick + "</font>"));
            contentText.append(commentBean.content_cs);
        } else {
            contentText.setText(commentBean.content_cs);
        }
        this.holder.timeText.setText(commentBean.create_timeStr);
        // An empty avatar URL shows the default picture directly; otherwise the same picture is
        // passed along as the fallback resource.
        if (TextUtils.isEmpty(commentBean.avatar)) {
            this.holder.avatarImage.setImageResource(R.drawable.person_default_new);
        } else {
            this.holder.avatarImage.setImageUrl(commentBean.avatar, R.drawable.person_default_new);
        }
        // CommentAuthorClickListener reads this uid tag back to choose which profile to open.
        this.holder.avatarImage.setTag(commentBean.uid);
        this.holder.avatarImage.setOnClickListener(new CommentAuthorClickListener(this, commentBean));
        // The like row shows only when the comment is marked clicked and its position is the
        // activity's clickedPosition. A marked comment bound at any other position is unmarked.
        // For example, with clickedPosition 2, a marked comment bound at position 5 loses its mark
        // and its like row is hidden.
        if (!commentBean.isClick || this.activity.clickedPosition != position) {
            if (commentBean.isClick) {
                commentBean.isClick = !commentBean.isClick;
            }
            this.holder.likeLayout.setVisibility(View.GONE);
        } else {
            this.holder.likeLayout.setVisibility(View.VISIBLE);
        }
        // A comment is the user's own when the signed-in uid is non-null and equals the comment's
        // uid. Own comments show likeCountText and hide commentCountText; other comments do the
        // reverse.
        boolean isMine = this.activity.accountManager.getUid() != null && this.activity.accountManager.getUid().equals(commentBean.uid);
        if (isMine) {
            this.holder.likeCountText.setVisibility(View.VISIBLE);
            this.holder.commentCountText.setVisibility(View.GONE);
        } else {
            this.holder.likeCountText.setVisibility(View.GONE);
            this.holder.commentCountText.setVisibility(View.VISIBLE);
        }
        // The menu button is hidden for status -1 and shown for every other status.
        if (commentBean.status != -1) {
            this.holder.moreImage.setVisibility(View.VISIBLE);
        } else {
            this.holder.moreImage.setVisibility(View.GONE);
        }
        // CommentMoreClickListener reads this position back to look the comment up in list.
        this.holder.moreImage.setTag(Integer.valueOf(position));
        this.holder.moreImage.setOnClickListener(new CommentMoreClickListener(this));
        // With no sub-comments, whether the list is null or empty, shareLayout is hidden and the
        // reply views are not rebound.
        if (commentBean.subCommentList == null || commentBean.subCommentList.size() <= 0) {
            this.holder.shareLayout.setVisibility(View.GONE);
        } else {
            this.holder.shareLayout.setVisibility(View.VISIBLE);
            // The count text appears only above three replies. For example, 5 replies fills the
            // string with 5, while exactly 3 hides it.
            if (commentBean.replyToCommentsCount > 3) {
                this.holder.readCountText.setVisibility(View.VISIBLE);
                this.holder.readCountText.setText(String.format(this.activity.getString(R.string.thread_detail_count), "" + commentBean.replyToCommentsCount));
            } else {
                this.holder.readCountText.setVisibility(View.GONE);
            }
            this.holder.readCountText.setOnClickListener(new CommentListClickListener(this, commentBean));
            // One reply view is shown per sub-comment, up to three. Each shows the reply text
            // followed by its creation time in a separate font colour.
            if (commentBean.subCommentList.size() == 1) {
                this.holder.firstReply.setVisibility(View.VISIBLE);
                this.holder.secondReply.setVisibility(View.GONE);
                this.holder.thirdReply.setVisibility(View.GONE);
                this.holder.firstReply.setText(commentBean.subCommentList.get(0).content_str);
                this.holder.firstReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(0).create_timeStr + "</font>"));
            } else if (commentBean.subCommentList.size() == 2) {
                this.holder.firstReply.setVisibility(View.VISIBLE);
                this.holder.secondReply.setVisibility(View.VISIBLE);
                this.holder.thirdReply.setVisibility(View.GONE);
                this.holder.firstReply.setText(commentBean.subCommentList.get(0).content_str);
                this.holder.firstReply.setText(commentBean.subCommentList.get(0).content_str);
                this.holder.firstReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(0).create_timeStr + "</font>"));
                this.holder.secondReply.setText(commentBean.subCommentList.get(1).content_str);
                this.holder.secondReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(1).create_timeStr + "</font>"));
            } else if (commentBean.subCommentList.size() >= 3) {
                this.holder.firstReply.setVisibility(View.VISIBLE);
                this.holder.secondReply.setVisibility(View.VISIBLE);
                this.holder.thirdReply.setVisibility(View.VISIBLE);
                this.holder.firstReply.setText(commentBean.subCommentList.get(0).content_str);
                this.holder.firstReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(0).create_timeStr + "</font>"));
                this.holder.secondReply.setText(commentBean.subCommentList.get(1).content_str);
                this.holder.secondReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(1).create_timeStr + "</font>"));
                this.holder.thirdReply.setText(commentBean.subCommentList.get(2).content_str);
                this.holder.thirdReply.append(Html.fromHtml("<font color=\"#b3b3b3\">" + commentBean.subCommentList.get(2).create_timeStr + "</font>"));
            }
            // All three reply views always get the row position and a click listener. A long-click
            // listener is attached only when that sub-comment exists and its status is not -1, and
            // is set to null otherwise, so a reused view never keeps a listener from an earlier
            // row.
            this.holder.firstReply.setTag(Integer.valueOf(position));
            this.holder.firstReply.setOnClickListener(new FirstSubCommentClickListener(this));
            if (commentBean.subCommentList.size() <= 0 || commentBean.subCommentList.get(0).status == -1) {
                this.holder.firstReply.setOnLongClickListener(null);
            } else {
                this.holder.firstReply.setOnLongClickListener(new FirstSubCommentLongClickListener(this));
            }
            this.holder.secondReply.setTag(Integer.valueOf(position));
            this.holder.secondReply.setOnClickListener(new SecondSubCommentClickListener(this));
            if (commentBean.subCommentList.size() <= 1 || commentBean.subCommentList.get(1).status == -1) {
                this.holder.secondReply.setOnLongClickListener(null);
            } else {
                this.holder.secondReply.setOnLongClickListener(new SecondSubCommentLongClickListener(this));
            }
            this.holder.thirdReply.setTag(Integer.valueOf(position));
            this.holder.thirdReply.setOnClickListener(new ThirdSubCommentClickListener(this));
            // For example, with two sub-comments, size 2 <= 2 holds, so the third view's long
            // click is cleared.
            if (commentBean.subCommentList.size() <= 2 || commentBean.subCommentList.get(2).status == -1) {
                this.holder.thirdReply.setOnLongClickListener(null);
            } else {
                this.holder.thirdReply.setOnLongClickListener(new ThirdSubCommentLongClickListener(this));
            }
        }
        return view;
    }
}

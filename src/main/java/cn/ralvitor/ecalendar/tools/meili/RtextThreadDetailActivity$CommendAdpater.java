/*
 * Feeds the comment ListView. Each getView reuses or inflates a commend_list_item row and caches
 * its views in a Hodler stored as the row's tag. It fills nick, content, time and avatar from the
 * CommentBean, then sets which menu parts are visible and attaches new click listeners bound to
 * that bean and position. Visibility depends on activity.lastPosition and activity.currentUid, so
 * a change to either needs a notifyDataSetChanged to show.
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
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

class RtextThreadDetailActivity$CommendAdpater extends BaseAdapter {
    final RtextThreadDetailActivity activity;
    /**
     * Holds the row being bound by the latest getView call. It is overwritten on every call, so
     * read it only inside getView.
     */
    RtextThreadDetailActivity$Hodler holder;
    /**
     * Starts empty, so getCount is 0 until setData supplies the list.
     */
    ArrayList<CommentBean> comments = new ArrayList<>();
    
    public RtextThreadDetailActivity$CommendAdpater(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public int getCount() {
        return this.comments.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.comments.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when comments are removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isCurrentUid = true;
        if (convertView == null) {
            this.holder = new RtextThreadDetailActivity$Hodler(this.activity);
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.commend_list_item, null);
            this.holder.nickText = (BaseTextView) convertView.findViewById(R.id.tv_nick);
            this.holder.contentText = (BaseTextView) convertView.findViewById(R.id.tv_content);
            this.holder.timeText = (BaseTextView) convertView.findViewById(R.id.tv_time);
            this.holder.subText = (BaseTextView) convertView.findViewById(R.id.tv_sub);
            this.holder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.ettv_image);
            this.holder.avatarImage.setDisplayMode(ImageShape.ROUNDED);
            this.holder.moreImage = (ImageView) convertView.findViewById(R.id.iv_more);
            this.holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            this.holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.llayout_action);
            this.holder.deleteText = (BaseTextView) convertView.findViewById(R.id.tv_ts_delete);
            this.holder.replyText = (BaseTextView) convertView.findViewById(R.id.tv_ts_reply);
            this.holder.reportText = (BaseTextView) convertView.findViewById(R.id.tv_ts_report);
            convertView.setTag(this.holder);
        } else {
            this.holder = (RtextThreadDetailActivity$Hodler) convertView.getTag();
        }
        if (position == 0) {
            notifyDataSetChanged();
        }
        CommentBean bean = this.comments.get(position);
        this.holder.nickText.setText(bean.nick);
        // A positive reply2comments_id marks a reply. The text becomes the reply label, then a
        // coloured @nick from reply2comments_nick, then content_cs.
        if (bean.reply2comments_id > 0) {
            this.holder.contentText.setText(this.activity.getString(R.string.reply));
            this.holder.contentText.append(Html.fromHtml("<font color=\"#9eb274\">@" + bean.reply2comments_nick + "</font>"));
            this.holder.contentText.append(bean.content_cs);
        } else {
            this.holder.contentText.setText(bean.content_cs);
        }
        this.holder.timeText.setText(bean.create_timeStr);
        // An empty or null avatar URL shows person_default directly; otherwise person_default is
        // passed along with the URL.
        if (TextUtils.isEmpty(bean.avatar)) {
            this.holder.avatarImage.setImageResource(R.drawable.person_default);
        } else {
            this.holder.avatarImage.setImageUrl(bean.avatar, R.drawable.person_default);
        }
        // RtextCommentAvatarClickListener reads this uid tag as targetUid.
        this.holder.avatarImage.setTag(bean.uid);
        this.holder.avatarImage.setOnClickListener(new RtextCommentAvatarClickListener(this, bean));
        // The action layout shows only for a row that is clicked and equals lastPosition. Any
        // other clicked row has isClick reset here, so at most one menu stays open after a full
        // redraw.
        if (!(bean.isClick && this.activity.lastPosition == position)) {
            if (bean.isClick) {
                bean.isClick = !bean.isClick;
            }
            this.holder.actionLayout.setVisibility(View.GONE);
        } else {
            this.holder.actionLayout.setVisibility(View.VISIBLE);
        }
        // The author (currentUid equals bean.uid) gets delete. Everyone else, including the case
        // of a null currentUid, gets report.
        if (this.activity.currentUid == null || !this.activity.currentUid.equals(bean.uid)) {
            isCurrentUid = false;
        }
        if (isCurrentUid) {
            this.holder.deleteText.setVisibility(View.VISIBLE);
            this.holder.reportText.setVisibility(View.GONE);
        } else {
            this.holder.deleteText.setVisibility(View.GONE);
            this.holder.reportText.setVisibility(View.VISIBLE);
        }
        // Status -1 hides the more button, so the row menu cannot be opened for that comment.
        if (bean.status != -1) {
            this.holder.moreImage.setVisibility(View.VISIBLE);
        } else {
            this.holder.moreImage.setVisibility(View.GONE);
        }
        // Listeners are recreated on each bind, so a recycled row never keeps the previous bean or
        // position.
        this.holder.moreImage.setOnClickListener(new RtextCommentMoreClickListener(this, bean, position));
        this.holder.deleteText.setOnClickListener(new RtextCommentDeleteClickListener(this, bean));
        this.holder.replyText.setOnClickListener(new RtextCommentReplyClickListener(this, bean));
        this.holder.reportText.setOnClickListener(new RtextCommentReportClickListener(this, bean));
        return convertView;
    }
    
    public void setData(ArrayList<CommentBean> mCommentBeans) {
        // Stores the caller's list itself, not a copy, so later changes to it show after
        // notifyDataSetChanged.
        this.comments = mCommentBeans;
    }
}

/*
 * Holds the widgets of one thread row (avatar, name, time, content, counts, like and share areas,
 * more button and three reply lines). It also keeps a reference to the ThreadMediaDetailActivity
 * that created it.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.ReplyTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class ThreadDetailViewHolder {
   ETNetworkImageView avatarImage;
   BaseTextView nameText;
   BaseTextView timeText;
   BaseTextView contentText;
   BaseTextView countText;
   RelativeLayout bottomLayout;
   LinearLayout likeLayout;
   LinearLayout shareLayout;
   ImageView moreImage;
    BaseTextView likeCountText;
    BaseTextView shareCountText;
   BaseTextView commentCountText;
   BaseTextView readCountText;
   ReplyTextView firstReply;
   ReplyTextView secondReply;
   ReplyTextView thirdReply;
   final ThreadMediaDetailActivity activity;

   ThreadDetailViewHolder(ThreadMediaDetailActivity activity) {
       this.activity = activity;
   }
}

/*
 * View holder for one comment row. getView looks up these views once when inflating, stores the
 * holder as the row's tag and reads it back on reuse, avoiding repeated findViewById calls.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class RtextThreadDetailActivity$Hodler {
    BaseTextView nickText;
    BaseTextView contentText;
    BaseTextView timeText;
    BaseTextView subText;
    ETNetworkImageView avatarImage;
    ImageView moreImage;
    RelativeLayout itemLayout;
    LinearLayout actionLayout;
    BaseTextView deleteText;
    BaseTextView replyText;
    BaseTextView reportText;
    final RtextThreadDetailActivity activity;
    
    RtextThreadDetailActivity$Hodler(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
}

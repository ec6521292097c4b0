/*
 * Caches the child views of one notice row so getView can rebind them without searching the layout
 * again; it is stored as the tag of the row's swipe container.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class NoticeViewHolder {
    final NoticeListView owner;
    LinearLayout itemLayout;
    ETNetworkImageView icon;
    BaseTextView titleText;
    BaseTextView valueText;
    BaseTextView unitText;
    BaseTextView timeText;
    ImageView badge;
    ImageView ringIcon;

    NoticeViewHolder(final NoticeListView owner) {
        this.owner = owner;
    }
}

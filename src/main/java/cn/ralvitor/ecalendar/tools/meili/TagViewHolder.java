/*
 * Caches the views of one tag row, so TagListAdapter looks them up once per inflated row and
 * reuses them when the row is recycled.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class TagViewHolder {
    final TagListAdapter adapter;
    ETNetworkImageView coverView;
    BaseTextView nameView;
    BaseTextView descView;

    LinearLayout headerLayout;
    BaseTextView headerTextView;

    BaseTextView moreView;

    BaseTextView unreadView;

    TagViewHolder(TagListAdapter adapter) {
        this.adapter = adapter;
    }
}

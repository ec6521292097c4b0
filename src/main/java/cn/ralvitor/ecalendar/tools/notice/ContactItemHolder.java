/*
 * View holder for one contact row: it keeps the row's container and name view so recycled rows
 * skip findViewById.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ContactItemHolder {
    LinearLayout container;
    BaseTextView nameView;
    final NoticeDetailActivity activity;

    ContactItemHolder(NoticeDetailActivity activity) {
        this.activity = activity;
    }
}

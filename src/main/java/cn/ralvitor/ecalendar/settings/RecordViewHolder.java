/*
 * Keeps the looked-up views of one credit list row so RecordAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

/** Cache ui components to improve performance */
class RecordViewHolder {
    BaseTextView headerText;
    RelativeLayout headerLayout;
    RelativeLayout contentLayout;
    BaseTextView nameText;
    BaseTextView creditsText;
    final MyCentRecordActivity activity;

    RecordViewHolder(MyCentRecordActivity activity) {
        this.activity = activity;
    }
}

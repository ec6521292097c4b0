/*
 * Cached child views of one record row, stored by RecordAdapter as the row's tag so that recycled
 * rows skip findViewById.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

final class RecordViewHolder {
    final HealthRecordFragment fragment;
    BaseTextView title, dateText, deleteButton;
    ImageView typeIcon, statusIcon;

    RecordViewHolder(HealthRecordFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Caches the container and name views of one contact_added_item row, kept in the row's tag by
 * SelectedContactAdapter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

class SelectedViewHolder {
    LinearLayout container;
    BaseTextView nameView;
    final SelectContactActivity activity;

    SelectedViewHolder(SelectContactActivity activity) {
        this.activity = activity;
    }
}

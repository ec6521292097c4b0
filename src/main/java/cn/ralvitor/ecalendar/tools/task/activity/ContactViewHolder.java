/*
 * Caches the views of one select_contact_list_item row; ContactAdapter stores it as the row's tag,
 * so a recycled row is rebound without looking its views up again.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ContactViewHolder {
    ImageView avatarView;
    ImageView checkView;
    LinearLayout container;
    LinearLayout currentMark;
    BaseTextView currentText;
    BaseTextView nameView;
    BaseTextView phoneView;
    final SelectContactActivity activity;

    ContactViewHolder(SelectContactActivity activity) {
        this.activity = activity;
    }
}

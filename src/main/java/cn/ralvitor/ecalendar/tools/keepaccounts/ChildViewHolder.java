/*
 * Holds the four child-row views of one bookkeeping record so the adapter can reuse them without
 * looking them up again.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ChildViewHolder {
    BaseTextView noteView;
    BaseTextView dateView;
    BaseTextView amountView;
    ImageView typeIcon;
}

/*
 * Holds the views of one month group row, meaning the title, date range, income and pay text, the
 * two progress bars and the expand arrow, so recycled rows skip findViewById.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.common.BaseTextView;

class GroupViewHolder {
    ImageView arrowIcon;
    BaseTextView titleView;
    BaseTextView dateRangeView;
    BaseTextView incomeView;
    BaseTextView payView;

    ProgressBar incomeProgress;
    ProgressBar payProgress;
}

package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * Holds the four row views found once per inflated birthday row, so later binds can reuse them
 * without searching the layout again.
 */
final class BirthdayViewHolder {
    final ImportBirthdayActivity activity;
    BaseTextView nameView;
    BaseTextView dateView;
    BaseTextView typeView;
    ImageView checkIcon;
    
    BirthdayViewHolder(ImportBirthdayActivity activity) {
        this.activity = activity;
    }
}

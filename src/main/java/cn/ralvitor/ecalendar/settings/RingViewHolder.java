/*
 * Holds the icon, title, summary and action button found once per inflated ring row.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

class RingViewHolder
{
    final ChooseRingActivity activity;
    public ImageView icon;
    public BaseTextView titleView;
    public BaseTextView summaryView;
    public BaseButton actionButton;

    RingViewHolder(ChooseRingActivity activity) {
        this.activity = activity;
    }
}

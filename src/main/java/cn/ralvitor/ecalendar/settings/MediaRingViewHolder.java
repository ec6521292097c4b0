/*
 * Caches one ring row's icon, title, summary, play button and check box so RingAdapter can rebind
 * a recycled row without repeated lookups.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.CheckBox;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

class MediaRingViewHolder {

    final RingAdapter adapter;
    public ImageView icon;
    public BaseTextView titleView;
    public BaseTextView subtitleView;
    public BaseButton playButton;
    public CheckBox checkBox;

    MediaRingViewHolder(RingAdapter adapter) {
        this.adapter = adapter;
    }
}

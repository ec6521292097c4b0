/*
 * Groups two BaseTextViews and two ImageViews with the SymptomListFragment passed to the
 * constructor, so they are handled as one set.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ImageTextHolder {
    final SymptomListFragment owner;
    BaseTextView titleView;
    BaseTextView subtitleView;
    ImageView leftIcon;
    ImageView rightIcon;

    ImageTextHolder(SymptomListFragment fragment) {
        owner = fragment;
    }
}

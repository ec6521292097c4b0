/*
 * Pairs two BaseTextViews with the SymptomListFragment passed to the constructor.
 */
package cn.ralvitor.ecalendar.tools.health;

import cn.ralvitor.ecalendar.common.BaseTextView;

class TextHolder {
    final SymptomListFragment owner;
    BaseTextView titleView;
    BaseTextView subtitleView;

    TextHolder(SymptomListFragment fragment) {
        owner = fragment;
    }
}

/*
 * Click handler set on each tag row's header layout; its onClick does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class TagHeaderClickListener implements View.OnClickListener {
    final TagListAdapter adapter;

    TagHeaderClickListener(TagListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}

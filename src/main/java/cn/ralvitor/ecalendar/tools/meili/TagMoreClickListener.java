/*
 * Opens TopicViewFragment through an Intent from the adapter's context when a tag row's more label
 * is clicked.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

class TagMoreClickListener implements View.OnClickListener {
    final TagListAdapter adapter;

    TagMoreClickListener(TagListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // startActivity from a context that is not an Activity throws unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        Intent intent = new Intent(adapter.context, TopicViewFragment.class);
        adapter.context.startActivity(intent);
    }
}

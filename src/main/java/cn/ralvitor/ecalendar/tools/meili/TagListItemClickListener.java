/*
 * Opens TopicDetailActivity for the tapped tag, first clearing its unread count if it has one.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.bean.TagBean;

class TagListItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicViewFragment fragment;

    TagListItemClickListener(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and position p maps to tagList index p - 1; for example, position
        // 3 opens tagList[2].
        if (position > 0) {
            TagBean tag = fragment.tagList.get(position - 1);
            // Opening a tag with unread threads clears its count locally and flags
            // the topic tab to refresh its unread counts.
            if (tag.unread_thread_num > 0) {
                TabPagerFragment.refreshSquareTab = true;
                tag.unread_thread_num = 0;
                fragment.adapter.notifyDataSetChanged();
            }
            Intent intent = new Intent(fragment.activity, TopicDetailActivity.class);
            intent.putExtra("tag", fragment.tagList.get(position - 1).name);
            intent.putExtra("tag_id", fragment.tagList.get(position - 1).id);
            intent.putExtra("pos", position - 1);
            // The detail screen is started for a result with request code 1000, carrying the tag's
            // name, its id and its tagList index.
            fragment.startActivityForResult(intent, 1000);
        }
    }
}

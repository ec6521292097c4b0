package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TagBean;

/**
 * Opens a topic of the square, tapped in the list or picked from the search hits. Opening a topic
 * clears its unread badge.
 */
class TopicOpenListener implements AdapterView.OnItemClickListener, TagSelectListener {
    final TopicListFragment fragment;

    TopicOpenListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openTopic(fragment.tags.get(position));
    }

    @Override
    public void onTagSelected(TagBean tag) {
        fragment.hideSuggestions();
        openTopic(tag);
    }

    private void openTopic(TagBean tag) {
        if (tag.unread_thread_num > 0) {
            tag.unread_thread_num = 0;
            fragment.adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(fragment.activity, TopicDetailActivity.class);
        intent.putExtra("tag", tag.name);
        intent.putExtra("tag_id", tag.id);
        fragment.startActivity(intent);
    }
}

/*
 * Opens TopicDetailActivity for one tag when its cover is tapped, passing the tag's name and id as
 * the "tag" and "tag_id" extras. TagGridAdapter creates a new listener each time it binds a row.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TagBean;

class TagCoverClickListener implements View.OnClickListener {
    final TagBean tag;
    final TagGridAdapter adapter;

    TagCoverClickListener(TagGridAdapter tagGridAdapter, TagBean tagBean) {
        this.adapter = tagGridAdapter;
        this.tag = tagBean;
    }

    @Override
    public void onClick(View v) {
        this.adapter.notifyDataSetChanged();
        Intent intent = new Intent(this.adapter.context, TopicDetailActivity.class);
        intent.putExtra("tag", this.tag.name);
        intent.putExtra("tag_id", this.tag.id);
        this.adapter.context.startActivity(intent);
    }
}

package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.TagBean;

import java.util.ArrayList;

/**
 * Shows the topic list that TopicSquareLoadThread posts as message 1.
 */
class TopicListHandler extends Handler {
    final TopicListFragment fragment;

    TopicListHandler(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.loading = false;
            fragment.tags.clear();
            fragment.tags.addAll((ArrayList<TagBean>) msg.obj);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Caches one grid cell's title and cover, so getView looks them up once per inflated cell.
 */
class TagGridViewHolder {
    final TagGridAdapter adapter;
    BaseTextView titleView;
    ETNetworkImageView coverView;

    TagGridViewHolder(TagGridAdapter adapter) {
        this.adapter = adapter;
    }
}

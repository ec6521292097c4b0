/*
 * Receives taps on a picture in a thread row's nine-image grid and opens the image detail viewer
 * at that picture, clearing any selected row first.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

import java.util.ArrayList;

class ImageItemClickListener implements NineImageItemClickListener {
    final ThreadListAdapter adapter;
    final ItemBean item;
    final int position;

    ImageItemClickListener(ThreadListAdapter adapter, ItemBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onItemClick(ArrayList<String> pictures, int imageIndex, int count, View view) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }

        // imageIndex becomes imgPos, so the viewer starts at the tapped picture; the tapped view
        // supplies the thumbnail size and screen position that openDetail passes on.
        this.adapter.openDetail(this.adapter.items.get(this.position), this.position, 0, imageIndex, true, view);
    }
}

/*
 * Opens a video thread's detail screen from its cover image, first clearing any selected row in
 * ThreadListAdapter.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class CoverClickListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final ItemBean item;
    final int position;

    CoverClickListener(ThreadListAdapter adapter, ItemBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }

        // The item is re-read from adapter.items at the stored position. For VIDEO items,
        // openDetail takes its VIDEO branch, where showPic and the image index are not used.
        this.adapter.openDetail(this.adapter.items.get(this.position), this.position, 0, 0, true, view);
    }
}

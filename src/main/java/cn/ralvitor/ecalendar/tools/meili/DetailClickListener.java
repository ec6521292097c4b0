/*
 * Opens a thread's detail screen when the row header is tapped, after clearing any selected row,
 * using type code 1 and no image viewer.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class DetailClickListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final ItemBean item;
    final int position;

    DetailClickListener(ThreadListAdapter adapter, ItemBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }

        this.adapter.openDetail(this.item, this.position, 1, 0, false, view);
    }
}

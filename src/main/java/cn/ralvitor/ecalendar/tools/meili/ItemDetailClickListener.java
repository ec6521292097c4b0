/*
 * Opens the adapter's detail view for a tapped thread. If a row is selected (selectedPosition is
 * not -1), it first clears that through clearSelection. The call passes zeros, false and no view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ItemDetailClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ItemDetailClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }
        this.adapter.openDetail(this.item, this.position, 0, 0, false, null);
    }
}

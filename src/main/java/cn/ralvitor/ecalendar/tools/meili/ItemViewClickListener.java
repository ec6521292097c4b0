/*
 * Opens the adapter's detail view for this item and position, passing true and the clicked view
 * itself. The detail listener instead clears selection first and passes no view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ItemViewClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ItemViewClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        this.adapter.openDetail(this.item, this.position, 0, 0, true, v);
    }
}

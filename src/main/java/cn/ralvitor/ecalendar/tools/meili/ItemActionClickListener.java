/*
 * Click handler that closes the row's selection and redraws the list. It then asks the adapter to
 * show its delete dialog for this item and position, passing true as the last flag.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ItemActionClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ItemActionClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        this.item.isClick = false;
        this.adapter.selectedPosition = -1;
        this.adapter.notifyDataSetChanged();
        this.adapter.showDeleteDialog(this.item, this.position, true);
    }
}

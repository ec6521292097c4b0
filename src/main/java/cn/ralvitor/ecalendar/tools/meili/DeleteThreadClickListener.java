/*
 * Click handler that drops one thread from the adapter's list. It clears the row's selection,
 * removes the item at the position captured when the listener was built, and refreshes the list.
 * It then calls dislikeCard with the thread id.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class DeleteThreadClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    DeleteThreadClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        this.item.isClick = false;
        this.adapter.selectedPosition = -1;
        this.adapter.items.remove(this.position);
        this.adapter.notifyDataSetChanged();
        this.adapter.dislikeCard(this.item.tid);
    }
}

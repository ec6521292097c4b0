/*
 * Flips the tapped item's isClick flag, records its position as the adapter's selected row, and
 * redraws the list so the new state shows.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ItemToggleClickListener implements View.OnClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ItemToggleClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    public void onClick(View v) {
        // A second tap on the same row turns the flag back off, but selectedPosition stays at this
        // position.
        this.item.isClick = !this.item.isClick;
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}

/*
 * Receives a tap on one picture in a thread's image grid and clears any active row selection. It
 * then opens the adapter's detail view for the item at the stored position, passing the tapped
 * image index and view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

import java.util.ArrayList;

class ThreadImageClickListener implements MultiImageItemClickListener {
    final ItemBean item;
    final int position;
    final ThreadListAdapter adapter;

    ThreadImageClickListener(ThreadListAdapter threadListAdapter, ItemBean itemBean, int position) {
        this.adapter = threadListAdapter;
        this.item = itemBean;
        this.position = position;
    }

    @Override
    public void onItemClick(ArrayList<String> arrayList, int imageIndex, int imageCount, View view) {
        if (this.adapter.selectedPosition != -1) {
            this.adapter.clearSelection(this.item);
        }
        this.adapter.openDetail((ItemBean) this.adapter.items.get(this.position), this.position, 0, imageIndex, true, view);
    }
}

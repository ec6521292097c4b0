/*
 * Handles the delete entry on an expanded row. It collapses the row, redraws the list, then asks
 * the owner to show the delete confirmation for the item and its position.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.ItemBean;

class DeleteThreadClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    DeleteThreadClickListener(ThreadItemView owner, ItemBean item, BaseAdapter adapter, int position) {
        this.owner = owner;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Resetting isClick and clickedPosition before the redraw means the row is shown collapsed
        // while the dialog is up.
        this.item.isClick = false;
        this.owner.clickedPosition = -1;
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        // The last argument is true, so confirming deletes the thread on the server.
        this.owner.showDeleteDialog(this.item, this.position, true);
    }
}

/*
 * Runs when the delete dialog's positive button is pressed. For the user's own thread it starts a
 * server-side delete through ThreadListAdapter.deleteItem; for anyone else's thread it only drops
 * the row from the local list.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class DeleteConfirmListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final boolean isMineItem;
    final ItemBean item;
    final int position;

    DeleteConfirmListener(ThreadListAdapter adapter, boolean isMineItem, ItemBean item, int position) {
        this.adapter = adapter;
        this.isMineItem = isMineItem;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.isMineItem) {
            // Action code 4 is passed unchanged to ThreadActionTask.
            this.adapter.deleteItem(this.item, this.position, 4);
        } else {
            // Removes by index, so the position must still match the row the dialog was opened
            // for; no request is sent.
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}

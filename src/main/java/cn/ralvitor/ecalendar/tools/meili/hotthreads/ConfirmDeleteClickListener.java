/*
 * Runs when the user confirms a delete dialog. It either asks the owner to delete the post on the
 * server or drops the row from the owner's threadList at once.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final boolean deleteOnServer;
    final ItemBean item;
    final int position;
    final ThreadItemView owner;

    ConfirmDeleteClickListener(ThreadItemView owner, boolean deleteOnServer, ItemBean item, int position) {
        this.owner = owner;
        this.deleteOnServer = deleteOnServer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With deleteOnServer set, confirming starts the task with type 4 instead of removing the row
        // here.
        if (this.deleteOnServer) {
            this.owner.startThreadOperation(this.item, this.position, 4);
        } else {
            // position must still index the same row in threadList. If the list has shrunk since
            // the dialog opened, a different row goes or remove throws. The redraw is skipped when
            // no adapter is attached.
            this.owner.threadList.remove(this.position);
            if (this.owner.adapter != null)
                this.owner.adapter.notifyDataSetChanged();
        }
    }
}

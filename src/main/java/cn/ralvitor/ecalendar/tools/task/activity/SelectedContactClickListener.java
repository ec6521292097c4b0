/*
 * Removes a tapped contact from the selection: it clears the checked flag, drops the item from
 * selectedContacts, then rebuilds the strip (7) and refreshes the contact list (3) so the row's
 * check box image clears.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

class SelectedContactClickListener implements View.OnClickListener {
    final SelectedContactAdapter adapter;
    final ContactItem item;

    SelectedContactClickListener(SelectedContactAdapter adapter, ContactItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.item.checked = false;
        this.adapter.activity.selectedContacts.remove(this.item);
        this.adapter.activity.handler.sendEmptyMessage(7);
        this.adapter.activity.handler.sendEmptyMessage(3);
    }
}

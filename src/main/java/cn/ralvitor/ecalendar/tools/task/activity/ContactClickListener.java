/*
 * Toggles a contact's checked flag when its row is tapped and adds it to or removes it from the
 * activity's selectedContacts. It then has the activity's handler refresh the contact list
 * (message 3) and rebuild the selected-contacts strip (message 7).
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ContactClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final ContactItem item;
    final int position;

    ContactClickListener(ContactAdapter adapter, ContactItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.log("click:" + this.item.name);
        if (this.item.checked) {
            this.item.checked = false;
            this.adapter.activity.selectedContacts.remove(this.item);
            this.adapter.activity.handler.sendEmptyMessage(3);
        } else {
            this.item.checked = true;
            // this category allows only a single selected contact
            if ("1003".equals(this.adapter.activity.subCatId)) {
                // The list is emptied before the add, so choosing a second contact replaces the
                // first one in selectedContacts.
                this.adapter.activity.selectedContacts.clear();
                this.adapter.activity.setSelectedIndex(this.position);
            }
            this.adapter.activity.selectedContacts.add(this.item);
            this.adapter.activity.handler.sendEmptyMessage(3);
        }
        this.adapter.activity.handler.sendEmptyMessage(7);
    }
}

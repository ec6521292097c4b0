/*
 * Turns a contacts cursor into ContactItems on its own thread, reading the name from column 0 and
 * the phone from column 1. Each item is appended to the activity's tempContacts. It is also marked
 * checked and added to selectedContacts when usedNames holds both its phone and its shown name. At
 * the end contacts is set to tempContacts and message 1 is sent; a null or empty cursor sends
 * message 6 instead.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;

class ContactQueryThread extends Thread {
    final Cursor cursor;
    final ContactQueryHandler handler;

    ContactQueryThread(ContactQueryHandler handler, Cursor cursor) {
        this.handler = handler;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        if (this.cursor != null && this.cursor.getCount() > 0) {
            // collects the phone numbers as a bracketed, comma separated list
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            this.cursor.moveToFirst();
            for (int i = 0; i < this.cursor.getCount(); i++) {
                this.cursor.moveToPosition(i);
                String phone = this.cursor.getString(1).trim();
                String name = this.cursor.getString(0);
                Long.valueOf(this.cursor.getLong(3));
                ContactItem item = new ContactItem(this.handler.activity);
                if (name != null && !"".equals(name)) {
                    item.name = name;
                } else {
                    // A null or empty name falls back to the phone, and that fallback is also the
                    // name used in the usedNames check below.
                    item.name = phone;
                }
                item.phone = phone;
                item.photoPath = null;
                // Preselected only when both the phone and the shown name are keys in usedNames.
                if (this.handler.activity.usedNames.containsKey(phone)
                        && this.handler.activity.usedNames.containsKey(item.name)) {
                    item.checked = true;
                    this.handler.activity.selectedContacts.add(item);
                }
                this.handler.activity.tempContacts.add(item);
                if (phone.startsWith("+86")) {
                    // Only the buffer copy loses the prefix, because item.phone is already set:
                    // "+86123" stays whole on the item and is written to the buffer as "123".
                    phone = phone.substring(3);
                }
                buffer.append(phone).append(",");
            }
            this.handler.activity.contacts = this.handler.activity.tempContacts;
            // The loop ran at least once, so the last character is a trailing comma: "[1,2,"
            // becomes "[1,2]".
            buffer.deleteCharAt(buffer.length() - 1);
            buffer.append("]");
            this.handler.activity.handler.sendEmptyMessage(1);
        } else {
            this.handler.activity.handler.sendEmptyMessage(6);
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }
}

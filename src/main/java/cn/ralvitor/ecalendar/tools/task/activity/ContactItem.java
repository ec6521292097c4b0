/*
 * Holds one contact row's name, phone, photo path and checked flag, all empty or false until
 * ContactQueryThread fills them.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

class ContactItem {
    public boolean checked;
    public String name;
    public String phone;
    public String photoPath;
    final SelectContactActivity activity;

    ContactItem(SelectContactActivity activity) {
        this.activity = activity;
        this.name = "";
        this.photoPath = "";
        this.phone = "";
        this.checked = false;
    }
}

/*
 * Name and phone pair for one contact row; both fields start as empty strings.
 */
package cn.ralvitor.ecalendar.tools.notice;

class PhoneContact {
    public String name;
    public String phone;
    final NoticeDetailActivity activity;

    PhoneContact(NoticeDetailActivity activity) {
        this.activity = activity;
        name = "";
        phone = "";
    }
}

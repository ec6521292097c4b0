/*
 * Row click handler that opens the contact popup for its contact, anchored to the view captured
 * when the row was bound rather than the clicked view v.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final NoticeDetailAdapter adapter;
    final View view;
    final PhoneContact contact;

    PopupClickListener(NoticeDetailAdapter adapter, View view, PhoneContact contact) {
        this.adapter = adapter;
        this.view = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        adapter.showContactPopup(view, contact);
    }
}

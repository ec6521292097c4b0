/*
 * Popup SMS button: it opens a message to the contact, prefilled with the notice's share text,
 * then dismisses the menu popup.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PopupSmsListener implements View.OnClickListener {
    final NoticeDetailAdapter adapter;
    final PhoneContact contact;

    PopupSmsListener(NoticeDetailAdapter adapter, PhoneContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        String number = contact.phone;
        // The number is used as given, without the "+86" trimming done by the call listener.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // sms_body is the extra that messaging apps read as the draft text.
        intent.putExtra("sms_body", adapter.activity.buildShareText());
        adapter.activity.startActivity(intent);
        adapter.activity.menuPopup.dismiss();
    }
}

/*
 * Click handler that opens a message to the contact, prefilled with the notice's share text, then
 * closes the menu popup.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SmsClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;
    final PhoneContact contact;

    SmsClickListener(NoticeDetailActivity activity, PhoneContact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        String number = contact.phone;
        // The number goes into the smsto URI as given, with no "+86" trimming.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", activity.buildShareText());
        activity.startActivity(intent);
        activity.menuPopup.dismiss();
    }
}

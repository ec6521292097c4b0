/*
 * Click handler that opens the phone dialer for a contact's number, then closes the activity's
 * menu popup.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;
    final PhoneContact contact;

    CallClickListener(NoticeDetailActivity activity, PhoneContact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        String number = contact.phone;
        // A leading "+86" is cut off before dialing, so "+861234" becomes "tel:1234"; other
        // numbers pass unchanged.
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        Uri uri = Uri.parse("tel:" + number);
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        activity.menuPopup.dismiss();
    }
}

/*
 * List adapter for the contacts on a notice detail screen: rows come from the activity's
 * contactList and show each contact's name. Tapping a row that has a phone number opens a small
 * popup with call and SMS buttons. The popup is stored in activity.menuPopup, which the call and
 * SMS listeners dismiss after they start their intent.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

class NoticeDetailAdapter extends BaseAdapter {
    LayoutInflater inflater;
    final NoticeDetailActivity activity;

    NoticeDetailAdapter(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * holder is shared across getView calls and points only at the row being bound at that moment.
     */
    ContactItemHolder holder;

    private View.OnClickListener createClickListener(final View view,
                                                     final PhoneContact contact) {
        // Each bind makes a new listener that carries the row's container and contact, so the
        // popup drops down under the tapped row.
        return new PopupClickListener(this, view, contact);
    }

    final void showContactPopup(final View view,
                                final PhoneContact contact) {
        View menuView = LayoutInflater.from(activity).inflate(R.layout.contact_menu, null);
        // A new 220 by 100 pixel PopupWindow replaces the previous one on every tap; PopupWindow
        // sizes are in pixels.
        activity.menuPopup = new PopupWindow(activity.findViewById(R.id.linearLayout_nodata),
                220, 100);
        activity.menuPopup.setContentView(menuView);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        activity.menuPopup.setBackgroundDrawable(new BitmapDrawable());
        activity.menuPopup.setOutsideTouchable(true);
        BaseButton callButton = (BaseButton) menuView.findViewById(R.id.btn_call);
        callButton.setOnClickListener(new PopupCallListener(this, contact));

        BaseButton smsButton = (BaseButton) menuView.findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(new PopupSmsListener(this, contact));
        // Being focusable lets the popup take key events such as Back.
        activity.menuPopup.setFocusable(true);

        activity.menuPopup.showAsDropDown(view);
    }

    @Override
    public int getCount() {
        return activity.contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered; the inflater is created the
        // first time it is needed and then reused.
        if (convertView == null) {
            if (null == inflater) {
                inflater = LayoutInflater.from(activity);
            }

            convertView = inflater.inflate(R.layout.contant_list_item, null);
            holder = new ContactItemHolder(activity);
            holder.container = (LinearLayout) convertView.findViewById(R.id.linearLayout_nodata);
            holder.nameView = (BaseTextView) convertView.findViewById(R.id.textView_contact_name);
            convertView.setTag(holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag();
        }
        PhoneContact contact = activity.contactList.get(position);
        holder.nameView.setText(contact.name);
        // Contacts with an empty phone get no click listener.
        if (!"".equals(contact.phone)) {
            holder.container.setOnClickListener(createClickListener(holder.container, contact));
        } else {
            // The listener is cleared because a recycled row may still hold one from an earlier
            // contact that had a phone.
            holder.container.setOnClickListener(null);
        }
        return convertView;
    }
}

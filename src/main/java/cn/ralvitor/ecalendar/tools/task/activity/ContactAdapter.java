/*
 * Feeds the contact list view from the activity's contacts list, building or reusing each row
 * through a ContactViewHolder kept in the row's tag. Each bound row shows the name, the phone, a
 * photo or the default icon, and a check box image that follows the item's checked flag. A row
 * also gets a current mark when its position equals the activity's state. ContactFilter replaces
 * activity.contacts, so the count, the item lookup and the row binding all read whichever list is
 * current.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

class ContactAdapter extends BaseAdapter implements Filterable {
    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call, so it
     * means something only inside getView.
     */
    ContactViewHolder holder;
    LayoutInflater inflater;
    final SelectContactActivity activity;

    ContactAdapter(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.contacts.size();
    }

    @Override
    public Filter getFilter() {
        // A new ContactFilter is returned on every call; it keeps no state apart from this
        // adapter.
        return new ContactFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return this.activity.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.inflater = LayoutInflater.from(this.activity);
        // A row is inflated only when the list gives no recycled view; a recycled view already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_contact_list_item, null);
            this.holder = new ContactViewHolder(this.activity);
            this.holder.container = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact);
            this.holder.currentMark = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact_from_where);
            this.holder.checkView = (ImageView) convertView.findViewById(R.id.imageView_isSelected);
            this.holder.currentText = (BaseTextView) convertView.findViewById(R.id.textView_contact_from_where);
            this.holder.nameView = (BaseTextView) convertView.findViewById(R.id.textView_contact_name);
            this.holder.phoneView = (BaseTextView) convertView.findViewById(R.id.textView_contact_phone);
            this.holder.avatarView = (ImageView) convertView.findViewById(R.id.imageView_contact_icon);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ContactViewHolder) convertView.getTag();
        }
        ContactItem item = (ContactItem) this.activity.contacts.get(position);
        if (position == this.activity.state) {
            this.holder.currentMark.setVisibility(View.VISIBLE);
            this.holder.currentText.setText(this.activity.getResources().getString(R.string.label_current));
        } else {
            this.holder.currentMark.setVisibility(View.GONE);
        }
        this.holder.nameView.setText(item.name);
        this.holder.phoneView.setText(item.phone);
        // The photo is decoded only for a non-null, non-empty path; ContactQueryThread sets
        // photoPath to null, so loaded items show the default round icon.
        if (item.photoPath != null && !"".equals(item.photoPath)) {
            this.holder.avatarView.setImageBitmap(BitmapFactory.decodeFile(item.photoPath));
        } else {
            this.holder.avatarView.setImageResource(R.drawable.person_default_round);
        }
        if (item.checked) {
            this.holder.checkView.setImageResource(R.drawable.check_box_sel);
        } else {
            this.holder.checkView.setImageResource(R.drawable.check_box_bg);
        }
        // A new listener is attached on every bind so that a recycled row's click refers to the
        // item and position it shows now, not the ones it showed before.
        this.holder.container.setOnClickListener(new ContactClickListener(this, item, position));
        return convertView;
    }
}

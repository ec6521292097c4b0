/*
 * Feeds the strip of chosen contacts from the activity's selectedContacts, with one row per item
 * showing only its name. Rows are inflated from contact_added_item and reused through a
 * SelectedViewHolder in the row's tag, and the inflater is created once, when it is first needed.
 * Tapping a row hands its item to a SelectedContactClickListener, which takes it out of the
 * selection.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

class SelectedContactAdapter extends BaseAdapter {
    SelectedViewHolder holder;
    LayoutInflater inflater;
    final SelectContactActivity activity;

    SelectedContactAdapter(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.selectedContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.selectedContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.activity);
            }
            convertView = this.inflater.inflate(R.layout.contact_added_item, null);
            this.holder = new SelectedViewHolder(this.activity);
            this.holder.container = (LinearLayout) convertView.findViewById(R.id.linearLayout_contact_added_name);
            this.holder.nameView = (BaseTextView) convertView.findViewById(R.id.textView_contact_added_name);
            convertView.setTag(this.holder);
        } else {
            this.holder = (SelectedViewHolder) convertView.getTag();
        }
        ContactItem item = (ContactItem) this.activity.selectedContacts.get(position);
        this.holder.nameView.setText(item.name);
        // The listener is rebuilt on each bind so that a recycled row removes the item it shows
        // now.
        this.holder.container.setOnClickListener(createClickListener(this.holder.container, item, position));
        return convertView;
    }

    private View.OnClickListener createClickListener(View v, ContactItem item, int position) {
        // v and position are not used; only the item reaches the listener.
        return new SelectedContactClickListener(this, item);
    }
}

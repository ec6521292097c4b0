/*
 * Filters the contact list by name. performFiltering keeps the items of the activity's full
 * tempContacts list whose lowercased name contains the lowercased query, and publishResults makes
 * that result the activity's contacts list, which ContactAdapter reads.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.Filter;

import java.util.ArrayList;

class ContactFilter extends Filter {
    final ContactAdapter adapter;

    ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence s) {
        String filterString = s.toString().toLowerCase();
        FilterResults results = new FilterResults();
        ArrayList mList = new ArrayList();

        if (this.adapter.activity.tempContacts != null && this.adapter.activity.tempContacts.size() != 0) {
            for (int i = 0; i < this.adapter.activity.tempContacts.size(); i++) {
                // This is a substring test, so "an" keeps both "Ann" and "Dan", and an empty query
                // keeps every item.
                if (((ContactItem) this.adapter.activity.tempContacts.get(i)).name.toLowerCase().contains(filterString)) {
                    mList.add(this.adapter.activity.tempContacts.get(i));
                }
            }
        }
        results.values = mList;
        results.count = mList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults results) {
        this.adapter.activity.contacts = (ArrayList) results.values;
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
            return;
        }
        // With zero matches the adapter is invalidated instead of being notified of a change.
        this.adapter.notifyDataSetInvalidated();
    }
}

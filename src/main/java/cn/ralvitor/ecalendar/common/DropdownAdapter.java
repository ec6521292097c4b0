/*
 * Feeds the panel's item strings into its list view, reading the panel's items field on every
 * call, so it reflects whatever list the panel holds at that moment.
 */
package cn.ralvitor.ecalendar.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;

class DropdownAdapter extends BaseAdapter {
	final DropdownPanel owner;

	DropdownAdapter(DropdownPanel panel) {
		super();
		owner = panel;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public int getCount() {
		return owner.items.size();
	}

	public Object getItem(int position) {
		return owner.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses recycled rows through a holder kept as the view tag, inflating the layout and finding
	 * the text view only when no row is offered for reuse.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder(owner);
			convertView = (LayoutInflater.from(owner.activity)).inflate(R.layout.dropdown_item, null);
			holder.view = (BaseTextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		holder.view.setText(owner.items.get(position));
		return convertView;
	}

	public boolean isEnabled(int position) {
		return true;
	}
}

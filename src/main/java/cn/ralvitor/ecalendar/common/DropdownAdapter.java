package cn.ralvitor.ecalendar.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;

/**
 * Reads owner.items on every call, so it always reflects the list the panel currently holds.
 */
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
		int i;
		i = owner.items.size();

		return i;
	}

	public Object getItem(int i) {
		return owner.items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		TextViewHolder holder;
		// Rows are reused through their tag. A new row gets its TextViewHolder on first inflation.
		if (view == null) {
			holder = new TextViewHolder(owner);
			view = (LayoutInflater.from(owner.activity)).inflate(R.layout.dropdown_item, null);
			holder.view = (BaseTextView) view.findViewById(R.id.textView);
			view.setTag(holder);
		} else {
			holder = (TextViewHolder) view.getTag();
		}
		holder.view.setText(owner.items.get(position));
		return view;
	}

	public boolean isEnabled(int i) {
		return true;
	}
}

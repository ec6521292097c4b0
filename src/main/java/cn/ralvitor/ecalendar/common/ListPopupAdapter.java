/*
 * Adapter that shows the popup's items, one text row each. It reads owner.items on every call, so
 * counts and rows follow that list as it is now.
 */
package cn.ralvitor.ecalendar.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;

class ListPopupAdapter extends BaseAdapter {
	final ListPopup owner;
	LayoutInflater inflater;
	
	ListPopupAdapter(ListPopup owner) {
		this.owner = owner;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(owner.activity);
		ListPopupViewHolder holder;
		
		// New rows are inflated once and keep their ListPopupViewHolder in the view tag. Recycled
		// rows only get new text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_popup_list_item, null);
			holder = new ListPopupViewHolder(owner);
			
			holder.textView = (BaseTextView)convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ListPopupViewHolder)convertView.getTag();
		}
		
		holder.textView.setText(owner.items.get(position));
		return convertView;
	}
}

/*
 * Adapter that shows each string in the owning ChoiceDialog's items as one row. It reads
 * owner.items on every call, so it reflects whatever list the dialog holds at that moment. Row
 * views are reused, and each keeps its ListItemHolder in its tag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

class ChoiceListAdapter extends BaseAdapter {
	
	final ChoiceDialog owner;
	LayoutInflater inflater;
	
	ChoiceListAdapter(ChoiceDialog choiceDialog) {
		owner = choiceDialog;
	}

    @Override
    public int getCount()
    {
        return owner.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return owner.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Rows have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	inflater = LayoutInflater.from(owner.context);
        ListItemHolder holder;
        // A row is inflated only when the list gives no recycled view. A recycled view already
        // carries its holder in the tag, so findViewById runs once per row view.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.dialog_list_layout_author, null);
            holder = new ListItemHolder(owner);
            holder.textView = (BaseTextView)convertView.findViewById(R.id.bt_name1);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ListItemHolder)convertView.getTag();
        }
        holder.textView.setText(owner.items.get(position));

        return convertView;
    }
}

/*
 * Forwards a click on a list row view to the owning FixedListView's item listener, passing the
 * row's Integer tag as the position, its view id as the id and null as the parent.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

class FixedListItemClickListener implements View.OnClickListener {
    final FixedListView listView;
    FixedListItemClickListener(FixedListView view) {
        listView = view;
    }

    @Override
    public void onClick(View view) {
        // The row must carry an Integer tag, or the unboxing here fails before the null check on
        // the listener.
        int iPosition = (Integer) view.getTag();
        if (listView.itemClickListener != null)
            listView.itemClickListener.onItemClick(null, view, iPosition, view.getId());
    }
}

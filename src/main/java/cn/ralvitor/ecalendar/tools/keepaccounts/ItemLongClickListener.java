/*
 * Handles long presses on the month list. Only a long press on a child row that holds data opens a
 * confirm dialog, and its OK button passes the group and child positions to
 * KeepAccountClickListener.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MyKeepAccountActivity activity;
	
	ItemLongClickListener(MyKeepAccountActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.log("onItemLongClick");
        // Long presses on group headers return false, so the list does not treat them as consumed.
        // Child rows return true even when no dialog is shown.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            ExpandableListView eListView = (ExpandableListView) parent;
            // The flat list position is turned into a packed group/child pair because the adapter
            // is indexed by group and child.
            long packedPos = eListView.getExpandableListPosition(position);
            final int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
            final int childPos = ExpandableListView.getPackedPositionChild(packedPos);
            // A child equal to the string "Empty" gets no dialog.
            if (!activity.listAdapter.getChild(groupPos, childPos).equals("Empty")) {
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setTitle(R.string.str_delte_situation);
                dialog.setMessage(R.string.delete_every_day_keepaccounts);
                dialog.setPositiveButton(R.string.str_ok, new KeepAccountClickListener(this, groupPos, childPos));
                dialog.setNegativeButton(R.string.str_cancle, null);
                dialog.show();
            }
            return true;
        }
        return false;
    }

}

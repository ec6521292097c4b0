/*
 * Opens the edit screen for the tapped record. It passes the record's id as "keepaccount_id" and
 * uses the list's request code, so a RESULT_OK return reloads the totals.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.manager.AppUtils;

class MonthChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final MyKeepAccountActivity activity;
	
	MonthChildClickListener(MyKeepAccountActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AppUtils.log("onChildClick");
        Intent intent = new Intent(activity, KeepAccountActivity.class);
        // Group position selects the month and child position selects the record within that
        // month's list.
        intent.putExtra("keepaccount_id", activity.months.get(groupPosition).keepAccountList.get(childPosition).id);
        activity.startActivityForResult(intent, activity.requestCode);

        // Returning true marks the click as handled.
        return true;
    }

}

/*
 * Opens the group-name dialog prefilled with groupName, which stays empty until the group-info
 * reply arrives.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.view.View;

class GroupNameEditListener implements View.OnClickListener{
	
	final GroupDetailsActivity activity;
	
	GroupNameEditListener(GroupDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showEditDialog(activity.groupName);
	}

}

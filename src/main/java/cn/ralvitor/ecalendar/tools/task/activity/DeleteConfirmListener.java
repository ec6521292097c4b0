/*
 * Handles the confirm click of the delete dialog by reaching through the menu listener to its
 * TaskPreviewActivity and calling deleteTask.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener{
	final MoreMenuItemClickListener owner;
	DeleteConfirmListener(MoreMenuItemClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.deleteTask();
	}
}

/*
 * Handles picks in the preview screen's more-menu popup, whose labels are share then delete.
 * Position 0 builds a share dialog from the owner's task and shows it. Position 1 opens a
 * two-button confirmation whose confirm button deletes the task through DeleteConfirmListener,
 * while cancel only closes it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
	final TaskPreviewActivity owner;

	MoreMenuItemClickListener(TaskPreviewActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond menuItems.length are ignored; the array is built with two labels,
		// so only 0 and 1 reach the switch.
		if (position < owner.menuItems.length) {
			switch (position) {
			case 0:// 分享
				owner.shareDialog = new ShareDialog(owner.activity);
				String iconPath = "";
				if (!TextUtils.isEmpty(owner.taskBean.sid)) {
					iconPath = owner.taskBean.sid;
				}
				owner.shareDialog.setShareContent(iconPath,
						owner.buildShareText(), "", "");
				owner.shareDialog.show();
				break;
			case 1:// 删除
				final TwoButtonDialog confirmDialog = new TwoButtonDialog(
						owner.activity);
				confirmDialog.setTitle(R.string.isDeleteTaskOrNotice);
				confirmDialog.setMessage(owner.activity.getResources().getString(
						R.string.confirmDeleteTaskOrNotice));
				confirmDialog.setPositiveButton(R.string.str_confirm, new DeleteConfirmListener(
						this));
				confirmDialog.setNegativeButton(R.string.str_cancel, null);
				confirmDialog.show();
				break;
			}
		}
	}
	
}

/*
 * Clears the stored bound flag in syncDataManager for type 1 (QQ), 2 (WeChat) or 3 (other), the
 * types BindSnsClickListener passes to showUnbindDialog, and then queues message 0 to redraw the
 * labels. Any other type only redraws.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class ToggleSnsBindListener implements View.OnClickListener {

	final BindSNSActivity activity;
	final int platformType;

	ToggleSnsBindListener(BindSNSActivity activity, int platformType) {
		this.activity = activity;
		this.platformType = platformType;
	}

	@Override
	public void onClick(View v) {

		if (platformType == 1) {
			activity.syncDataManager.setQqBound(false);
		} else if (platformType == 2) {
			activity.syncDataManager.setWechatBound(false);
		} else if (platformType == 3) {
			activity.syncDataManager.setOtherBound(false);
		}
		activity.refreshHandler.sendEmptyMessage(0);
	}
}

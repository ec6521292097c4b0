/*
 * Routes taps on the platform rows. A bound row offers the logout dialog unless its id matches
 * loginId. The unbound Sina row starts OauthManagerActivity with oauthType 1 and request code 1.
 * The unbound QQ, WeChat and other rows show the unbind dialog with types 1, 2 and 3, which
 * ToggleSnsBindListener handles, but only if syncDataManager reports them bound.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

class BindSnsClickListener implements View.OnClickListener {
	final BindSNSActivity activity;

	BindSnsClickListener(BindSNSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.sinaLayout) {
			if (activity.sinaBound) {
				// Nothing happens when loginId already equals this row's id.
				if (!activity.loginId.equals("1001")) {
					activity.showLogoutDialog("1001");
				}
			} else {
				Intent intent = new Intent(activity,
						OauthManagerActivity.class);
				intent.putExtra("oauthType", 1);
				activity.startActivityForResult(intent, 1);
			}

		} else if (v == activity.qqLayout) {
			if (activity.qqBound) {
				if (!activity.loginId.equals("1002")) {
					activity.showLogoutDialog("1002");
				}
			} else {
				// An unbound row that syncDataManager also reports unbound does nothing on tap.
				if (activity.syncDataManager.isQqBound()) {
					activity.showUnbindDialog(1);
				}
			}
		} else if (v == activity.wechatLayout) {
			if (activity.wxBound) {
				if (!activity.loginId.equals("1005")) {
					activity.showLogoutDialog("1005");
				}
			} else {
				if (activity.syncDataManager.isWechatBound()) {
					activity.showUnbindDialog(2);
				}
			}

		} else if (v == activity.otherLayout) {
			// The other row checks qqBound and id 1002, the same as the QQ row.
			if (activity.qqBound) {
				if (!activity.loginId.equals("1002")) {
					activity.showLogoutDialog("1002");
				}
			} else {
				if (activity.syncDataManager.isOtherBound()) {
					activity.showUnbindDialog(3);
				}
			}
		} else if (v == activity.backButton) {
			activity.finish();
		}
	}
}

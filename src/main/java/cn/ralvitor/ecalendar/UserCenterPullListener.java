/*
 * Pull-to-refresh handler for the user screen. Without a stored uid, it ends the refresh and opens
 * the login screen; otherwise it reloads user info and notifies the service. Pull-up does nothing.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;

class UserCenterPullListener implements
		cn.ralvitor.ecalendar.tools.pull.PullRefreshListener {
	final UserCenterFragment fragment;
	UserCenterPullListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void onRefreshByPullDown() {
		if (TextUtils.isEmpty(UserSettings.getInstance(
				fragment.getActivity().getApplicationContext()).getUid())) {
			// The refresh indicator is ended here because nothing else on this path ends it.
			fragment.refreshScrollView.onRefreshComplete();
			fragment.startActivity(new Intent(fragment.appContext,
					RegistAndLoginActivity.class));
		} else {
			fragment.loadUserInfoAsync();
			fragment.notifyService();
		}
	}

	public void onRefreshByPullUp() {

	}
}

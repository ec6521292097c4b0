/*
 * Deletes the stored OAuth preferences for the platform id and clears sinaBound for "1001" or
 * qqBound for "1002" before queuing a redraw. For other ids, such as "1005", only the preferences
 * are deleted and wxBound is left as it was.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class UnbindSnsClickListener implements View.OnClickListener {

	final BindSNSActivity activity;
	final String platform;

	UnbindSnsClickListener(BindSNSActivity activity, String platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onClick(View v) {
		activity.tokenManager.delOauthPreferences(platform);
		if ("1001".equals(platform)) {
			activity.sinaBound = false;
		} else if ("1002".equals(platform)) {
			activity.qqBound = false;
		}
		activity.refreshHandler.sendEmptyMessage(0);

	}

}

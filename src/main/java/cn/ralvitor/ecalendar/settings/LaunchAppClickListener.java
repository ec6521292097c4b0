/*
 * Looks up the launch intent for gamesBean.pkg on every click. getLaunchIntentForPackage returns
 * null when the package is missing or has no launcher activity, and in that case the stored file
 * name and URL go to installApk. Otherwise the app is started.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class LaunchAppClickListener implements View.OnClickListener {
	final AppsGamesDetailActivity activity;

	LaunchAppClickListener(AppsGamesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.gamesBean.pkg);
		if (activity.launchIntent == null) {
			activity.installApk(activity.extraText, activity.versionText);
		} else {
			activity.startActivity(activity.launchIntent);
		}
	}
}

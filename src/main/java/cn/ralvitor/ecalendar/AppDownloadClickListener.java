/*
 * Handles a tap on the activity's promoted-app view. It reports the tap through peacockManager
 * when the network is up, then queues a download of activity.appsGame using the URL given at
 * construction.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.download.DownloadMarketService;

class AppDownloadClickListener implements View.OnClickListener {
	final EcalendarHealthActivity activity;
	final String downloadUrl;

	AppDownloadClickListener(EcalendarHealthActivity activity, String downloadUrl) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}

	public void onClick(View v) {
		// The peacockManager call is skipped when offline, but the download below is queued either
		// way, with an empty second string argument.
		if (ApiClient.isNetworkAvailable(activity.getApplicationContext()))
			activity.peacockManager.a(activity.getApplicationContext(), activity.appsGame.id, 2);
		DownloadMarketService.enqueueDownloadById(activity.getApplicationContext(), activity.appsGame.id, "", activity.appsGame.title,
				downloadUrl);
	}
}

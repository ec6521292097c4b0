/*
 * On tap, queues a download of the app's latest package through the market download service,
 * titled with the app name.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.download.DownloadMarketService;

class UpdateClickListener implements View.OnClickListener {

	final UpdateView updateView;

	UpdateClickListener(UpdateView view) {
		updateView = view;
	}

	@Override
	public void onClick(View v) {
		DownloadMarketService.enqueueDownload(updateView.context,
				updateView.context.getString(R.string.app_name), false,
				"", "https://static.example/apps/app_latest.apk", "");
	}

}

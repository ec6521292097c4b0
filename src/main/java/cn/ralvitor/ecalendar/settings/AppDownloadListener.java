/*
 * Keeps the download row of an AppsGamesDetailActivity in step with download callbacks. Each
 * callback first drops the event if the activity has stopped running, is finishing, or is tracking
 * a different downloadUrl, and then sets the status text and progress bar. The two-string callback
 * also stores the file name and URL in extraText and versionText, which LaunchAppClickListener
 * later passes to installApk.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.R;
import suishen.mobi.market.download.b_2;
import suishen.mobi.market.download.k;

class AppDownloadListener implements k {
	final AppsGamesDetailActivity activity;

	AppDownloadListener(AppsGamesDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String url) {
		// Events for another URL or for a closed screen are ignored, so one listener can stay
		// registered while other downloads report.
		if (!activity.isActivityRun || activity.isFinishing() || !activity.downloadUrl.equals(url))
			return;
		activity.statusView.setText(activity.getString(R.string.waiting));
		activity.progressBar.setProgress(0);
	}

	@Override
	public void a(String fileName, String url) {
		if (!activity.isActivityRun || activity.isFinishing() || !activity.downloadUrl.equals(url))
			return;
		activity.statusView.setText(activity.getString(R.string.installed));
		activity.progressBar.setProgress(100);
		activity.extraText = fileName;
		activity.versionText = url;
		activity.downloadLayout.setOnClickListener(activity.clickListener);
	}

	@Override
	public void a(b_2 bq) {
		if (!activity.isActivityRun || activity.isFinishing() || !activity.downloadUrl.equals(bq.d))
			return;
		if (bq.k == 1) {// 下载中
			// Percentage from bq.j and bq.i, for example 50 and 200 give 25; a result that rounds
			// down to 0 is raised to 1.
			int progress = (int) (bq.j * 100 / bq.i);
			if (progress < 1) {
				progress = 1;
			}
			activity.statusView.setText(progress + "%");
			activity.progressBar.setProgress(progress);
		} else if (bq.k == 2) {// 下载完成
			activity.statusView.setText(activity.getString(R.string.installed));
			activity.progressBar.setProgress(100);
		} else if (bq.k == 404) {
			activity.statusView.setText(activity.getString(R.string.waiting));
			activity.progressBar.setProgress(0);
		}
	}

	@Override
	public void b(String url) {
			if (!activity.isActivityRun || activity.isFinishing() ||
			!activity.downloadUrl.equals(url)) {
				return;
			}
			// The progress bar is reset to 0 while the text offers a retry.
			activity.statusView.setText(activity.getString(R.string.retry));
			activity.progressBar.setProgress(0);
	}
}

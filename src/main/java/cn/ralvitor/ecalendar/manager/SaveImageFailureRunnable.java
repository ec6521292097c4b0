/*
 * Runs on the UI thread after a failed save and shows the download-failure toast.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.R;

class SaveImageFailureRunnable implements Runnable{
	final SaveImageThread owner;

	SaveImageFailureRunnable(SaveImageThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		AppUtils.showToast(owner.activity, owner.activity.getString(R.string.set_download_failure));
	}
}

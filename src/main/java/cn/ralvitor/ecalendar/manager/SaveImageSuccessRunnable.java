/*
 * Runs on the UI thread after a save and shows the download-success toast.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.R;

class SaveImageSuccessRunnable implements Runnable{
	final SaveImageThread owner;

	SaveImageSuccessRunnable(SaveImageThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		AppUtils.showToast(owner.activity, owner.activity.getString(R.string.set_download_success));
	}
}

/*
 * Handles the update dialog's buttons. Update enqueues a download of the server's versionInfo.url.
 * Ignore stores that version code so CheckThread stops prompting for it. Every click, including
 * close and cancel, dismisses the dialog.
 */
package cn.ralvitor.ecalendar.ui;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CustomDialog;

import cn.ralvitor.ecalendar.download.DownloadMarketService;

class DialogClickListener implements android.view.View.OnClickListener {
	final UpdateHandler owner;
	final CustomDialog dialog;

	DialogClickListener(UpdateHandler owner, CustomDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// Close and cancel need no action of their own and fall through to the dismiss below.
		if (view == dialog.closeButton || view == dialog.cancelButton) {
		} else if (view == dialog.updateButton) {
			DownloadMarketService.enqueueDownload(owner.owner.context, owner.owner.context.getString(R.string.download_app_name), false,
					"", owner.owner.versionInfo.url, "");
		} else if (view == dialog.ignoreButton) {
			UpdatePreferences.getInstance(owner.owner.context).setDoNotNoticeVersionCode(owner.owner.versionInfo.versionCode);
		}
		dialog.dismiss();
	}
}

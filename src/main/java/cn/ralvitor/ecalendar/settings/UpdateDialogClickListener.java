/*
 * Handles every button of the update prompt built in SettingsMessageHandler message 12. It reads
 * activity.versionInfo for the download URL or for the version code to skip, and dismisses the
 * dialog after any click.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CustomDialog;
import cn.ralvitor.ecalendar.ui.UpdatePreferences;

import cn.ralvitor.ecalendar.download.DownloadMarketService;

class UpdateDialogClickListener implements View.OnClickListener {
    final SettingsMessageHandler pageHandler;
    final CustomDialog dialog;

    UpdateDialogClickListener(SettingsMessageHandler pageHandler, CustomDialog dialog) {
        this.pageHandler = pageHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel only dismiss. Update starts a download of versionInfo.url.
        // Ignore passes that versionCode to setDoNotNoticeVersionCode.
        if (v != dialog.closeButton && v != dialog.cancelButton) {
            if (v == dialog.updateButton) {
                // Passes the app name, false and two empty strings alongside the URL.
                DownloadMarketService.enqueueDownload(pageHandler.activity.getApplicationContext(), pageHandler.activity.getString(R.string.app_name), false, "", pageHandler.activity.versionInfo.url, "");
            } else if (v == dialog.ignoreButton) {
                // The skip is stored through the application context, and the dialog closes right
                // after.
                UpdatePreferences.getInstance(pageHandler.activity.getApplicationContext()).setDoNotNoticeVersionCode(pageHandler.activity.versionInfo.versionCode);
            }
        }
        // Runs for every view, including ones that match no button.
        dialog.dismiss();
    }
}

/*
 * Click handler that cancels its dialog; LevelDialogs uses it for the chest-box dialog's cancel
 * button.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final Dialog levelDialog;

    DismissDialogListener(Dialog levelDialog) {
        this.levelDialog = levelDialog;
    }

    @Override
    public void onClick(View v) {
        levelDialog.cancel();
    }
}

package cn.ralvitor.ecalendar.manager;

import android.app.Dialog;
import android.view.View;

/**
 * Uses cancel rather than dismiss, so any cancel listener on the dialog also fires.
 */
final class CloseDialogListener implements View.OnClickListener {
    final Dialog ev_level_deng;

    CloseDialogListener(Dialog ev_level_deng) {
        this.ev_level_deng = ev_level_deng;
    }

    @Override
    public void onClick(View v) {
        ev_level_deng.cancel();
    }
}

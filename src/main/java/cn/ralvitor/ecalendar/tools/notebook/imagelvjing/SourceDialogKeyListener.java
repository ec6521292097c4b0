package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.tools.notebook.ChoiceDialog;

class SourceDialogKeyListener implements DialogInterface.OnKeyListener {
    final DealImageActivity activity;
    final ChoiceDialog dialog;

    SourceDialogKeyListener(DealImageActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key cancels the dialog and is consumed; other keys reach the dialog itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.cancel();
            return true;
        }
        return false;
    }

}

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
        // Every key event cancels the dialog and is consumed, so no key reaches the dialog itself.
        this.dialog.cancel();
        return true;
    }

}

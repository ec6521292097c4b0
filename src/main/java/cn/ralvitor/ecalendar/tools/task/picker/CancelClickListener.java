/*
 * Cancels the TwoButtonDialog it was built with, no matter which view was clicked.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.common.TwoButtonDialog;

class CancelClickListener implements View.OnClickListener {
    final TimePickerView fragment;
    final TwoButtonDialog dialog;

    CancelClickListener(TimePickerView timePickerFragment, TwoButtonDialog confirmDialog2) {
        fragment = timePickerFragment;
        dialog = confirmDialog2;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

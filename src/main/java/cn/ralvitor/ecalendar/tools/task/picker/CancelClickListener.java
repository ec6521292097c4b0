package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.common.ConfirmDialog2;

/**
 * Only cancels the dialog it was built with; the picker's state is left unchanged.
 */
class CancelClickListener implements View.OnClickListener {
    final TimePickerView fragment;
    final ConfirmDialog2 dialog;

    CancelClickListener(TimePickerView timePickerFragment, ConfirmDialog2 confirmDialog2) {
        fragment = timePickerFragment;
        dialog = confirmDialog2;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}

/*
 * Handles a tap in the picture-source menu. The dialog is dismissed first; then position 0 opens
 * the camera, 1 the picture selector and 2 the empty action, and any other position only
 * dismisses.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ChoiceDialog;

/**
 * 只用于处理处理图片界面中图片选择菜单处的点击事件
 */
class SourceDialogItemClickListener implements AdapterView.OnItemClickListener {
    final DealImageActivity activity;
    final ChoiceDialog dialog;

    SourceDialogItemClickListener(DealImageActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 1) {
            activity.openPictureSelector();
        } else if (position == 0) {
            activity.launchCamera();
        } else if (position == 2) {
            activity.emptyAction();
        }
    }

}

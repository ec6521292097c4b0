/*
 * When the dialog it is attached to is cancelled, this posts message 4 to the image activity's
 * handler, which ends that activity with a cancelled result and no data.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
    final DealImageActivity activity;

    ActivityCancelListener(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) { // 对话框取消后，通知主界面
        activity.handler.sendEmptyMessage(4);
    }

}

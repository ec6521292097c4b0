/*
 * Updates WebViewActivity's UI from messages. Message 1 shows the loading view. Message 2 stops
 * the refresh button animation, makes the button clickable and hides the loading view. Message 3
 * hides the loading view and shows the result of an import in a dialog.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class WebViewHandler extends Handler {
    final WebViewActivity activity;
    WebViewHandler(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.refreshButton.clearAnimation();
                activity.refreshButton.setClickable(true);
                activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity.loadingView.setVisibility(View.INVISIBLE);
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setTitle(R.string.note);
                // arg1 holds the imported item's id: above zero is shown as success, and zero or
                // below as failure.
                dialog.setMessage(
                        msg.arg1 > 0 ? activity
                                .getString(R.string.sync_share_add_success)
                                : activity
                                .getString(R.string.sync_share_add_failed));
                dialog.setNegativeButton(R.string.ok, null);
                dialog.show();
                // Only on success is the new id queued for sync and its notice updated with type
                // 5.
                if (msg.arg1 > 0) {
                    SynService.requestSync(activity, msg.arg1);
                    ReminderManager.getInstance(activity).updateNotice(5,
                            msg.arg1);
                }
                break;
        }
    }
}

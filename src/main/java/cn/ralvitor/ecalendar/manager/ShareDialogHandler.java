/*
 * Handler bound to a UsageStatsManager. After the base handling it takes no action for any
 * message, including what 0.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

class ShareDialogHandler extends Handler {
    final UsageStatsManager manager;

    ShareDialogHandler(UsageStatsManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                break;
        }
    }
}

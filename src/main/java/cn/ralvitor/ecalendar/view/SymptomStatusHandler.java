/*
 * Handler bound to a SymptomStatusView whose message switch has no cases, so every message is
 * passed to the base handler and then ignored.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;

class SymptomStatusHandler extends Handler {
    final SymptomStatusView statusView;

    SymptomStatusHandler(SymptomStatusView statusView) {
        this.statusView = statusView;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}

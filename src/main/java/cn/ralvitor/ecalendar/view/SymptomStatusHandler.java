package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;

class SymptomStatusHandler extends Handler {
    final SymptomStatusView STATUS;

    SymptomStatusHandler(SymptomStatusView this_) {
        this.STATUS = this_;
    }

    /**
     * Handles no codes. Every message is passed to the base Handler.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}

/*
 * Main-thread receiver for LevelDataLoadThread: on message 1 it loads the level page from the
 * fetched data, or from getLocalLevelData when the fetch gave null. Messages that arrive once the
 * activity is finishing are dropped.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class LevelHandler extends Handler {

    final MyLevelWebViewActivity activity;

    LevelHandler(MyLevelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                JSONObject json = (JSONObject) msg.obj;
                if (json != null) {
                    activity.loadWebPage(json);
                } else {
                    activity.loadWebPage(activity.getLocalLevelData());
                }
                break;
        }
    }

}

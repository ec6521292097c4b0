/*
 * On message 2, opens a share dialog for the symptom detail screen. The dialog gets the activity
 * title, a shot.jpg path in the temp cache directory and a link built from the activity's encoded
 * ids. The screen is then captured on the UI thread; other message codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ShareMessageHandler extends Handler {
    final SymptomDetailActivity activity;

    ShareMessageHandler(SymptomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // A new ShareDialog replaces any earlier one each time message 2 arrives.
            activity.shareHelper = new ShareDialog(activity);
            activity.shareHelper.setShareContent("", activity.titleText, (new StringBuilder()).append(CachePaths.tempCacheDir).append("shot.jpg").toString(), "");
            activity.shareHelper.setShareLink((new StringBuilder()).append("http://share.example/health/").append(activity.encodeIds()).toString(), "");
            activity.shareHelper.show();
            activity.runOnUiThread(new ScreenCaptureRunnable(this));
            break;

        default:
            break;
        }
    }
}

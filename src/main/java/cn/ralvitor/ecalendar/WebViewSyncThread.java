/*
 * Imports shared data for the given city into the user's account in the background. Message 1 goes
 * out before the import and message 3 after it, carrying the returned id.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ShareKeyImporter;

class WebViewSyncThread extends Thread {
    final WebViewActivity activity;
    final Context context;
    final String city;
    WebViewSyncThread(WebViewActivity activity, Context context, String city) {
        this.activity = activity; this.context = context; this.city = city;
    }
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
        ShareKeyImporter importer = new ShareKeyImporter();
        int id = importer.saveShareDataToAccount(context, city);
        Message msg = new Message();
        // arg1 carries the id returned by saveShareDataToAccount, whatever its value.
        msg.arg1 = id;
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }
}

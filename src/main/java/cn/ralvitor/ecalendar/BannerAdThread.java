/*
 * Runs as a separate thread: it reads a string from the calendar's peacockManager with a(22, ""),
 * logs it, and posts it to the calendar's uiHandler as message 14.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class BannerAdThread extends Thread {

    final ECalendarHandler owner;

    BannerAdThread(ECalendarHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        // This call runs on this worker thread, not the UI thread; only the message that carries
        // its result goes to uiHandler.
        String adJson = owner.calendar.peacockManager.a(22, "");
        AppUtils.log("dev_user--->bannerAD:" + adJson);
        Message msg = owner.calendar.uiHandler.obtainMessage();
        msg.obj = adJson;
        msg.what = 14;
        owner.calendar.uiHandler.sendMessage(msg);
    }
}

/*
 * Counts notes through dbManager on a background thread and sends the count as a string in the
 * message object to the fragment's handler.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;

class StatsLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    StatsLoadThread(CalendarHomeFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        msg.what = -2004300797;
        String count = ""
                + fragment.dbManager.countNotes();
        msg.obj = count;
        fragment.handler.sendMessage(msg);
    }
}

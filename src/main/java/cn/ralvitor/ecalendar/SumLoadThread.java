/*
 * Adds the counts from countEvents, countAlerts and countFestivals on a background thread. The
 * total is sent as a string to the fragment's handler, so 2, 3 and 1 give "6".
 */
package cn.ralvitor.ecalendar;

import android.os.Message;

class SumLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    SumLoadThread(CalendarHomeFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
        int countTask = fragment.dbManager.countEvents();
        int countNotice = fragment
                .dbManager.countAlerts();
        int countEvent = fragment.dbManager.countFestivals();
        Message msg = fragment.handler.obtainMessage();
        msg.what = -2004300795;
        String sum = "" + (countTask + countNotice + countEvent);
        msg.obj = sum;
        fragment.handler.sendMessage(msg);
    }
}

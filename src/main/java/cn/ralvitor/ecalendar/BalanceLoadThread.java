/*
 * Reads a balance from AppUtils off the UI thread, formats it into a display string, and posts
 * that string to the fragment's handler as the message object.
 */
package cn.ralvitor.ecalendar;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class BalanceLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    BalanceLoadThread(CalendarHomeFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        msg.what = -2004300796;
        double balance = AppUtils.getBalance();
        // A negative balance uses the catgray string and zero or above uses catdays; both are
        // given the absolute value, so -3.5 and 3.5 fill in the same number.
        msg.obj = balance < 0 ? String
                .format(fragment.getString(R.string.pregnancy_catgray_txt),
                        Math.abs(balance))
                : String.format(
                fragment.getString(R.string.pregnancy_catdays_txt),
                Math.abs(balance));
        fragment.handler.sendMessage(msg);
    }
}

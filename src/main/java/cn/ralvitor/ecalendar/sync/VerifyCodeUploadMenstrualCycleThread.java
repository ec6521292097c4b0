/*
 * Sends the period length, cycle length and last period date for the verification-code screen to
 * the server through UserApi.saveMenstrualCycle on a background thread, and writes the reply to
 * the log.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

class VerifyCodeUploadMenstrualCycleThread extends Thread {
    final int menstruationDays;
    final int menstrualCycle;
    final String lastMenstrualDate;
    final VerifyCodeActivity verifyCodeActivity;

    VerifyCodeUploadMenstrualCycleThread(VerifyCodeActivity verifyCodeActivity, int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
        this.verifyCodeActivity = verifyCodeActivity;
        this.menstruationDays = menstruationDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualDate = lastMenstrualDate;
    }

    @Override
    public void run() {
        // Every exception is printed and swallowed, and no message goes back to the activity, so a
        // failed upload leaves only the stack trace behind.
        try {
            AppUtils.log(new UserApi(this.verifyCodeActivity.context).saveMenstrualCycle(this.menstruationDays, this.menstrualCycle, this.lastMenstrualDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

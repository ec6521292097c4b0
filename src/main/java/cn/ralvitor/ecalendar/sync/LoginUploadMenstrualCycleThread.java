/*
 * Uploads the period length, cycle length and last period date from the login flow on a background
 * thread through UserApi.saveMenstrualCycle, and logs the reply. Nothing is posted back, so the
 * login screen neither waits for the upload nor learns its outcome.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

class LoginUploadMenstrualCycleThread extends Thread {
    final int menstruationDays;
    final int menstrualCycle;
    final String lastMenstrualDate;
    final LoginActivity loginActivity;

    LoginUploadMenstrualCycleThread(LoginActivity loginActivity, int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
        this.loginActivity = loginActivity;
        this.menstruationDays = menstruationDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualDate = lastMenstrualDate;
    }

    @Override
    public void run() {
        // Any exception, runtime ones included, is printed and dropped, so a failed upload ends
        // the thread quietly.
        try {
            AppUtils.log(new UserApi(this.loginActivity.activity).saveMenstrualCycle(this.menstruationDays, this.menstrualCycle, this.lastMenstrualDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

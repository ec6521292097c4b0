package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * Uploads the period settings on its own thread and only logs the returned value. Failures are printed, and
 * the activity receives no callback either way.
 */
class RegistAndLoginUploadMenstrualCycleThread extends Thread {

    final RegistAndLoginActivity activity;
    final int menstruationDays;
    final int menstrualCycle;
    final String lastMenstrualDate;

    RegistAndLoginUploadMenstrualCycleThread(RegistAndLoginActivity activity, int menstruationDays, int menstrualCycle, String lastMenstrualDate) {
        this.activity = activity;
        this.menstruationDays = menstruationDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualDate = lastMenstrualDate;
    }

    @Override
    public void run() {
        try {
            UserApi api = new UserApi(activity);
            AppUtils.log(api.saveMenstrualCycle(menstruationDays, menstrualCycle, lastMenstrualDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

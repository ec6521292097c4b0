/*
 * Sends the period length, cycle length and last period date to the server on a worker thread. The
 * reply is only logged, and any exception is printed and dropped, so the caller gets no result or
 * error back.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * MCActivity 向服务器发送请求的线程
 */
class MCUploadMenstrualCycleThread extends Thread {
    final MCActivity activity;
    /**
     * The values are captured at construction, so later changes in the activity do not affect this
     * upload.
     */
    final int menstruationDays;
    final int menstrualCycle;
    final String lastMenstrualDate;

    MCUploadMenstrualCycleThread(MCActivity activity, int menstruationDays,
                        int menstrualCycle, String lastMenstrualDate) {
        super();
        this.activity = activity;
        this.menstruationDays = menstruationDays;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualDate = lastMenstrualDate;
    }

    public void run() {
        try {
            UserApi api = new UserApi(activity);
            String result = api.saveMenstrualCycle(menstruationDays, menstrualCycle,
                    lastMenstrualDate);
            AppUtils.log(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * Runs the request on its own thread and only logs the returned value. Failures are printed, and
 * the activity receives no callback either way.
 */
class SmsRequestThread extends Thread {

    final RegistAndLoginActivity activity;
    final int mode;
    final int type;
    final String phone;

    SmsRequestThread(RegistAndLoginActivity activity, int mode, int type, String phone) {
        this.activity = activity;
        this.mode = mode;
        this.type = type;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            UserApi api = new UserApi(activity);
            AppUtils.log(api.saveMenstrualCycle(mode, type, phone));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

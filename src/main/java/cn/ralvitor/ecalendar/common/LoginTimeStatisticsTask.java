package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.manager.LoginTimeManager;

/**
 * Runs after two minutes in the foreground: uploads the session so far (with the stored ones)
 * and starts the session anew from now.
 */
class LoginTimeStatisticsTask implements Runnable {
    final EActivity activity;

    LoginTimeStatisticsTask(EActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EcalendarPrefs prefs = EcalendarPrefs.create(activity.getApplicationContext());
        long now = System.currentTimeMillis();
        LoginTimeManager.getInstance(activity.getApplicationContext()).uploadLoginTime(prefs.getLoginStartTime(), now);
        prefs.setLoginStartTime(now);
    }
}

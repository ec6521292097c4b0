/*
 * Runnable that passes the almanac activity to ScreenShotUtil.captureActivity when the share
 * button is tapped.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class AlmanacShotRunnable implements Runnable {
    final AlmanacActivity activity;

    AlmanacShotRunnable(AlmanacActivity activity) {
        this.activity = activity;
    }
	@Override
	public void run() {
		ScreenShotUtil.captureActivity(activity);
	}
}

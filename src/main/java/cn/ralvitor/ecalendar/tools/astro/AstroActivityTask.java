/*
 * Runnable that hands the activity's activity field to ScreenShotUtil.captureActivity, so the
 * capture can be posted or run later.
 */
package cn.ralvitor.ecalendar.tools.astro;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class AstroActivityTask implements Runnable {
    final AstroActivity activity;
    
    AstroActivityTask(final AstroActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void run() {
        ScreenShotUtil.captureActivity(this.activity.activity);
    }
}

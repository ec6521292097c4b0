/*
 * Run after the share dialog opens; captures the search activity's screen with ScreenShotUtil.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class RefreshRunnable implements Runnable {
    final SearchMenuListener owner;

    public RefreshRunnable(SearchMenuListener owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        ScreenShotUtil.captureActivity(owner.owner.owner);
    }
}

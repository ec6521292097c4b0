/*
 * Posted to the UI thread, where it captures the owner's hosting activity through
 * ScreenShotUtil.captureActivity. It holds the menu listener only to reach that activity.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ScreenShotUtil;

class ShareRefreshRunnable implements Runnable {
    final NotSyncItemActionListener owner;
    ShareRefreshRunnable(NotSyncItemActionListener owner) { this.owner = owner; }
    @Override
    public void run() {
        ScreenShotUtil.captureActivity(owner.parent.activity);

    }
}

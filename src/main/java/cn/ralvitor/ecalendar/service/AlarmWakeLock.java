package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a single partial WakeLock so that the CPU keeps running.
 */
class AlarmWakeLock {
    private static PowerManager.WakeLock wakeLock;
	
	/**
	 * Creates a new partial WakeLock tagged "AlarmClock" without acquiring it.
	 */
	/* package */ static PowerManager.WakeLock createWakeLock(
			Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock newWakeLock = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "AlarmClock");
		return newWakeLock;
	}

	/* package */ static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

	/* package */ static void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			wakeLock = createWakeLock(context);
			wakeLock.acquire();
		}
	}

}

/*
 * On a thread with its own prepared Looper, marks the app locked through AppSettings, resets
 * ApplicationManager's started-activity count, then blocks in the message loop.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Looper;

class CrashRestartThread extends Thread {
        final CrashHandler crashHandler;

        CrashRestartThread(CrashHandler crashHandler) {
            this.crashHandler = crashHandler;
        }

        @Override
        public void run() {
            Looper.prepare();
            AppSettings.getInstance(crashHandler.context).setAppLocked(true);
            ApplicationManager.getInstance().startedActivityCount = 0;
            Looper.loop();
        }
    }

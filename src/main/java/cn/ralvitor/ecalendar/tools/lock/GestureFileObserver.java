/*
 * Watches a path and, whenever an event names gesture.key, refreshes LockManager.patternSet to
 * whether gestureFile is non-empty.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.os.FileObserver;
import android.util.Log;

class GestureFileObserver extends FileObserver {
    public GestureFileObserver(String path, int mask) {
        super(path, mask);
    }

    public void onEvent(int event, String path) {
        Log.d("LockPatternUtils", "file path" + path);
        // FileObserver reports paths relative to the watched directory, so only the bare name
        // matches. Events for other files are only logged.
        if ("gesture.key".equals(path)) {
            Log.d("LockPatternUtils", "lock pattern file changed");
            LockManager.patternSet.set(LockManager.gestureFile.length() > 0L ? true : false);
        }
    }
}

package cn.ralvitor.ecalendar.common;

/**
 * Whether this app switched on the system's master sync; ApplicationManager switches it off again
 * when the last activity closes.
 */
class SyncState {
    static boolean enabledByApp = false;
}

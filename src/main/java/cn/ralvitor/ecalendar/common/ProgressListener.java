/*
 * Callback that reports progress as a single int.
 */
package cn.ralvitor.ecalendar.common;

public interface ProgressListener {
    public abstract void onProgress(int progress);
}

/*
 * Callback that receives the running byte count and the total of an upload.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 定义上传进度回调
 */
public interface ProgressListener {
	void onProgress(long transferredBytes, long totalBytes);
}

/*
 * Callbacks for an upload: progress, failure, and success with thumb, url and path strings.
 */
package cn.ralvitor.ecalendar.tools.chat;

public interface UploadCallBack {
	public void onProgress();
	public void onSuccess(String thumb, String url, String path);
	public void onError();
}

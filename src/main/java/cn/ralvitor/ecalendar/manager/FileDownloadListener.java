/*
 * Callback that receives the path of a file once its download has finished.
 */
package cn.ralvitor.ecalendar.manager;

public interface FileDownloadListener {
	public void fileDownloadFinished(String filePath);
}

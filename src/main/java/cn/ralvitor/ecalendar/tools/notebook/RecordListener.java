/*
 * Receives the recorded file path when recording ends or reaches its limit.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface RecordListener {

	public void onCompletion(String recordFilePath);

	public void onReachMaxLimit(String recordFilePath);
}

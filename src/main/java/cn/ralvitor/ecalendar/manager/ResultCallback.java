/*
 * Callback that hands back a key together with the path of a target file.
 */
package cn.ralvitor.ecalendar.manager;

public interface ResultCallback {
	public void onResult(String key, String targetFile);
}

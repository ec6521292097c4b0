/*
 * Callback interface whose single method receives one boolean outcome flag.
 */
package cn.ralvitor.ecalendar.tools.forum;

public interface ResultCallback {
	public void onResult(boolean success);
}

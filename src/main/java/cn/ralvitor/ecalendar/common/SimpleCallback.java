/*
 * Success callback with a plain form and a form that carries text.
 */
package cn.ralvitor.ecalendar.common;

public interface SimpleCallback {
	public void onSuccess();
	public void onSuccessWithText(String text);
}

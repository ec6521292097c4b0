/*
 * Lets a screen reload its content for a given operation type.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

public interface RefreshInterface {

	void refresh(int operaterType, Object obj, boolean isScrollIsTop);
}

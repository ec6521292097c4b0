/*
 * Receives an option code and the all-day state; TaskDateTimeClickListener sends codes 1, 2 and 3.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public interface OptionPickListener {
	public void onOptionPicked(int option, boolean isAllDay);
}

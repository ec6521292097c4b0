/*
 * Common response fields shared by the item classes; each defaults to an empty string.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class BaseItem {
	public String desc = "";
	public String status = "";
	public String version = "";
}

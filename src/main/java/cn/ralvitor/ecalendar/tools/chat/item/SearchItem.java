/*
 * Member list response that adds the result total and the page number.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class SearchItem extends GroupMembersItem {

	public int total;
	public int page;
	
}

/*
 * Response to a member update, with its data as a string array.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class UpdateGroupMembersItem extends BaseItem {

	public String[] data;

}

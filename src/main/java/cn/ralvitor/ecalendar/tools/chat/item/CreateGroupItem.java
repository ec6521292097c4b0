/*
 * Response to group creation, carrying the common fields and one group record.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class CreateGroupItem extends BaseItem {

	public ChatGroupListItemBean data;

}

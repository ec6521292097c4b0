/*
 * Response carrying the common fields and a list of group member contacts.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

import cn.ralvitor.ecalendar.bean.FriendContactBean;

import java.util.List;

public class GroupMembersItem extends BaseItem {
	
	public List<FriendContactBean> data;
	
}

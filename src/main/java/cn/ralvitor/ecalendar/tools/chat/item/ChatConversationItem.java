/*
 * Response shape for the conversation list: one contact list plus a last-fetch timestamp that
 * defaults to 1.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

import cn.ralvitor.ecalendar.bean.FriendContactBean;

import java.util.List;

public class ChatConversationItem extends BaseItem{

	public List<FriendContactBean> data;

    /**
     * 上次获取联系人的时间
     */
	public long lastTimeStamp = 1;

}

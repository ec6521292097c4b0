/*
 * Response shape for the contact list: four contact lists inside Data, plus a lastTimeStamp both
 * at top level and inside Data.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

import cn.ralvitor.ecalendar.bean.FriendContactBean;

import java.util.List;

public class ChatContactItem extends BaseItem {

	public Data data;

    /**
     * 上次获取联系人的时间
     */
	public long lastTimeStamp = 1;

	/**
	 * Non-static inner class, so creating one needs an enclosing item, as in item.new Data().
	 */
	public class Data {
        public long lastTimeStamp = 1;
		public List<FriendContactBean> fans;
		public List<FriendContactBean> follows;
		public List<FriendContactBean> friends;
		public List<FriendContactBean> users;
	}
}

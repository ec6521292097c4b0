// Stand-in for the EaseMob IM SDK group manager: a group is listed once it has a group conversation.
// No group events ever arrive in-process, so listeners are not kept.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<EMGroup> getAllGroups() {
		List<EMGroup> groups = new ArrayList<EMGroup>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.isGroup()) {
				groups.add(new EMGroup(conversation.getUserName()));
			}
		}
		return groups;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
	}
}

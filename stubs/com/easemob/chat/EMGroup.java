// Stand-in for the EaseMob IM SDK group.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}

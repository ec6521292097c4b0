// Stand-in for the EaseMob IM SDK contact manager: each user's blacklist, kept in memory.
// Messages between a user and one on their blacklist are not sent (see EMChatManager.sendMessage).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, Set<String>> blackLists = new HashMap<String, Set<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		blackList(checkLogin()).add(username);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		blackList(checkLogin()).remove(username);
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		checkLogin();
	}

	synchronized boolean isBlackListed(String owner, String username) {
		return blackList(owner).contains(username);
	}

	private Set<String> blackList(String owner) {
		Set<String> list = blackLists.get(owner);
		if (list == null) {
			list = new HashSet<String>();
			blackLists.put(owner, list);
		}
		return list;
	}

	private String checkLogin() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		return user;
	}
}

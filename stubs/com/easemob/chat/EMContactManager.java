// Stand-in for the EaseMob IM SDK contact manager: the blacklist, kept in memory.
// Messages to a blacklisted user are not sent (see EMChatManager.sendMessage).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Set<String> blackList = new HashSet<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		checkLogin();
		blackList.add(username);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		checkLogin();
		blackList.remove(username);
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		checkLogin();
	}

	synchronized boolean isBlackListed(String username) {
		return blackList.contains(username);
	}

	private void checkLogin() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
	}
}

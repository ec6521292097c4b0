// Stand-in for the EaseMob IM SDK connection listener.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onReConnected();

	void onConnecting(String progress);

	void onReConnecting();

	void onDisConnected(String errorString);
}

/*
 * Runs clear-all (action 2) off the UI thread, passing the fragment's topId as the message id.
 */
package cn.ralvitor.ecalendar.tools.forum;

class ClearMessagesThread extends Thread {

	private final ForumFragment fragment;

	ClearMessagesThread(ForumFragment forumFragment) {
		this.fragment = forumFragment;
	}

	@Override
	public void run() {
		fragment.sendCommand(2, fragment.topId);
	}
}

/*
 * Runs the single-message remove (action 1) off the UI thread for the fragment's current targetId.
 */
package cn.ralvitor.ecalendar.tools.forum;

class RemoveMessageThread extends Thread {

	private final ForumFragment fragment;

	RemoveMessageThread(ForumFragment forumFragment) {
		this.fragment = forumFragment;
	}

	@Override
	public void run() {
		fragment.sendCommand(1, fragment.targetId);
	}

}

/*
 * Runs markMessageRead off the UI thread for the id the fragment stored in targetId.
 */
package cn.ralvitor.ecalendar.tools.forum;

class MarkReadThread extends Thread {

	private final ForumFragment fragment;

	MarkReadThread(ForumFragment forumFragment) {
		this.fragment = forumFragment;
	}

	@Override
	public void run() {
		fragment.markMessageRead(fragment.targetId);
	}
}

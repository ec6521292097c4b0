/*
 * Loads the avatar for the current uid off the main thread and stores it in avatarBitmap. It then
 * posts message 1000 so that uiHandler can use the result.
 */
package cn.ralvitor.ecalendar;

class LoadDataThread extends Thread {
	final UserCenterFragment fragment;
	LoadDataThread(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		fragment.avatarBitmap = fragment.avatarLoader.load(fragment.avatarUrl,
				fragment.accountManager.getUid());
		fragment.uiHandler.sendEmptyMessage(1000);
	}
}

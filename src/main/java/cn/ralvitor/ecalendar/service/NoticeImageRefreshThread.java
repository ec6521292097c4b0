/*
 * Reloads the avatar from the activity's avatarUrl on a background thread, stores the bitmap on
 * the activity and sends message 1000 so the handler shows it. The activity's imageLoader must
 * already be set, because this thread does not create one.
 */
package cn.ralvitor.ecalendar.service;

class NoticeImageRefreshThread extends Thread
{
	final NoticeRemindActivity activity;
	  
	NoticeImageRefreshThread(NoticeRemindActivity activity) {
		this.activity = activity;
	}
	
	public void run()
	{
	  this.activity.avatarBitmap = this.activity.imageLoader.load(this.activity.avatarUrl, this.activity.userAccount.getUid());
	  this.activity.handler.sendEmptyMessage(1000);
	}
}

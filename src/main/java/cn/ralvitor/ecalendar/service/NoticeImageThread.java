/*
 * Loads the avatar from a given URL on a background thread, writes the bitmap into the activity's
 * avatarBitmap and sends message 1000 so the handler shows it on the main thread.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.manager.UrlImageLoader;

class NoticeImageThread extends Thread
{
  final String imageUrl;
  final NoticeRemindActivity activity;
  
  NoticeImageThread(NoticeRemindActivity activity, String imageUrl)
  {
    this.activity = activity;
    this.imageUrl = imageUrl;
  }
  
  public void run()
  {
    // The loader is stored on the activity, so the first thread creates it and later loads reuse
    // it.
    if (this.activity.imageLoader == null) {
    	this.activity.imageLoader = new UrlImageLoader();
    }
    // A null bitmap is allowed here, because the handler for message 1000 then shows the bundled
    // notice icon.
    this.activity.avatarBitmap = this.activity.imageLoader.load(this.imageUrl, this.activity.userAccount.getUid());
    this.activity.handler.sendEmptyMessage(1000);
  }
}

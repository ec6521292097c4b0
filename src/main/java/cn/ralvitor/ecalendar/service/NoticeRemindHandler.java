/*
 * Runs on the reminder activity's thread. Message 2 dismisses the reminder, and message 1000 shows
 * the avatar that an image thread has loaded into avatarBitmap.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

class NoticeRemindHandler extends Handler
{
  final NoticeRemindActivity activity;
  
  NoticeRemindHandler(NoticeRemindActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
	  if(2 == msg.what){
			// The steps run in order: cancel the notification that uses this notice's id, stop the
			// local ring, broadcast stop-music so other listeners stop too, then finish.
			NotificationHelper.getInstance().cancelNotification(activity.getApplicationContext(), activity.noticeData.id);
			activity.stopRing("");
			activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_Action_stopNoticeMusic"));
			activity.finish();
	    }else if(1000 == msg.what){
	    	if(activity.avatarBitmap != null){
	    		activity.avatarImage.setImageBitmap(activity.avatarBitmap);
	    	}else{
	    		activity.avatarImage.setImageResource(R.drawable.icon_notice_big);
	    	}
	    }
  }
}

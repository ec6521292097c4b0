/*
 * Receives broadcasts for one reminder activity. The stop-music action silences its ring. The
 * close action finishes the activity, but only when the noticeId extra matches this activity's
 * notice.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;

class NoticeRemindReceiver extends android.content.BroadcastReceiver
{
  final NoticeRemindActivity activity;
  
  NoticeRemindReceiver(NoticeRemindActivity activity)
  {
    this.activity = activity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("cn.ralvitor.ecalendar.ladies_Action_stopNoticeMusic".equals(intent.getAction())) {
    	this.activity.stopRing("");
    } else if ("cn.ralvitor.ecalendar.ladies_Action_closeCurrentActivity".equals(intent.getAction())) {
    	// When the extra is missing, the id is -1, so the activity closes only if its own notice
    	// id is -1.
    	int noticeId = intent.getIntExtra("noticeId", -1);
    	if (this.activity.noticeData.id == noticeId){
    		this.activity.finish();
    	}
    }
  }
}

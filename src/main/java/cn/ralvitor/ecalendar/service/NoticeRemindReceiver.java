package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;

class NoticeRemindReceiver extends android.content.BroadcastReceiver
{
  final NoticeRemindActivity activity;
  
  NoticeRemindReceiver(NoticeRemindActivity paramNoticeRemindActivity)
  {
    this.activity = paramNoticeRemindActivity;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Stop-music silences this reminder on every broadcast. Close finishes only the reminder whose
    // notice id matches.
    if ("cn.ralvitor.ecalendar.ladies_Action_stopNoticeMusic".equals(paramIntent.getAction())) {
    	this.activity.stopRing("");
    } else if ("cn.ralvitor.ecalendar.ladies_Action_closeCurrentActivity".equals(paramIntent.getAction())) {
    	// A missing extra yields -1, which closes nothing unless a notice id is itself -1.
    	int noticeId = paramIntent.getIntExtra("noticeId", -1);
    	if (this.activity.noticeData.id == noticeId){
    		this.activity.finish();
    	}
    }
  }
}

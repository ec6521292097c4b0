/*
 * Handles the two buttons of the reminder screen. Both send message 2, which makes the handler
 * cancel the notification, stop the ring and finish the screen. The right button also opens the
 * ECalendar main screen.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;

class NoticeRemindClickListener implements View.OnClickListener
{
  final NoticeRemindActivity activity;
  
  NoticeRemindClickListener(NoticeRemindActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // Clicks on any other view are ignored.
    default: 
      return;
    case R.id.right_button: 
      // The message is only queued at this point, so startActivity runs first and the reminder
      // finishes afterwards on the main thread.
      activity.handler.sendEmptyMessage(2);
      activity.startActivity(new Intent(activity, ECalendar.class));
      return;
    case R.id.left_button: 
      activity.handler.sendEmptyMessage(2);
    }
  }
}

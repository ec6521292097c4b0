/*
 * Handles messages for NoticesReceiver. Message 1 reloads and then queues 2. Message 2 sends the
 * lunar, weekday and day texts to NotificationService. Message 4 broadcasts a location change and
 * then queues 2. Message 5 passes msg.obj to sendDelayedShares.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class NoticesReceiverHandler extends Handler
{
  final NoticesReceiver receiver;
  
  NoticesReceiverHandler(NoticesReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  public void handleMessage(Message msg)
  {
    boolean isImmediatelyRefresh = true;
    switch (msg.what)
    {
    default: 
      return;
    case 1: 
    	this.receiver.reload();
    	this.receiver.handler.sendEmptyMessage(2);
      return;
    case 2: 
      // An empty lunar month text means the day texts are not loaded yet, so the notices are
      // reloaded before the extras are read.
      if (TextUtils.isEmpty(this.receiver.lunarMonthText)) {
    	  this.receiver.reloadNotices();
      }
      Intent intent = new Intent(this.receiver.appContext, NotificationService.class);
      intent.putExtra("nongliM", this.receiver.lunarMonthText);
      intent.putExtra("nongliD", this.receiver.lunarDayText);
      intent.putExtra("week", this.receiver.weekdayText);
      intent.putExtra("tixing", this.receiver.dayDescription);
      // Only arg1 == 1 sets isQianzhi to true. Messages sent through sendEmptyMessage carry arg1
      // 0, so they pass false.
      if (msg.arg1 != 1) {
        isImmediatelyRefresh = false;
      }
      intent.putExtra("isQianzhi", isImmediatelyRefresh);
      this.receiver.appContext.startService(intent);
      return;
    case 4: 
    	this.receiver.appContext.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED"));
    	this.receiver.handler.sendEmptyMessage(2);
      return;
    case 5:
      // msg.obj must be non-null, because its toString result is used as the argument.
      this.receiver.sendDelayedShares(msg.obj.toString(), this.receiver.appContext);
    }
  }
}

/*
 * Main-thread handler for the loading screen's startup messages. Message -2 shows a loading
 * dialog. Message -1 closes that dialog and, unless the first-start flag is still set, opens the
 * calendar and finishes. Message 3 opens the calendar and finishes, and 33632546 only forwards to
 * 3. Messages that arrive once the activity is finishing are dropped, so a closing screen does not
 * start the calendar.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class LoadingHandler
  extends Handler
{
  final LoadingActivity activity;

  LoadingHandler(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (this.activity.isFinishing()) {
      return;
    }
    switch (msg.what)
    {
    case 33632546: 
      AppUtils.log("liheng loading --->0x2013122");
      this.activity.handler.sendEmptyMessage(3);
      break;
    case 3: 
      AppUtils.log("liheng loading --->LoadingFinish");
      Intent intent = new Intent(this.activity, ECalendar.class);
      this.activity.startActivity(intent);
      this.activity.finish();
      break;
    case -1: 
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
        this.activity.progressDialog.cancel();
      }
      // When isFirstStart420 is still true, only the dialog closes and this activity stays open.
      if (!this.activity.settings.isFirstStart420())
      {
        AppUtils.log("liheng loading --->getIsFirstStart");
        intent = new Intent(this.activity, ECalendar.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      break;
    case -2: 
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setCanceledOnTouchOutside(false);
      this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loading));
      this.activity.progressDialog.show();
      break;
    }
  }
}

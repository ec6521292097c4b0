/*
 * Background thread that asks LoginUtils to log in again and hands it a ReloginCallback for the
 * result.
 */
package cn.ralvitor.ecalendar;

import android.os.Looper;

import cn.ralvitor.ecalendar.sync.account.LoginUtils;

class ReloginThread
  extends Thread
{
  final LoadingActivity activity;

  ReloginThread(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    super.run();
    // Android requires a looper on a thread before a Handler can be created there, and this call
    // prepares one.
    Looper.prepare();
    LoginUtils.getInstance(this.activity.getApplicationContext()).relogin(new ReloginCallback(this));
  }
}

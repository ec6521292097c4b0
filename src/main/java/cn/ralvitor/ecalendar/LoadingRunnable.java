/*
 * Runnable that calls the loading activity's initAppData on whatever thread runs it.
 */
package cn.ralvitor.ecalendar;

class LoadingRunnable
  implements Runnable
{
  final LoadingActivity activity;

  LoadingRunnable(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.initAppData();
  }
}

/*
 * Thread that runs the loading activity's loadStatistics away from the thread that starts it.
 */
package cn.ralvitor.ecalendar;

class LoadingDataThread
  extends Thread
{
  final LoadingActivity activity;

  LoadingDataThread(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    super.run();
    this.activity.loadStatistics();
  }
}

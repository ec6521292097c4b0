package cn.ralvitor.ecalendar;

/**
 * Runs loadStatistics off the main thread.
 */
class LoadingDataThread
  extends Thread
{
  final LoadingActivity activity;

  LoadingDataThread(LoadingActivity paramLoadingActivity)
  {
    this.activity = paramLoadingActivity;
  }
  
  public void run()
  {
    super.run();
    this.activity.loadStatistics();
  }
}

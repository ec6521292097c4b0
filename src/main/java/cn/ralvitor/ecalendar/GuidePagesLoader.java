/*
 * Adds guide pages 1 to 3, built by the activity's createPageView, to pageViews. The adapter is
 * notified after each one, so the pager sees every new page.
 */
package cn.ralvitor.ecalendar;

class GuidePagesLoader
  implements Runnable
{
  final GuideActivity activity;

  GuidePagesLoader(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    for (int i = 1; i < 4; i++)
    {
      this.activity.pageViews.add(this.activity.createPageView(i));
      this.activity.pagerAdapter.notifyDataSetChanged();
    }
  }
}

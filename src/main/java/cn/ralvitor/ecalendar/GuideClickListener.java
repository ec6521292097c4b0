/*
 * Click handler that leaves the guide and enters the calendar through the activity's
 * enterCalendar.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

class GuideClickListener
  implements View.OnClickListener
{
  final GuideActivity activity;

  GuideClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.enterCalendar();
  }
}

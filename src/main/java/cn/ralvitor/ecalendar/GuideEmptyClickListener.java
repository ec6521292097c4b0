/*
 * Click handler whose onClick does nothing, so a view it is attached to takes taps without any
 * action.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

class GuideEmptyClickListener
  implements View.OnClickListener
{
  final GuideActivity activity;

  GuideEmptyClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v) {}
}

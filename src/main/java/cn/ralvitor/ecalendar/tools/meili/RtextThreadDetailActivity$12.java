package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Click listener for this activity; a click produces no action.
 */
class RtextThreadDetailActivity$12
  implements View.OnClickListener
{
  final RtextThreadDetailActivity detailActivity;

  RtextThreadDetailActivity$12(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void onClick(View view)
  {
  }
}

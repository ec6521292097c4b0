/*
 * Click listener bound to a thread detail activity; its onClick body is empty, so a click changes
 * nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextExitCancelClickListener
  implements View.OnClickListener
{
  final RtextThreadDetailActivity detailActivity;

  RtextExitCancelClickListener(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void onClick(View view)
  {
  }
}

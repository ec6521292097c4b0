/*
 * Handles the exit confirmation click by finishing the detail activity, first passing RESULT_OK
 * with the activity's result intent only when isEdited is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.view.View;

class RtextExitConfirmClickListener
  implements View.OnClickListener
{
  final RtextThreadDetailActivity detailActivity;

  RtextExitConfirmClickListener(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void onClick(View view)
  {
    // Without a data change, no result is set before finish.
    if (this.detailActivity.isEdited)
      this.detailActivity.setResult(Activity.RESULT_OK, this.detailActivity.resultIntent);
    this.detailActivity.finish();
  }
}

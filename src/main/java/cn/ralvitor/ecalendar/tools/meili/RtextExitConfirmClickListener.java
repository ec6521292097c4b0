package cn.ralvitor.ecalendar.tools.meili;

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
    // -1 is RESULT_OK. Without a data change, no result is set before finish.
    if (this.detailActivity.isEdited)
      this.detailActivity.setResult(-1, this.detailActivity.resultIntent);
    this.detailActivity.finish();
  }
}

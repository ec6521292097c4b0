package cn.ralvitor.ecalendar.tools.meili;

import android.view.inputmethod.InputMethodManager;

class RtextThreadDetailActivity$1
  implements Runnable
{
  final RtextThreadDetailActivity detailActivity;

  RtextThreadDetailActivity$1(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void run()
  {
    ((InputMethodManager)this.detailActivity.getSystemService("input_method")).showSoftInput(this.detailActivity.inputEdit, 0);
  }
}

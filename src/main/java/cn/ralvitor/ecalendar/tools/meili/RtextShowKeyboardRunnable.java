/*
 * Runnable that asks the system input method service to show the soft keyboard for the activity's
 * inputEdit field, passing no flags.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class RtextShowKeyboardRunnable
  implements Runnable
{
  final RtextThreadDetailActivity detailActivity;

  RtextShowKeyboardRunnable(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void run()
  {
    ((InputMethodManager)this.detailActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.detailActivity.inputEdit, 0);
  }
}

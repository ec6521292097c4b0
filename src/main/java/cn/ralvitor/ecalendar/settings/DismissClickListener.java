/*
 * Click handler that closes the TwoButtonDialog it was constructed with, leaving the AboutActivity
 * itself open.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.androidapi.moreandabout.AboutActivity;

import cn.ralvitor.ecalendar.common.TwoButtonDialog;

class DismissClickListener implements View.OnClickListener {
  final TwoButtonDialog dialog;
  final AboutActivity activity;
  
  DismissClickListener(AboutActivity activity, TwoButtonDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}

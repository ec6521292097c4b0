package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.androidapi.moreandabout.AboutActivity;

import cn.ralvitor.ecalendar.common.ConfirmDialog2;

/**
 * A click only dismisses the dialog; the activity stays open.
 */
class DismissClickListener implements View.OnClickListener {
  final ConfirmDialog2 dialog;
  final AboutActivity activity;
  
  DismissClickListener(AboutActivity paramAboutActivity, ConfirmDialog2 paramConfirmDialog2) {
    this.activity = paramAboutActivity;
    this.dialog = paramConfirmDialog2;
  }

  public void onClick(View v)
  {
    this.dialog.dismiss();
  }
}

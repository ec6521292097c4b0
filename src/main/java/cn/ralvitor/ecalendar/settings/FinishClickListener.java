package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * Any click closes the AboutActivity this listener was created for.
 */
class FinishClickListener implements View.OnClickListener {
  final AboutActivity activity;
  
  FinishClickListener(AboutActivity paramAboutActivity) {
    this.activity = paramAboutActivity;
  }

  public void onClick(View argView)
  {
    this.activity.finish();
  }
}

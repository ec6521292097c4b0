package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.androidapi.moreandabout.AboutActivity;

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

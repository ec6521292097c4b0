/*
 * Click handler that finishes the AboutActivity passed to its constructor, whichever view was
 * clicked.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.androidapi.moreandabout.AboutActivity;

class FinishClickListener implements View.OnClickListener {
  final AboutActivity activity;
  
  FinishClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  public void onClick(View argView)
  {
    this.activity.finish();
  }
}

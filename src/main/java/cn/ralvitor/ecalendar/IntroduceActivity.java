/*
 * Shows a four-page introduction inside a custom paging view. onCreate inflates the four page
 * layouts, adds them in order to CustomAdView with its current page set to 0, and attaches the
 * start listener to the button on the last page. It also records whether the screen was opened
 * from help and whether settings already exist. Those flags stay on the activity for the helpers
 * constructed with it.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.view.CustomAdView;

public class IntroduceActivity extends EActivity
{
  Context context;
  boolean fromHelp = false;
  boolean hasSettings = false;
  Handler handler = new IntroduceHandler(this);
  private View page1;
  private View page2;
  private View page3;
  private View page4;
  private ProgressDialog progressDialog = null;
  private Button startButton;
  private CustomAdView adView;
  private LayoutInflater inflater;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because requesting a window feature after content is set
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.introduce_activity);
    this.fromHelp = getIntent().getBooleanExtra("isInFromHelp", false);
    this.context = this;
    this.inflater = LayoutInflater.from(this.context);
    this.adView = ((CustomAdView)findViewById(R.id.adview));
    this.adView.currentPage = 0;
    // Pages are inflated without a parent and get attached to adView only at the end of onCreate.
    this.page1 = this.inflater.inflate(R.layout.page1, null);
    this.page2 = this.inflater.inflate(R.layout.page2, null);
    this.page3 = this.inflater.inflate(R.layout.page3, null);
    this.page4 = this.inflater.inflate(R.layout.page4, null);
    if (SettingsManager.getInstance(this.context).hasSettings())
      this.hasSettings = true;
    // The start button lives in page4's own hierarchy, which is not attached to the window yet, so
    // it is looked up on page4 rather than on the activity.
    this.startButton = ((Button)this.page4.findViewById(R.id.button_start));
    this.startButton.setOnClickListener(new StartClickListener(this));
    this.adView.addView(this.page1);
    this.adView.addView(this.page2);
    this.adView.addView(this.page3);
    this.adView.addView(this.page4);
  }
}

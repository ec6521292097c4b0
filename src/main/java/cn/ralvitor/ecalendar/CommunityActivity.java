/*
 * Shows a community forum in a WebView, with a row of navigation buttons that all share one click
 * listener. onCreate enables JavaScript, plugins, app cache, database and DOM storage while
 * turning file access off. It then installs custom WebViewClient and WebChromeClient instances and
 * loads the forum's mobile page. currentUrl and stepCount are package-visible, so the listener and
 * clients constructed with this activity can reach them.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class CommunityActivity extends EActivity
{
  private Button backButton;
  private Button forumButton;
  private Button homeButton;
  private Button postButton;
  private Button profileButton;
  private Button refreshButton;
  View.OnClickListener clickListener = new CommunityClickListener(this);
  String currentUrl = "";
  int stepCount = 0;
  WebView webView;

  public static void openUrl(WebView webView, String url)
  {
    webView.loadUrl(url);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.community_activity);
    this.webView = ((WebView)findViewById(R.id.webView));
    this.backButton = ((Button)findViewById(R.id.button_back));
    this.homeButton = ((Button)findViewById(R.id.button_home));
    this.refreshButton = ((Button)findViewById(R.id.button_refresh));
    this.postButton = ((Button)findViewById(R.id.button_post));
    this.forumButton = ((Button)findViewById(R.id.button_forum));
    this.profileButton = ((Button)findViewById(R.id.button_profile));
    this.backButton.setOnClickListener(this.clickListener);
    this.homeButton.setOnClickListener(this.clickListener);
    this.refreshButton.setOnClickListener(this.clickListener);
    this.postButton.setOnClickListener(this.clickListener);
    this.forumButton.setOnClickListener(this.clickListener);
    this.profileButton.setOnClickListener(this.clickListener);
    // These settings must be applied before the first loadUrl so the initial page already runs
    // with them.
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setPluginsEnabled(true);
    this.webView.getSettings().setAllowFileAccess(false);
    this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setAppCacheEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    this.webView.setWebViewClient(new CommunityWebViewClient(this));
    this.webView.setWebChromeClient(new CommunityWebChromeClient(this));
    this.webView.loadUrl("http://community.example/forum.php?mobile=yes");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      AppUtils.log(String.valueOf(this.webView.canGoBack()) + "--step:" + this.stepCount);
      // Back moves through page history only while canGoBack is true and stepCount is at least 0,
      // and each step lowers stepCount by one. From the initial 0, the first press goes back and
      // leaves -1, so the next press takes the default path. If stepCount were 2, three presses
      // would go back (2→1→0→-1) and the fourth would fall through.
      if ((this.webView.canGoBack()) && (this.stepCount >= 0))
      {
        this.stepCount = (-1 + this.stepCount);
        this.webView.goBack();
        result = true;
      }
      else
      {
        result = super.onKeyDown(keyCode, event);
      }
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}

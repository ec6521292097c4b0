/*
 * Watches load progress for the host web view. When progress reaches 100, it logs the event and
 * calls the page's getwebview script. Titles get the default handling.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.manager.AppUtils;

class RTextWebChromeClient
  extends WebChromeClient
{
  final RTextWebView host;

  RTextWebChromeClient(RTextWebView host)
  {
    this.host = host;
  }
  
  @Override
  public void onProgressChanged(WebView view, int progress)
  {
    if (progress == 100)
    {
      AppUtils.log("网页加载完毕。。。。。。。。。。。");
      host.webView.loadUrl("javascript:getwebview()");
    }
    super.onProgressChanged(view, progress);
  }
  
  @Override
  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
  }
}

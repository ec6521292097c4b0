/*
 * Loads HTML held in a buffer into the host web view, then calls the page's getwebview script
 * function.
 */
package cn.ralvitor.ecalendar.tools.meili;

class RTextLoadHtmlRunnable
  implements Runnable
{
  final RTextWebView host;
  final StringBuffer htmlBuilder;

  RTextLoadHtmlRunnable(RTextWebView host, StringBuffer htmlBuilder)
  {
    this.host = host;
    this.htmlBuilder = htmlBuilder;
  }
  
  @Override
  public void run()
  {
    // The buffer is turned into text only when this runs, not when the runnable is built.
    host.webView.loadDataWithBaseURL("", htmlBuilder.toString(), "text/html", "UTF-8", null);
    host.webView.loadUrl("javascript:getwebview()");
  }
}

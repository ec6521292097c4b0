package cn.ralvitor.ecalendar.tools.meili;

class RTextWebView$4
  implements Runnable
{
  final RTextWebView host;
  final StringBuffer htmlBuilder;

  RTextWebView$4(RTextWebView host, StringBuffer htmlBuilder)
  {
    this.host = host;
    this.htmlBuilder = htmlBuilder;
  }
  
  @Override
  public void run()
  {
    host.webView.loadDataWithBaseURL("", htmlBuilder.toString(), "text/html", "UTF-8", null);
    host.webView.loadUrl("javascript:getwebview()");
  }
}

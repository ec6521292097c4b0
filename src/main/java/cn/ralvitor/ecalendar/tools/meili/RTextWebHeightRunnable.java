package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.widget.LinearLayout;

class RTextWebHeightRunnable
  implements Runnable
{
  final RTextWebView$JavascriptInterface jsInterface;
  final int height;

  RTextWebHeightRunnable(RTextWebView$JavascriptInterface jsInterface, int height)
  {
    this.jsInterface = jsInterface;
    this.height = height;
  }
  
  @Override
  public void run()
  {
    Intent localIntent = new Intent("ACTION_FORUM_DETAIL_PAGE_FINISH");
    localIntent.putExtra("height", height);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, (int)(height * jsInterface.host.webView.getScale()));
    jsInterface.host.webView.setLayoutParams(localLayoutParams);
    jsInterface.host.context.sendBroadcast(localIntent);
  }
}

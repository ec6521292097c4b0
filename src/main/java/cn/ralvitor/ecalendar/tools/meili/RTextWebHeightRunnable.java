/*
 * Sizes the host web view to a content height that page script reports, then broadcasts that
 * height so listeners know the detail page has finished.
 */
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
    Intent intent = new Intent("ACTION_FORUM_DETAIL_PAGE_FINISH");
    intent.putExtra("height", height);
    // The height is multiplied by the view's scale. For example, 500 at scale 1.5 gives a layout
    // height of 750, while the broadcast carries the unscaled 500.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height * jsInterface.host.webView.getScale()));
    jsInterface.host.webView.setLayoutParams(layoutParams);
    jsInterface.host.context.sendBroadcast(intent);
  }
}

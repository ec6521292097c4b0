/*
 * Handles page events and link taps for the host web view. When a page finishes, it passes the
 * item's vote and flower counts into the page's src_data script. Each tapped link is sent outside
 * the view, chosen by its prefix.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RTextWebViewClient
  extends WebViewClient
{
  final RTextWebView host;
  final Context context;

  RTextWebViewClient(RTextWebView host, Context context)
  {
    this.host = host;
    this.context = context;
  }
  
  //加载完成
  @Override
  public void onPageFinished(WebView view, String url)
  {
    // Each value is wrapped in double quotes, so the script gets both counts as strings.
    host.webView.loadUrl("javascript:src_data(\"" + host.item.vote + "\",\"" + host.item.flowers_num + "\")");
    super.onPageFinished(view, url);
  }
  
  //加载页面
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    AppUtils.log("onPageStarted::");
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    AppUtils.log("URL::" + url);
    // Prefixes are tested in order. Phone links open the dialer, mail links open a composer, and
    // two fixed site prefixes and the meili scheme go to the app's URL opener. Anything else, a
    // null url included, opens in a separate web view activity.
    if (url != null && url.startsWith("tel:")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      context.startActivity(intent);
    } else if (url != null && url.startsWith("mailto:")) {
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
      context.startActivity(intent);
    } else if (url != null && url.startsWith("http://www.calendar-site.example/_ncall/")) {
      AppUtils.openUrl(context, url);
    } else if (url != null && url.startsWith("http://www.deeplink.example/_ncall/")) {
      AppUtils.openUrl(context, url);
    } else if (url != null && url.startsWith("meili:")) {
      AppUtils.openUrl(context, url);
    } else {
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("webUrl", url);
      context.startActivity(intent);
    }
    // Returning true stops this view from loading any tapped URL itself.
    return true;
  }
}

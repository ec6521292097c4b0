/*
 * Handles messages for the host view. Only what code 1000 has an effect, showing a toast that asks
 * the user to wait for a download, and all other codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class RTextWebViewHandler
  extends Handler
{
  final RTextWebView host;

  RTextWebViewHandler(RTextWebView host)
  {
    this.host = host;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1000:
      AppUtils.showToast(host.context, R.string.toast_downloading_wait);
      break;
    default:
      break;
    }
  }
}

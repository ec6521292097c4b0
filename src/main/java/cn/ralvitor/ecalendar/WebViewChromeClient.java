/*
 * Reports page progress and titles for WebViewActivity. Reaching 100 percent sends message 2 to
 * the activity's handler, and each received title is stored in pageTitle.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity) { this.activity = activity; }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100, and only the value 100 produces a message.
        if (newProgress == 100) {
            activity.handler.sendEmptyMessage(2);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.pageTitle = title;
    }
}

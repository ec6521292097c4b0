/*
 * Keeps navigation inside the level web view: each link is loaded in the same view except URLs
 * with one custom scheme prefix, which are dropped. Returning true marks every load as handled
 * here.
 */
package cn.ralvitor.ecalendar.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LevelWebViewClient extends WebViewClient {

    final MyLevelWebViewActivity activity;

    LevelWebViewClient(MyLevelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("itaobao://")) {
            activity.webView.loadUrl(url);
        }
        return true;
    }
}

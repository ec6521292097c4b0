package cn.ralvitor.ecalendar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewLinkClient extends WebViewClient {
    final WebViewActivity activity;
    WebViewLinkClient(WebViewActivity activity) { this.activity = activity; }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // WebViewClient error codes are negative constants. The failing URL is saved in extraText
        // before the asset error page loads.
        if (errorCode < 0) {
            activity.extraText = failingUrl;
            activity.loadPageUrl(activity.webView,
                    "file:///android_asset/error.html");
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("itaobao://"))
            activity.loadPageUrl(activity.webView, url);
        return true;
    }
}

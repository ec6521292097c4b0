/*
 * Hides the level screen's loading view once the page reports full progress; titles go to the
 * default handling unchanged.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LevelWebChromeClient extends WebChromeClient {

    final MyLevelWebViewActivity activity;

    LevelWebChromeClient(MyLevelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only exactly 100 counts as done; a page that stops short keeps the loading view shown.
        if (newProgress == 100) {
            activity.loadingView.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}

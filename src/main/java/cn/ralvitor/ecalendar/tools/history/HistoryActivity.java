/*
 * Shows a full-screen WebView that loads the bundled history.html page from the app's assets.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HistoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		
		webview.loadUrl("file:///android_asset/history.html");
	}
}

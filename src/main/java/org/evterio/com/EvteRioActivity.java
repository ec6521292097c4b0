/*
 * Opens an authorisation page in a full-screen WebView when the device is online, and otherwise
 * shows a toast and finishes. SinaOAuth builds the URL from the SinaAppKey, SinaAppSecret and
 * REDIRECT_URI extras. The WebView is laid out and configured first and loaded only afterwards,
 * and a SinaWebViewClient holding this activity then takes over its page events.
 */
package org.evterio.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import org.oauth.common.NetworkUtil;
import org.oauth.common.TokenCallback;

public class EvteRioActivity extends Activity {
    WebView webView;
    String authUrl;
    SinaOAuth oauth;
    ProgressDialog progressDialog;
    /**
     * Static, so the same value is seen by every instance of this activity.
     */
    public static TokenCallback callback;
    Handler handler = new EvteRioHandler(this);
    ProgressDialog waitDialog;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a network the progress dialog is never created, so any later code using it must
        // allow for null.
        if(NetworkUtil.isNetworkAvailable(this)){
        	progressDialog = new ProgressDialog(this);   
	        progressDialog.setMessage("正在打开登录窗口");   
	        progressDialog.show(); 
			String appKey = intent.getStringExtra("SinaAppKey");
			String secretKey = intent.getStringExtra("SinaAppSecret");
			String RedirectUri = intent.getStringExtra("REDIRECT_URI");
	        // 生成SinaOAuth对象，并调用其中的getAuthorizeUrl()方法得到授权页面的Url
	        oauth = new SinaOAuth(appKey, secretKey, RedirectUri, this);
	        // The URL must be non-null, since calling toString on it before loading would
	        // otherwise throw NullPointerException.
	        String url = oauth.getAuthorizeUrl();
	        
	        webView = new WebView(this);
	        // requestWindowFeature must precede setContentView, which would otherwise throw.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(webView);
	        
	        // Earlier history, form data and cached files are cleared, so this login does not
	        // start from a previous session's state.
	        webView.clearHistory();
	        webView.clearFormData();
	        webView.clearCache(true);
	        webView.getSettings().setJavaScriptEnabled(true);
	        // Password and form saving are off and LOAD_NO_CACHE is set, so nothing typed into or
	        // fetched for the login page is kept.
	        webView.getSettings().setSavePassword(false);
	        webView.getSettings().setSaveFormData(false);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        webView.requestFocusFromTouch();
	        // 将此Url发送到WebView对象中进行解析
	        webView.loadUrl(url.toString());
	        webView.setWebViewClient( new SinaWebViewClient(this));
	        
        }else{
        	// 如果没有网络，则提示并关闭此窗口
        	Toast.makeText(this, "网络连接失败，请检查您的网络", Toast.LENGTH_LONG).show();
        	finish();
        }
    }
}

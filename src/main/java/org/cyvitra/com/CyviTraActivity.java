/*
 * Opens an authorisation page in a full-screen WebView when a network is available, and otherwise
 * shows a toast and closes. The BaiduAppKey, BaiduAppSecret and REDIRECT_URI extras go to
 * BaiduOAuth, which produces the URL to load. Page events are handed to a BaiduWebViewClient
 * holding this activity, and the handler field is created with this activity when the instance is
 * built.
 */
package org.cyvitra.com;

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

public class CyviTraActivity extends Activity {
    WebView webView;
    String authUrl;
    BaiduOAuth oauth;
    ProgressDialog progressDialog;
    /**
     * Static, so a value set here is shared by all instances of this activity.
     */
    public static TokenCallback callback;
    Handler handler = new CyviTraHandler(this);
    ProgressDialog waitDialog;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 获得传入的intent对象，以取得其中的数据
        Intent intent = getIntent();
        
        // 判断是否有网络连接
        if(NetworkUtil.isNetworkAvailable(this)){
        	// 显示正在打开窗口的提示
	        progressDialog = new ProgressDialog(this);   
	        progressDialog.setMessage("正在打开登录窗口");   
	        progressDialog.show(); 
			// 获取调用方传入的参数
			String appKey = intent.getStringExtra("BaiduAppKey");
			String secretKey = intent.getStringExtra("BaiduAppSecret");
			String RedirectUri = intent.getStringExtra("REDIRECT_URI");
	        // 生成BaiduOAuth对象，并调用其中的getAuthorizeUrl()方法得到授权页面的Url
	        oauth = new BaiduOAuth(appKey, secretKey, RedirectUri, this);
	        // The URL must not be null, because the loadUrl call below invokes toString on it and
	        // would throw NullPointerException.
	        String url = oauth.getAuthorizeUrl();
	        
	        
	        webView = new WebView(this);
	        // 将此Url发送到WebView对象中进行解析
	        webView.loadUrl(url.toString());
	        // requestWindowFeature has to come before setContentView, or the platform throws, so
	        // this order must be kept.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(webView);
	        
	        // History, form data and the cache, disk files included, are wiped so that pages and
	        // inputs from an earlier session do not carry into this login.
	        webView.clearHistory();
	        webView.clearFormData();
	        webView.clearCache(true);
	        // JavaScript is enabled for the login page, password and form saving are off, and
	        // LOAD_NO_CACHE sends every load to the network.
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setSavePassword(false);
	        webView.getSettings().setSaveFormData(false);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        webView.requestFocusFromTouch();
	        webView.setWebViewClient( new BaiduWebViewClient(this));
	        
        }else{
        	// 如果没有网络，则提示并关闭此窗口
        	Toast.makeText(this, "网络连接失败，请检查您的网络", Toast.LENGTH_LONG).show();
        	// finish() inside onCreate ends the activity before any content view is set, so only
        	// the toast is seen.
        	finish();
        }
    }


}

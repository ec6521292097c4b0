/*
 * Opens an authorisation page in a full-screen WebView when the device is online, and otherwise
 * shows a toast and closes. The app key, secret and redirect URI are read from Intent extras and
 * handed to QQOAuth, which builds the page URL. Page events go to a QQWebViewClient that holds
 * this activity, and the handler field is built with this activity when the instance is created.
 */
package org.brarebex.com;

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

public class QQTokenActivity extends Activity {
	WebView web;
	QQOAuth oauth;
	
	ProgressDialog progressDialog;
	
	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * one.
	 */
	public static TokenCallback callback;
	ProgressDialog waitDialog;

	Handler handler = new QQTokenHandler(this);

	String appKey, appSecret;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// With no network the progress dialog is never created, and finish() closes the activity
		// before any view is set.
		if(NetworkUtil.isNetworkAvailable(this)){
			progressDialog = new ProgressDialog(this);   
	        progressDialog.setMessage("正在打开登录窗口");   
	        progressDialog.show(); 
			// 从传入的Intent中获取应用的密钥对
	        
	        Intent intent = getIntent();
			// getStringExtra returns null for an extra the caller did not supply, and that null is
			// passed straight into QQOAuth.
			String key = intent.getStringExtra("QQappKey");
			String secret = intent.getStringExtra("QQappSecret");
	        String RedirectUri = intent.getStringExtra("REDIRECT_URI");
	        
	        // 生成QQOAuth对象，并调用其中的getAuthorizeUrl()方法得到授权页面的Url
	        oauth = new QQOAuth(key, secret, RedirectUri,this);
	        String url = oauth.getAuthorizeUrl();

	        web = new WebView(this);
	        web.loadUrl(url.toString());
	        // requestWindowFeature must run before setContentView, which would otherwise throw, so
	        // these two lines must keep their order.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(web);
	        web.clearHistory();
	        web.clearFormData();
	        web.clearCache(true);
	        web.getSettings().setJavaScriptEnabled(true);
	        // The login page may use JavaScript, while saved passwords, saved form data and
	        // caching stay off, so credentials typed here are not kept by the WebView.
	        web.getSettings().setSavePassword(false);
	        web.getSettings().setSaveFormData(false);
	        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        web.requestFocusFromTouch();
	        web.setWebViewClient(new QQWebViewClient(this));
	        
		}else{
        	// 如果没有网络，则提示并关闭此窗口
        	Toast.makeText(this, "网络连接失败，请检查您的网络", Toast.LENGTH_LONG).show();
        	finish();
        }
	}

	
	}

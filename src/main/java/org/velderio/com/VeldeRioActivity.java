/*
 * Opens an authorisation page in a full-screen WebView when a network is available, and otherwise
 * shows a toast and closes. The RenRenAppKey, RenRenAppSecret and REDIRECT_URI extras are passed
 * to RenRenOAuth, which returns the URL. The view is configured before the URL is loaded, and a
 * RenRenWebViewClient holding this activity then receives page events.
 */
package org.velderio.com;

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

/**
 * 根据传入的应用Key和Secret在WebView中打开授权页面
 * 
 */
public class VeldeRioActivity extends Activity {
    WebView webView;
    String authUrl;
    RenRenOAuth oauth;
    ProgressDialog progressDialog;
    /**
     * Static, so a value assigned here is shared across every instance of this activity.
     */
    public static TokenCallback callback;
    Handler handler = new VeldeRioHandler(this);
    ProgressDialog waitDialog;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
			String appKey = intent.getStringExtra("RenRenAppKey");
			String secretKey = intent.getStringExtra("RenRenAppSecret");
			String RedirectUri = intent.getStringExtra("REDIRECT_URI");
	        // 生成RenRenOAuth对象，并调用其中的getAuthorizeUrl()方法得到授权页面的Url
	        oauth = new RenRenOAuth(appKey, secretKey, RedirectUri, this);
	        // This URL must not be null, because toString is called on it when it is loaded below.
	        String url = oauth.getAuthorizeUrl();
	        
	        
	        webView = new WebView(this);
	        // requestWindowFeature has to run before setContentView, or the platform throws, so
	        // these lines must stay in this order.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(webView);
	        
	        // History, form data and cached files, disk included, are cleared so no earlier
	        // session's state reaches this login page.
	        webView.clearHistory();
	        webView.clearFormData();
	        webView.clearCache(true);
	        // The page may run JavaScript, but passwords and form data are not saved and
	        // LOAD_NO_CACHE fetches everything from the network.
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setSavePassword(false);
	        webView.getSettings().setSaveFormData(false);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        webView.requestFocusFromTouch();
	        // 将此Url发送到WebView对象中进行解析
	        webView.loadUrl(url.toString());
	        webView.setWebViewClient( new RenRenWebViewClient(this));
	        
        }else{
        	// 如果没有网络，则提示并关闭此窗口
        	Toast.makeText(this, "网络连接失败，请检查您的网络", Toast.LENGTH_LONG).show();
        	// finish() inside onCreate closes the activity before any content view is set, so only
        	// the toast appears.
        	finish();
        }
    }


}

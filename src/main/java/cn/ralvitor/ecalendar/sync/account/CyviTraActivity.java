/*
 * An activity that shows an OAuth authorization page in a WebView and watches page loads for the
 * redirect that carries an authorization code. When that redirect appears, a worker thread trades
 * the code for a token through BaiduOAuth. Progress and outcome are passed to the handler as
 * message codes: 1 means success, 2 shows the wait dialog, 3 hides the loading dialog and 4
 * cancels. The caller supplies the intent extras BaiduAppKey, BaiduAppSecret and REDIRECT_URI, and
 * must set the static callback before launch, because success calls it without a null check.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.sync.oauth.BaiduOAuth;

import org.common.net.GridItemLongClickListener;
import org.common.net.NetworkUtils;

public class CyviTraActivity extends EActivity {

	WebView webview;
	/**
	 * Static, so the caller sets it before starting the activity. onSuccess runs when the handler
	 * gets message 1, and onErr runs on the worker thread when the exchange fails.
	 */
	public static GridItemLongClickListener callback;	
	ProgressDialog progressDialog;
	ProgressDialog waitDialog;	
	BaiduOAuth cyviTra;
	String AuthCode;
	public static final int resultCode = 1;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate (Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    Intent intent = getIntent();
		
		// With no network the activity shows a toast, returns RESULT_CANCELED and finishes without
		// building a WebView.
		boolean isConnected = NetworkUtils.isNetworkConnected(this);
		if(isConnected){			
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.show();
			cyviTra = new BaiduOAuth(intent.getStringExtra("BaiduAppKey"), 
										intent.getStringExtra("BaiduAppSecret"), 
										intent.getStringExtra("REDIRECT_URI"), this);
			String Url = cyviTra.getAuthorizeUrl(null, false, true);
			webview = new WebView(this); 
			webview.loadUrl(Url.toString()); 
			
			// Session cookies, cache, history and form data are cleared so the page does not reuse
			// state from an earlier sign-in.
			CookieSyncManager.createInstance(this);
	        CookieSyncManager.getInstance().startSync();
	        CookieManager.getInstance().removeSessionCookie();			
			webview.clearCache(true);
			webview.clearHistory();
			setContentView(webview); 
			
			webview.clearHistory(); 
			webview.clearFormData();
			webview.clearCache(true);				
			
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSavePassword(false);
			webview.getSettings().setSaveFormData(false);
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.requestFocusFromTouch();
			
			webview.setWebViewClient(new WebViewClient(){  
			
				@Override
				public void onPageFinished(WebView view, String url) {
					// A finished error page cancels the activity, and any other finished page only
					// hides the loading dialog.
					if( url.startsWith("http://app.example/oauth_error") ){
						handler.sendEmptyMessage(4);
					}else{
						handler.sendEmptyMessage(3);
					}
					super.onPageFinished(view, url);
				}

				@Override 
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					return super.shouldOverrideUrlLoading(view, url); 
				} 			
				@Override
				public void onPageStarted(WebView view, final String url, Bitmap favicon) {
					// The checks run in order: error page, then a redirect carrying a code without
					// "error", then a denial anywhere in the URL.
					if( url.startsWith("http://app.example/oauth_error") ){
						view.stopLoading();
						handler.sendEmptyMessage(4);
					}else if( url.startsWith(BaiduOAuth.redirectUri) && url.contains("code=") && 
						!url.contains("error")){					
						// Exchange the authorization code for a token off the UI thread
						Thread connectThread = new Thread(){
							@Override
							public void run() {
								
								handler.sendEmptyMessage(2);
								// For a URL ending "?code=abc123", indexOf finds "code=" and
								// adding 5 skips past it, so the substring is "abc123". Any
								// parameters after the code stay in the string.
								int lastIndex = url.indexOf("code=") + 5;
								String Code = url.substring(lastIndex);
								AuthCode = Code;
								System.out.println("F:" + AuthCode);
								
								Boolean isSuccess = cyviTra.fetchAccessToken(AuthCode);
								if(isSuccess){
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(3);
									callback.onErr();
									finish();
								}
								super.run();
							}
						};
					    connectThread.start();	
					    // Loading stops so the redirect target itself is never shown.
					    view.stopLoading();						
					}else if( url.contains("error=access_denied") ){
						view.stopLoading();
						handler.sendEmptyMessage(4);
					}
					super.onPageStarted(view, url, favicon);
				}
			});
			
		}else{
			Toast.makeText(this, getString(R.string.txt_no_net), Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so messages sent from the worker
	 * thread are handled on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive once the activity is finishing are ignored.
			if( !isFinishing() ){
		   		if( msg.what == 1 ){
		   			if(progressDialog != null && progressDialog.isShowing())
		   				progressDialog.cancel();	   			
		   			if(waitDialog != null && waitDialog.isShowing())
		   				waitDialog.cancel();
		   			callback.onSuccess();
		    		finish();
		    	}else if(msg.what == 2){
		   			// The wait dialog is created only once, even if message 2 repeats.
		   			if(waitDialog == null){
						waitDialog = new ProgressDialog(CyviTraActivity.this);
						waitDialog.setMessage(getString(R.string.progress_please_wait));
						waitDialog.show();
					}
		   		}else if( msg.what == 3 ){
		   			if(progressDialog != null && progressDialog.isShowing())
		   				progressDialog.cancel();
		   		}else if( msg.what == 4 ){
		   			setResult(RESULT_CANCELED);
		   			finish();
		   		}				
			}		
			super.handleMessage(msg);
		}
	};
	

	@Override
	public void onDestroy() {
		// Open dialogs are dismissed before the window goes away.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(waitDialog != null && waitDialog.isShowing())
			waitDialog.dismiss();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the whole flow instead of stepping back through WebView pages.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}

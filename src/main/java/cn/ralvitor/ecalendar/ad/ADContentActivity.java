/*
 * Shows an ad page in a WebView inside a title-less window with back and close buttons. onCreate
 * reads the webTitle and webUrl extras and makes sure SettingsManager holds an IMEI and IMSI. For
 * http or https links that do not end in .apk and whose second-to-last host label is taobao or
 * tmall, it appends ttid and device-identifier query parameters. It then hands the URL to
 * loadPage. The back key and the back button step through WebView history before anything else
 * happens.
 */
package cn.ralvitor.ecalendar.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.util.Locale;
import java.util.Random;

/**
 * 广告
 */
public class ADContentActivity extends EActivity {
    @Override
    protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    // The window feature must be requested before setContentView, otherwise Android rejects it at
    // runtime.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.a_activity_ad_ads);
    
    webTitle = getIntent().getStringExtra("webTitle");
    webUrl = getIntent().getStringExtra("webUrl");
    
    // Missing extras become empty strings, so the later endsWith and contains calls never receive
    // null.
    if(webTitle==null) webTitle =""; 
    if(webUrl==null) webUrl =""; 
    
    
    phoneInfo = SettingsManager.getInstance(this);
	// Identifiers are read from the device only when either stored value is missing; both are then
	// stored together, so later launches reuse the stored pair.
	if(phoneInfo.getImei() == null || phoneInfo.getImsi() == null){
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE) ;
		
		String imeiStr = telManager.getDeviceId();
		// When the device reports no ID, a substitute is built as "01" plus 13 random digits, 15
		// characters in all, the length of an IMEI.
		if(imeiStr == null){
			imeiStr = "01";
			Random random = new Random();
			for(int i=0;i<13;i++){
				imeiStr += random.nextInt(10);
			}
		}
		String imsiStr = telManager.getSubscriberId();
		// The IMSI fallback follows the same "01" plus 13 random digits pattern.
		if(imsiStr == null){
			imsiStr = "01";
			Random random = new Random();
			for(int i=0;i<13;i++){
				imsiStr += random.nextInt(10);
			}
		}
		phoneInfo.setImeiImsi(imeiStr, imsiStr);
	}
	
	ttid = this.getResources().getString(R.string.ttid);
	
	// 淘宝/天猫链接附加 ttid 与设备标识参数
	if(isTaobaoUrl(webUrl) && !webUrl.equals("") && !webUrl.endsWith(".apk")){
		// A URL with no query yet gets "?ttid=…" added, otherwise "&ttid=…"; sid is the letter t
		// followed by the IMEI, so the tail reads like ttid=T&imei=I&imsi=S&sid=tI.
		if(!webUrl.contains("?")){
			webUrl += "?";
			webUrl += "ttid=" + ttid + "&imei=" + phoneInfo.getImei() + "&imsi=" + phoneInfo.getImsi() + "&sid=t" + phoneInfo.getImei();
		}else{
			webUrl += "&ttid=" + ttid + "&imei=" + phoneInfo.getImei() + "&imsi=" + phoneInfo.getImsi() + "&sid=t" + phoneInfo.getImei();
		}
	}

    titleText = (TextView)this.findViewById(R.id.txt_title);
    backButton = (Button)this.findViewById(R.id.btn_back);
    closeButton = (Button)this.findViewById(R.id.btn_close);
    backButton.setOnClickListener(buttonClick);
    closeButton.setOnClickListener(buttonClick);
    progressBar = (ProgressBar)this.findViewById(R.id.pb_loading);
    webView = (WebView) this.findViewById(R.id.article_webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new PageWebViewClient(this));
    webView.setWebChromeClient(new ProgressChromeClient(this));
    
    if(webUrl!=null){
    	loadPage(webView, webUrl);
    }
    }

    /**
     * Accepts only http or https URLs that have a host, then compares the second-to-last
     * dot-separated label alone, so a host a.b.c is judged by b.
     */
    private static boolean isTaobaoUrl(String url) {
    	Uri uri = Uri.parse(url);
    	String scheme = uri.getScheme();
    	String host = uri.getHost();
    	if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
    		return false;
    	}
    	// Lowercasing with Locale.US keeps the comparison independent of the device language's
    	// case rules.
    	String[] labels = host.toLowerCase(Locale.US).split("\\.");
    	if (labels.length < 2) {
    		return false;
    	}
    	String domain = labels[labels.length - 2];
    	return domain.equals("taobao") || domain.equals("tmall");
    }

    /**
     * One listener serves both header buttons and tells them apart by identity: back steps the
     * WebView history, close ends the activity.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {          
                	if(v==backButton){
                		webView.goBack();
                	}else if(v==closeButton){
                		finish(); 
                	} 
                }
            };

            ProgressBar progressBar;
            WebView webView;
            Handler handler = new ContentHandler(this);
            TextView titleText;
            String webTitle = "";
            String webUrl = "";
            private Button backButton,closeButton; 
        private String ttid = "";
	private SettingsManager phoneInfo;
            
            /**
             * Links ending in .apk leave the WebView through an ACTION_VIEW intent, so the system
             * picks what opens them. Any other link first shows the progress bar reset to zero and
             * then loads.
             */
            public final void loadPage(WebView wview, String webUrl) {
            	if(webUrl.endsWith(".apk")){
    	            Uri uri = Uri.parse(webUrl);   
				    Intent it = new Intent(Intent.ACTION_VIEW, uri);   
				    startActivity(it);
            	}else{
    	            progressBar.setVisibility(View.VISIBLE);
    	            progressBar.setProgress(0); 
    	            wview.loadUrl(webUrl); 
            	}
            }

            @Override
    		public boolean onKeyDown(int keyCode, KeyEvent event) {
            	// The back key walks WebView history first; when there is no history, or for any
            	// other key, the activity's default handling decides the result.
            	boolean run=false;
            	if(keyCode==KeyEvent.KEYCODE_BACK){
        			if(webView.canGoBack()){
                        webView.goBack();
            			run=true;
        			}
        		}
        		if(!run){
            	  run=super.onKeyDown(keyCode, event);
            	}
                return run;
            }

}

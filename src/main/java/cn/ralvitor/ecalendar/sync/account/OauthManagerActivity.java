package cn.ralvitor.ecalendar.sync.account;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.oauth.EvteRio;
import cn.ralvitor.ecalendar.sync.oauth.QqOAuth;

import java.util.LinkedHashMap;
import java.util.Map;

import org.common.net.NetworkUtils;
import org.json.JSONObject;

/**
 * Web sign-in to Weibo (extra oauthType 1) or QQ (2). The token goes to EvteRio or QqOAuth and the
 * screen returns RESULT_OK; a refusal, an error or Back return RESULT_CANCELED.
 */
public class OauthManagerActivity extends EActivity {
    private static final String REDIRECT_URI = "http://app.example/oauth_callback";
    private static final String QQ_AUTHORIZE_URL = "https://graph.qq.com/oauth2.0/authorize";
    private static final String QQ_OPENID_URL = "https://graph.qq.com/oauth2.0/me";

    int oauthType;
    EvteRio evteRio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oauthType = getIntent().getIntExtra("oauthType", 1);
        if (!ApiClient.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.txt_no_net, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String url;
        if (oauthType == 1) {
            evteRio = new EvteRio("YOUR_APP_KEY", "YOUR_APP_SECRET", REDIRECT_URI, this);
            url = evteRio.getAuthorizeUrl();
        } else {
            url = QQ_AUTHORIZE_URL + "?response_type=token&display=mobile&client_id=YOUR_QQ_APP_ID&redirect_uri="
                    + REDIRECT_URI;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(REDIRECT_URI)) {
                    fetchToken(Uri.parse(url.replaceFirst("#", "?")));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    /** Turns the redirect (a code for Weibo, a token for QQ) into a stored token, off the UI thread. */
    void fetchToken(final Uri redirect) {
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    if (oauthType == 1 && redirect.getQueryParameter("code") != null) {
                        evteRio.requestAccessToken(redirect.getQueryParameter("code"));
                        ok = new SNSTokenManager(OauthManagerActivity.this).isOAuthed(SNSTokenManager.EVTERIO);
                    } else if (oauthType != 1 && redirect.getQueryParameter("access_token") != null) {
                        String token = redirect.getQueryParameter("access_token");
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("access_token", token);
                        // the reply is "callback( {"client_id":"..","openid":".."} );"
                        String reply = NetworkUtils.getInstance(OauthManagerActivity.this).httpGet(QQ_OPENID_URL, params);
                        String openId = new JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1))
                                .getString("openid");
                        QqOAuth.getInstance(OauthManagerActivity.this).save(token, openId);
                        ok = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = ok ? RESULT_OK : RESULT_CANCELED;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(result);
                        finish();
                    }
                });
            }
        }.start();
    }
}

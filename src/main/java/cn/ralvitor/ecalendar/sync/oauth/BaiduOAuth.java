package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.common.net.NetworkUtils;
import org.json.JSONObject;

/**
 * Baidu OAuth2 (authorization code) for CyviTraActivity. The token and the user's id and name go
 * to the SNSTokenManager.CYVITRA preferences.
 */
public class BaiduOAuth {
    private static final String AUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize";
    private static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";
    private static final String USER_URL = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";

    public static String redirectUri = "";
    private final String appKey;
    private final String appSecret;
    private final Context context;

    public BaiduOAuth(String appKey, String appSecret, String redirectUri, Context context) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.context = context;
        BaiduOAuth.redirectUri = redirectUri;
    }

    public String getAuthorizeUrl(String scope, boolean forceLogin, boolean confirmLogin) {
        StringBuilder url = new StringBuilder(AUTHORIZE_URL);
        url.append("?response_type=code&display=mobile&client_id=").append(appKey)
                .append("&redirect_uri=").append(redirectUri);
        if (scope != null) {
            url.append("&scope=").append(scope);
        }
        if (forceLogin) {
            url.append("&force_login=1");
        }
        if (confirmLogin) {
            url.append("&confirm_login=1");
        }
        return url.toString();
    }

    /** Exchanges the code for a token and reads the user; false when either fails. */
    public Boolean fetchAccessToken(String code) {
        NetworkUtils net = NetworkUtils.getInstance(context);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("client_id", appKey);
        params.put("client_secret", appSecret);
        params.put("redirect_uri", redirectUri);
        try {
            String token = new JSONObject(net.httpPost(TOKEN_URL, params)).getString("access_token");
            Map<String, String> query = new LinkedHashMap<String, String>();
            query.put("access_token", token);
            JSONObject user = new JSONObject(net.httpGet(USER_URL, query));
            SharedPreferences.Editor editor = context.getSharedPreferences(SNSTokenManager.CYVITRA, Context.MODE_PRIVATE).edit();
            editor.putString("Baidu_access_token", token);
            editor.putString("Baidu_uid", user.getString("uid"));
            editor.putString("userName", user.optString("uname"));
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

/**
 * The QQ token got by OauthManagerActivity, kept in the SNSTokenManager.QQTOKEN preferences.
 */
public class QqOAuth {
    private static QqOAuth instance;
    private final SharedPreferences prefs;

    private QqOAuth(Context context) {
        prefs = context.getSharedPreferences(SNSTokenManager.QQTOKEN, Context.MODE_PRIVATE);
    }

    public static synchronized QqOAuth getInstance(Context context) {
        if (instance == null) {
            instance = new QqOAuth(context.getApplicationContext());
        }
        return instance;
    }

    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public String getOpenId() {
        return prefs.getString("openid", "");
    }

    public void save(String accessToken, String openId) {
        prefs.edit().putString("access_token", accessToken).putString("openid", openId).commit();
    }
}

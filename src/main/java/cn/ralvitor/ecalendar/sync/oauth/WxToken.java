package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the WeChat token reply (access_token, openid, refresh_token...) in the
 * SNSTokenManager.WXTOKEN preferences.
 */
public class WxToken {
    private static WxToken instance;
    private final SharedPreferences prefs;

    private WxToken(Context context) {
        prefs = context.getSharedPreferences(SNSTokenManager.WXTOKEN, Context.MODE_PRIVATE);
    }

    public static synchronized WxToken getInstance(Context context) {
        if (instance == null) {
            instance = new WxToken(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores each field of the reply; a reply that is not JSON stores nothing. */
    public void save(String response) {
        try {
            JSONObject json = new JSONObject(response);
            SharedPreferences.Editor editor = prefs.edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                editor.putString(key, json.getString(key));
            }
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

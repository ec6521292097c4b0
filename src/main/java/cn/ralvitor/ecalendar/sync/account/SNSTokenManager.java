package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.ralvitor.ecalendar.sync.oauth.EvteRio;

import java.util.HashMap;
import java.util.Map;

/**
 * The SNS tokens got from the OAuth screens. Each platform keeps its token in the
 * SharedPreferences file named by its constant: Weibo (EVTERIO, written by EvteRio), QQ, WeChat,
 * Renren (VELDERIO) and Baidu (CYVITRA). Login type codes: 1001 Weibo, 1002 QQ, 1003 Renren,
 * 1004 Baidu, 1005 WeChat.
 */
public class SNSTokenManager {
    public static final String EVTERIO = EvteRio.prefsName;
    public static final String QQTOKEN = "QqToken";
    public static final String VELDERIO = "VeldeRio";
    public static final String CYVITRA = "CyviTra";
    public static final String WXTOKEN = "WxToken";
    private static final String[] BY_LOGIN_TYPE = {EVTERIO, QQTOKEN, VELDERIO, CYVITRA, WXTOKEN};

    private final Context context;

    public SNSTokenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String type) {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE);
    }

    private static String tokenKey(String type) {
        if (EVTERIO.equals(type)) {
            return "Sina_access_token";
        } else if (VELDERIO.equals(type)) {
            return "Ren_access_token";
        } else if (CYVITRA.equals(type)) {
            return "Baidu_access_token";
        }
        return "access_token";
    }

    /** The platform of a login type code "1001" to "1005", or null for any other code. */
    private static String typeOf(String loginType) {
        for (int i = 0; i < BY_LOGIN_TYPE.length; i++) {
            if (("100" + (i + 1)).equals(loginType)) {
                return BY_LOGIN_TYPE[i];
            }
        }
        return null;
    }

    public boolean isOAuthed(String type) {
        return prefs(type).getString(tokenKey(type), "").length() > 0;
    }

    /** All stored values of the platform, or null when it holds no token. */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getToken(String type) {
        if (!isOAuthed(type)) {
            return null;
        }
        if (EVTERIO.equals(type)) {
            return EvteRio.getInstance(context).loadToken();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : prefs(type).getAll().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    public String getUserLogo(String type) {
        return prefs(type).getString(EVTERIO.equals(type) ? "SinaUserLogo" : "userLogo", "");
    }

    /** The platform's user name. */
    public String getUerInfo(String type) {
        return prefs(type).getString(EVTERIO.equals(type) ? "SinaUserName" : "userName", "");
    }

    /** Forgets the logo kept for the login type's platform. */
    public void delUserLogo(String loginType, String accountId) {
        String type = typeOf(loginType);
        if (type != null) {
            prefs(type).edit().remove(EVTERIO.equals(type) ? "SinaUserLogo" : "userLogo").commit();
        }
    }

    /** Drops everything stored for the login type's platform. */
    public void delOauthPreferences(String loginType) {
        String type = typeOf(loginType);
        if (type != null) {
            prefs(type).edit().clear().commit();
        }
    }

    /** With a new Weibo token, follows the app's Weibo account (in the background). */
    public void setAttention(final HashMap<String, String> token, String type, Handler handler) {
        if (token != null && EVTERIO.equals(type)) {
            new Thread() {
                @Override
                public void run() {
                    EvteRio.getInstance(context).follow(token);
                }
            }.start();
        }
    }
}

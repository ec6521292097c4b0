package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.bean.SynRegisterResultBean;
import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-in against the app's server: account or SNS login, registration, logout, token check and
 * profile upload. Every method blocks, so callers run them off the UI thread. A successful login
 * keeps uid in UserSettings.token and acctk in UserSettings.secret.
 */
public class LoginUtils {

    /** Result of uploadUserInfoToServer; onErr gets the server status ("" when there was no reply). */
    public interface CSCallback {
        void onSuccess();

        void onErr(String err);
    }

    /** Result of relogin. */
    public interface reLoginCallback {
        void reloginSuccess();

        void reloginErr(int what, String msgStr);
    }

    private static LoginUtils instance;
    private final Context context;

    private LoginUtils(Context context) {
        this.context = context;
    }

    public static synchronized LoginUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtils(context.getApplicationContext());
        }
        return instance;
    }

    private String encrypt(String text) {
        return EcalendarLib.getInstance().doTheEncrypt(context, text, 1);
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("up", "ANDROID");
        params.put("device", Build.MODEL);
        params.put("local_svc_version", AppUtils.getVersionCode(context) + "");
        return params;
    }

    /** The signed-in account's uid and token, as the auth_* requests take them. */
    private Map<String, String> authParams() {
        Map<String, String> params = params();
        UserSettings settings = UserSettings.getInstance(context);
        params.put("uid", settings.getUid());
        params.put("acctk", settings.getSecret());
        params.put("auth_token", settings.getSecret());
        return params;
    }

    private JSONObject post(String url, Map<String, String> params) {
        String result = ApiClient.getInstance(context).requestApi(url, params);
        AppUtils.log("login--->" + url + " result:" + result);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Logs in with the account name (phone, e-mail or alias) and password. from is unused by the server. */
    public SynLoginBean loginWithSuishenAccount(String account, String pwd, int from) {
        Map<String, String> params = params();
        params.put("usr", encrypt(account));
        params.put("pwd", encrypt(pwd));
        return login(post(UrlConstants.loginUrl, params), account);
    }

    /** Logs in with an SNS token: type 1 Sina, 2 QQ, 3 Renren, 4 Baidu, 5 WeChat (login type "100" + type). */
    public SynLoginBean loginWithOauth(int type, String accessToken, String openId) {
        Map<String, String> params = params();
        params.put("type", "" + type);
        params.put("access_token", accessToken == null ? "" : accessToken);
        params.put("openid", openId == null ? "" : openId);
        return login(post(UrlConstants.oauthLoginUrl, params), "100" + type);
    }

    /** Reads a login reply; on status 1000 the account and profile it carries are stored. */
    private SynLoginBean login(JSONObject json, String userName) {
        if (json == null) {
            return null;
        }
        SynLoginBean bean = new SynLoginBean();
        bean.status = json.optString("status");
        bean.desc = json.optString("desc");
        bean.uid = json.optString("uid");
        bean.chat_user_name = json.optString("chat_user_name");
        bean.chat_user_pwd = json.optString("chat_user_pwd");
        if ("1000".equals(bean.status)) {
            UserSettings settings = UserSettings.getInstance(context);
            settings.setUid(bean.uid);
            settings.setSecret(json.optString("acctk", json.optString("auth_token")));
            settings.setUserName(userName);
            settings.setDeviceModel(Build.MODEL);
            settings.setVersion(AppUtils.getVersionCode(context) + "");
            settings.setLastLoginTime(System.currentTimeMillis());
            AccountInfoPrefs info = AccountInfoPrefs.getInstance(context);
            info.setUserUid(bean.uid);
            info.setUserAcctk(settings.getSecret());
            info.setUserPhone(json.optString("mobile_phone"));
            info.setMobilePhoneVerified(json.optInt("mobile_phone_verified"));
            info.setUserEmail(json.optString("email"));
            info.setUserEmailVerified(json.optInt("email_verified"));
            info.setUserNick(json.optString("nk_name"));
            info.setUserLogo(json.optString("avatar"));
            info.setUserSex(json.optInt("sex"));
            info.setUserBirth(json.optString("birth"));
            info.setUserAddress(json.optString("addr"));
            info.setUserIsNormal(json.optInt("is_normal", 1));
            info.setChatUserName(bean.chat_user_name);
            info.setChatUserPwd(bean.chat_user_pwd);
        }
        return bean;
    }

    /** Registers a phone number whose code was checked; key is the SMS code when it was not. */
    public SynRegisterResultBean register(Context ctx, String phone, String pwd, String key) {
        Map<String, String> params = params();
        params.put("phone", encrypt(phone));
        params.put("pwd", encrypt(pwd));
        params.put("key", key);
        String result = ApiClient.getInstance(ctx).requestApi(UrlConstants.registerV2Url, params);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SynRegisterResultBean bean = new SynRegisterResultBean();
        bean.stringToBean(result);
        return bean;
    }

    /** Ends the session on the server and in chat; the local account is left as it is. */
    public void logout() {
        post(UrlConstants.authLogoutUrl, authParams());
        EMChatManager.getInstance().logout();
    }

    /** logout() and then clears the local account, its profile and its per-user data. */
    public void logout(Context ctx) {
        logout();
        CalendarDatabase db = CalendarDatabase.getInstance(ctx);
        UserSettings settings = UserSettings.getInstance(ctx);
        AppUtils.switchAccount(db, false, settings.getUid(), "");
        settings.setUid("");
        settings.setSecret("");
        settings.setUserName("");
        settings.setPassword("");
        settings.setLastSyncTime(0L);
        settings.setLastLoginTime(0L);
        settings.setVersion("");
        settings.setDeviceModel("");
        settings.setChatId("");
        AccountInfoPrefs.getInstance(ctx).clear();
        db.clearNoteBookGroups();
        db.clearDelayedShare();
        AppUtils.clearCache();
        db.clearSubCatTableData();
        db.clearZanThreads();
        HistoryCacheManager.getInstance(ctx).deleteCache("userInfoBean");
    }

    /**
     * Checks the stored token against the server and refreshes the chat account it hands back.
     * reloginErr gets the server status (0 without a reply or without an account).
     */
    public void relogin(reLoginCallback callback) {
        if (TextUtils.isEmpty(UserSettings.getInstance(context).getUid())) {
            callback.reloginErr(0, "");
            return;
        }
        JSONObject json = post(UrlConstants.authUserInfoUrl, authParams());
        if (json == null) {
            callback.reloginErr(0, "");
        } else if (json.optInt("status") != 1000) {
            callback.reloginErr(json.optInt("status"), json.optString("desc"));
        } else {
            JSONObject data = json.optJSONObject("data");
            AccountInfoPrefs info = AccountInfoPrefs.getInstance(context);
            if (data != null && data.has("hx_id")) {
                info.setChatUserName(data.optString("hx_id"));
                info.setChatUserPwd(data.optString("hx_pwd"));
            }
            callback.reloginSuccess();
        }
    }

    /**
     * Signs in to chat; on success the chat account is kept (UserSettings.appInfo holds its id) and
     * CN_ETOUCH_CHAT_CHANGED is sent, on failure CN_ETOUCH_CHAT_error.
     */
    public void loginEMChat(Context ctx, final String userName, final String pwd) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            context.sendBroadcast(new Intent("CN_ETOUCH_CHAT_error"));
            return;
        }
        EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                AccountInfoPrefs info = AccountInfoPrefs.getInstance(context);
                info.setChatUserName(userName);
                info.setChatUserPwd(pwd);
                UserSettings.getInstance(context).setChatId(userName);
                context.sendBroadcast(new Intent("CN_ETOUCH_CHAT_CHANGED"));
            }

            @Override
            public void onError(int code, String message) {
                AppUtils.log("chat login failed: " + code + " " + message);
                context.sendBroadcast(new Intent("CN_ETOUCH_CHAT_error"));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Saves the profile fields to the server; the callback hears the server status. */
    public void uploadUserInfoToServer(UserAccountBean account, CSCallback callback) {
        Map<String, String> params = authParams();
        params.put("nk_name", account.user_nick);
        params.put("avatar", account.user_logo);
        params.put("birth", account.user_birth);
        params.put("is_normal", account.user_isnormal + "");
        params.put("addr", account.user_address);
        if (account.user_sex >= 0) {
            params.put("sex", account.user_sex + "");
        }
        JSONObject json = post(UrlConstants.authUserInfoUrl, params);
        if (json != null && "1000".equals(json.optString("status"))) {
            callback.onSuccess();
        } else {
            callback.onErr(json == null ? "" : json.optString("status"));
        }
    }
}

package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile as the server last sent it, in the SharedPreferences file
 * "AccountInfo". clear() empties it at logout.
 */
public class AccountInfoPrefs {

    private static AccountInfoPrefs instance;
    private final SharedPreferences prefs;

    private AccountInfoPrefs(Context context) {
        prefs = context.getSharedPreferences("AccountInfo", Context.MODE_PRIVATE);
    }

    public static synchronized AccountInfoPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AccountInfoPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getUserUid() {
        return get("uid");
    }

    public void setUserUid(String uid) {
        put("uid", uid);
    }

    public String getUserAcctk() {
        return get("acctk");
    }

    public void setUserAcctk(String acctk) {
        put("acctk", acctk);
    }

    public String getUserNick() {
        return get("nick");
    }

    public void setUserNick(String nick) {
        put("nick", nick);
    }

    public String getUserLogo() {
        return get("logo");
    }

    public void setUserLogo(String logo) {
        put("logo", logo);
    }

    public int getUserSex() {
        return prefs.getInt("sex", -1);
    }

    public void setUserSex(int sex) {
        put("sex", sex);
    }

    public String getUserBirth() {
        return get("birth");
    }

    public void setUserBirth(String birth) {
        put("birth", birth);
    }

    /** 1 when the birthday is a Gregorian date, 0 when it is lunar. */
    public int getUserIsNormal() {
        return prefs.getInt("isNormal", 1);
    }

    public void setUserIsNormal(int isNormal) {
        put("isNormal", isNormal);
    }

    public String getUserEmail() {
        return get("email");
    }

    public void setUserEmail(String email) {
        put("email", email);
    }

    public String getUserPhone() {
        return get("phone");
    }

    public void setUserPhone(String phone) {
        put("phone", phone);
    }

    public int getMobilePhoneVerified() {
        return prefs.getInt("phoneVerified", 0);
    }

    public void setMobilePhoneVerified(int verified) {
        put("phoneVerified", verified);
    }

    public void setUserEmailVerified(int verified) {
        put("emailVerified", verified);
    }

    public String getUserAddress() {
        return get("address");
    }

    public void setUserAddress(String address) {
        put("address", address);
    }

    public String getMlAccount() {
        return get("mlAccount");
    }

    public void setMlAccount(String account) {
        put("mlAccount", account);
    }

    public int getHasMlAccount() {
        return prefs.getInt("hasMlAccount", 0);
    }

    public void setHasMlAccount(int has) {
        put("hasMlAccount", has);
    }

    public String getUserUrl() {
        return get("url");
    }

    public String getChatUserName() {
        return get("chatUser");
    }

    public String getChatUserPwd() {
        return get("chatPwd");
    }

    public void setChatUserName(String name) {
        put("chatUser", name);
    }

    public void setChatUserPwd(String pwd) {
        put("chatPwd", pwd);
    }
}

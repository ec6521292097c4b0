package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a registration or phone binding: status "1000" on success.
 */
public class SynRegisterResultBean {
    public String status = "";
    public String uid = "";
    public String acctk = "";
    public String email = "";
    public String mobile_phone = "";
    public int mobile_phone_verified = 0;
    public int email_verified = 0;
    public String chat_user_name = "";
    public String chat_user_pwd = "";
    public int credits = 0;

    /** Reads the reply's keys, which are named as the fields; missing ones keep their defaults. */
    public void stringToBean(String str) {
        try {
            JSONObject json = new JSONObject(str);
            status = json.optString("status");
            uid = json.optString("uid");
            acctk = json.optString("acctk");
            email = json.optString("email");
            mobile_phone = json.optString("mobile_phone");
            mobile_phone_verified = json.optInt("mobile_phone_verified");
            email_verified = json.optInt("email_verified");
            chat_user_name = json.optString("chat_user_name");
            chat_user_pwd = json.optString("chat_user_pwd");
            credits = json.optInt("credits");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds a user account profile and converts it to and from JSON. stringToBean fills the fields
 * from a server reply whose "data" member carries the profile. beanToString builds an update body
 * that holds only the fields flagged as changed. The is_*_changed flags link the editing code to
 * beanToString: a field is sent only if its flag is set before the call.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountBean extends BaseBean {
	public int userTypeIcon = R.drawable.icon_normal_user;
	public String status = "";
	public String user_uid = "";
	public String user_acctk = "";
	public int user_sex = -1;
	public String user_birth = "";
	public String user_logo = "";
	public String user_nick = "";
	public String user_email = "";
	public String user_phone = "";
	public String user_address = "";
	public String userTypeId;
	public int user_isnormal = 1;
	public int user_email_verified = -1;
	public Bitmap user_icon_bitmap = null;
	
	public boolean is_sex_changed = false;
	public boolean is_birth_changed = false;
	public boolean is_logo_changed = false;
	public boolean is_nick_changed = false;
	public boolean is_email_changed = false;
	public boolean is_phone_changed = false;
	public boolean is_address_changed = false;
	public boolean sth_changed = false;

	public String chatUserName ="";
	public String chatUserPwd ="";
	public String ml_account = "";
	public int has_ml_account = 0;
	
	public int mobile_phone_verified = 0;
	public UserAccountBean() {
	}
	

	
	/**
	 * A key is added only when the matching change flag on this instance is true, but its value
	 * comes from account; with no flags set the result is "{}". Phone and email are also skipped
	 * when empty, so this body cannot clear them. A changed birth also sends is_normal from this
	 * instance. A JSONException is printed, and whatever was built so far is returned.
	 */
	public String beanToString(UserAccountBean account){
		JSONObject json = new JSONObject();
		try {
			if(is_nick_changed){
				json.put("nk_name", account.user_nick);
			}
			if(is_phone_changed){
				if (!TextUtils.isEmpty(account.user_phone)) {
					json.put("mobile_phone", account.user_phone);
				}
			}
			if(is_email_changed){
				if (!TextUtils.isEmpty(account.user_email)) {
					json.put("email", account.user_email);
				}
			}
			if(is_sex_changed){
				json.put("sex", account.user_sex);
			}
			if(is_logo_changed){
				json.put("avatar", account.user_logo);
			}
			if(is_birth_changed){
				json.put("birth", account.user_birth);
				json.put("is_normal", user_isnormal);
			}
			if(is_address_changed){
				json.put("addr", account.user_address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Returns this instance, so calls can be chained. A failed parse leaves the fields assigned
	 * before the failure set and the rest unchanged.
	 */
	public UserAccountBean stringToBean(String result, String userAcctk) {
		try {
			JSONObject json = new JSONObject(result);
			// Stored before parsing, so the token is kept even if result is not valid JSON.
			user_acctk = userAcctk;
			String data = json.optString("data");
			// The profile sits in "data" as its own JSON text. optString also returns the text of
			// an object member, which is parsed again below. When data is missing or empty, no
			// profile field changes.
			if (!TextUtils.isEmpty(data)) {
						
				JSONObject jsdata = new JSONObject(data);
					   user_uid = jsdata.optString("uid");
					   user_phone= jsdata.has("mobile_phone")?jsdata.getString("mobile_phone") : "";
					   // optInt gives 0 for a missing key, so an absent sex or email_verified
					   // becomes 0 rather than the initial -1.
					   user_sex = jsdata.optInt("sex");
					   user_email= jsdata.optString("email");
					   user_nick= jsdata.optString("nk_name");
					   user_email_verified= jsdata.optInt("email_verified");
					   user_logo= jsdata.optString("avatar");
					   user_birth= jsdata.optString("birth");
					   user_address= jsdata.optString("addr");
					   user_isnormal= jsdata.optInt("is_normal");
					   chatUserName= jsdata.optString("hx_id");
					   chatUserPwd = jsdata.optString("hx_pwd");
					  // Falls back to 0 when the key is absent.
					  mobile_phone_verified = jsdata.has("mobile_phone_verified")?jsdata.getInt("mobile_phone_verified"):0;
					   AppUtils.log("mobile_phone_verified="+jsdata.getInt("mobile_phone_verified"));
						}
  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}

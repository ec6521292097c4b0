/*
 * Keeps the user's display summary and activity counters, serialises them to a JSON string and
 * stores that string in HistoryCacheManager under cache_key. updateUserInfoBeanToDB is the
 * read-modify-write path. It loads the cached JSON into this instance through stringToBean,
 * changes one counter chosen by the type constants, and writes the result back with beanToString
 * and setUserInfoBeanToDB. It then flags UserCenterFragment for a home reload.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public static final String cache_key ="userInfoBean";
	/**
	 * Type codes for updateUserInfoBeanToDB; each selects which counter is changed.
	 */
	public static final int THREAD=1;
	public static final int FOLLOW=2;
	public static final int LIKE=3;
	public static final int FANS=4;
	public static final int CREDITS=5;
	public static final int SISTER=6;
	public static final int COMMENT=7;
	public String ml_account = "";
	public String user_info = "";
	public String visit_record = "";
	public String nick;
	public String avatar;
	public  int sister_num;
	public int task;
	public  int credits;
	public  int thread_num;
	public  int follow_num;
	public  int like_num;
	public  int fans_num;
	public  int my_comments_num;

	public static void  setUserInfoBeanToDB(Context mContext,String string) {
		AppUtils.log("setUserInfoBeanToDB string " + string);
		// Stores the string under cache_key, with the current time in milliseconds as its
		// timestamp.
		HistoryCacheManager.getInstance(mContext).saveToCache(cache_key,string,System.currentTimeMillis());
	}
	/**
	 * Negative counters are written as 0, so a like_num of -2 is saved as 0 and a decrement below
	 * zero never persists as a negative value.
	 */
	public  String beanToString(){
		JSONObject json = new JSONObject();
		try {
			json.put("nick", nick);
			json.put("avatar", avatar);
			json.put("task", task < 0 ? 0: task);
			json.put("credits", credits < 0 ? 0 : credits);
			json.put("thread_num", thread_num < 0 ? 0 : thread_num);
			json.put("follow_num", follow_num < 0 ? 0 : follow_num);
			json.put("like_num", like_num < 0 ? 0 : like_num);
			json.put("fans_num", fans_num < 0 ? 0 : fans_num);
			json.put("sister_num", sister_num < 0 ? 0 : sister_num);
			json.put("ml_account", ml_account);
			json.put("my_comments_num", my_comments_num < 0 ? 0 : my_comments_num);
			json.put("user_info", user_info);
			json.put("visit_record",visit_record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Overwrites fields from the JSON, and a null or empty result leaves the instance as it is.
	 * Missing keys read through optInt or optString become 0 or "".
	 */
	public  UserInfo stringToBean(String result){
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
					 nick = json.optString("nick");
					 avatar = json.optString("avatar");
					 task = json.optInt("task");
					 credits = json.optInt("credits");
					 thread_num = json.optInt("thread_num");
					 follow_num = json.optInt("follow_num");
					 like_num = json.optInt("like_num");
					 fans_num = json.optInt("fans_num");
					 sister_num = json.optInt("sister_num");
					 ml_account = json.optString("ml_account");
					 my_comments_num = json.optInt("my_comments_num");
					// getString throws if user_info is absent, so visit_record is then not read
					// and keeps its previous value.
					user_info = json.getString("user_info");
					visit_record = json.optString("visit_record");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}



	public void updateUserInfoBeanToDB(Context mcontext,int type,int newData){
		String result = null;
		// newData is a delta when a cached entry exists and an absolute value when none does.
		Cursor c=HistoryCacheManager.getInstance(mcontext).queryCache(cache_key);
		if(c!=null&&c.moveToFirst()){
			// The third column of the cached row is taken as the stored JSON text.
			result=c.getString(2);
			if(!TextUtils.isEmpty(result)){
				stringToBean(result);
				switch (type){
					case THREAD:
						// Example: a cached thread_num of 5 with type THREAD and newData 1 becomes
						// 6 and is saved; newData -1 would give 4.
						thread_num += newData;
						break;
					case FOLLOW:
						follow_num += newData;

						break;
					case LIKE:
						like_num += newData;
						break;
					case FANS:
						
						break;
					case CREDITS:
						credits += newData;
						break;
					case SISTER:
						sister_num += newData;
						break;
					case COMMENT:
						my_comments_num += newData;
						break;
				}

				setUserInfoBeanToDB(mcontext,beanToString());
			}
		}else{
			// Without a cached row, the chosen counter is set to newData directly. Every other
			// field keeps the value already on this instance, and the result is then saved.
			switch (type){
				case THREAD:
					thread_num = newData;
					break;
				case FOLLOW:
					follow_num = newData;
					break;
				case LIKE:
					like_num = newData;
					break;
				case FANS:

					break;
				case CREDITS:
					credits = newData;
					break;
				case SISTER:

					break;
				case COMMENT:
					my_comments_num = newData;
					break;
			}
			setUserInfoBeanToDB(mcontext,beanToString());
		}
		if(c!=null)c.close();
		// Set on every call, including when the cached row held an empty string and nothing was
		// saved.
		UserCenterFragment.needReloadHome=true;
	}

}

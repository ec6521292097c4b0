/*
 * Runs the Weibo OAuth2 authorization-code flow. It builds the authorize URL, posts the code to
 * the token endpoint, stores the token details in the private preferences file named by prefsName,
 * and then fetches the user's name and avatar into the same file. requestAccessToken calls
 * saveToken, which calls fetchUserInfo, so one call runs the whole chain. getInstance keeps a
 * single instance built with only a context, while the four-argument constructor also sets the
 * credentials and the static redirectUri that every instance shares. loadToken reads the stored
 * values back as a map.
 */
package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.common.net.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EvteRio {
	
	Context context;
	/**
	 * getInstance builds this with the context-only constructor, so appKey and appSecret stay ""
	 * unless the public fields are set.
	 */
	public static EvteRio instance;
	private SharedPreferences prefs;
	private Editor editor;

	public static EvteRio getInstance(Context context){
		if(instance == null){
			instance = new EvteRio(context);
		}
		return instance;		
	}
	
	/**
	 * Static, so the four-argument constructor overwrites it for every instance, including the
	 * singleton.
	 */
	public static String redirectUri = "";
	public static String prefsName = "EvteRio";
	
	public String appKey = "";
	public String appSecret = "";
	private final String TOKEN_URL = "https://api.weibo.com/oauth2/access_token";
	private final String AUTHOROZE_URL = "https://api.weibo.com/oauth2/authorize";
	private final String USER_INFO_URL = "https://api.weibo.com/2/users/show.json";
	public String friendshipUrl = "https://api.weibo.com/2/friendships/create.json";
	
	/**
	 * Filled by saveToken, then read by fetchUserInfo for its request.
	 */
	String accessToken = "";
	String expiresIn = "";
	String uid = "";
	String response;
	
	public EvteRio(Context context){
		this.context = context;
		prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		editor = prefs.edit();;
	}
	
	public EvteRio(String appKey, String appSecret, String redirectUri, Context context) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.context = context;
		EvteRio.redirectUri = redirectUri;
		prefs = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Removes every key in the file, including the user name and logo that fetchUserInfo writes
	 * there.
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}
	
	public String getAuthorizeUrl() {
        // Values are appended as given. With appKey "k" and redirectUri "r" the result is
        // ...authorize?client_id=k&response_type=code&redirect_uri=r&display=mobile.
        StringBuffer url = new StringBuffer(AUTHOROZE_URL);
        url.append('?').append("client_id=").append(appKey).append("&").append("response_type=code").append('&')
                .append("redirect_uri=").append(redirectUri).append('&')
                .append("display=mobile");
        return url.toString();
	}
	/**
	 * A response that is not valid token JSON is reported as an IOException and is not saved.
	 */
	public void requestAccessToken(String code) throws IOException {
		NetworkUtils networkUtils = NetworkUtils.getInstance(context);
		// LinkedHashMap keeps the parameters in insertion order.
		Map<String,String> params = new LinkedHashMap<String,String>();
        params.put("client_id",appKey);
        params.put("client_secret",appSecret);
        params.put("grant_type","authorization_code");
        params.put("redirect_uri",redirectUri);
        params.put("code",code);
        response	= networkUtils.httpPost(TOKEN_URL, params);
        try {
        	// Each getString throws JSONException when its field is missing, so a response without
        	// access_token, expires_in or uid becomes an IOException.
        	JSONObject json = new JSONObject(response);
        	json.getString("access_token");
        	json.getString("expires_in");
        	json.getString("uid");
        } catch (JSONException e) {
        	throw new IOException("Invalid token response");
        }
        // saveToken parses the response again and takes the values from this second parse.
        saveToken(response);
	}
	// Follows a fixed Weibo account with the given token
	public void follow(HashMap<String,String> map){
		NetworkUtils networkUtils = NetworkUtils.getInstance(context);
		Map<String,String> params = new LinkedHashMap<String,String>();
        // Reads the token under the key that loadToken uses. Every failure is printed and
        // swallowed, so the caller gets no error signal.
        params.put("access_token",map.get("Sina_access_token"));
        params.put("screen_name","示例账号");
        params.put("uid","1234567890");
        try {
			networkUtils.httpPost("https://api.weibo.com/2/friendships/create.json", params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Missing keys come back as "", so the map always holds all seven keys.
	 */
	public HashMap<String,String> loadToken(){
		SharedPreferences s = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		String oauth_token_time = s.getString("EvteRioTime", "");
		String oauth_key = s.getString("SinaAppKey", "");
		String oauth_secret = s.getString("SinaAppSecret", "");
		String access_token = s.getString("Sina_access_token", "");
		String expires_in = s.getString("Sina_expires_in", "");
		String uid = s.getString("Sina_uid", "");
		String redirectUri = s.getString("REDIRECT_URI", "");
		
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("EvteRioTime", oauth_token_time);
		map.put("SinaAppKey", oauth_key);
		map.put("SinaAppSecret", oauth_secret);
		map.put("Sina_access_token", access_token);
		map.put("Sina_expires_in", expires_in);
		map.put("Sina_uid", uid);
		map.put("REDIRECT_URI", redirectUri);
		return map;
	}
	
	/**
	 * If parsing fails, the fields keep their previous values (initially ""), and nothing is
	 * written.
	 */
	public void saveToken(String response){
		try{
			  JSONObject json = new JSONObject(response);
			  
			  String token = json.getString("access_token");
			  String expires = json.getString("expires_in");
			  String id = json.getString("uid");
			  accessToken = token;
			  expiresIn = expires;
			  uid = id;
		    }
		    catch (JSONException j){
			  System.out.println("Json parse error");
			  j.printStackTrace();
			  return;
		}
		// The time is stored in whole seconds: 1234567 ms becomes "1234".
		editor.putString("EvteRioTime", String.valueOf(System.currentTimeMillis() / 1000));
        editor.putString("SinaAppKey", appKey);
        editor.putString("SinaAppSecret", appSecret);
        editor.putString("Sina_access_token", accessToken);
        editor.putString("Sina_expires_in", expiresIn);
        editor.putString("Sina_uid", uid);
        editor.putString("REDIRECT_URI", redirectUri);
        editor.commit();
        // The token is committed before this call, so a failure fetching user info does not undo
        // it.
        fetchUserInfo();
	}
	
	public void fetchUserInfo(){
		NetworkUtils networkUtils = NetworkUtils.getInstance(context);
		Map<String,String> params = new LinkedHashMap<String,String>();
        params.put("access_token",accessToken);
        params.put("uid",uid);
		String response = "";
		try {
			 // Name and logo are written only when the request succeeds and both fields are
			 // present. Any exception is printed and the method returns normally.
			 response = networkUtils.httpGet(USER_INFO_URL, params);
        	JSONObject json = new JSONObject(response);
			String userName = json.getString("screen_name");
			String userLogo = json.getString("profile_image_url");
			SharedPreferences s = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
			Editor editor = s.edit();
			editor.putString("SinaUserName", userName);
			editor.putString("SinaUserLogo", userLogo);
			editor.commit();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}

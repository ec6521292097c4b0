/*
 * Captures a snapshot of device, app, network and locale details when constructed, then serializes
 * it with getClientInfoJSON. The constructor fills the fields in one pass and calls isWiFiActive,
 * getProvidersName and getChannel for the network type, carrier name and install channel. Later
 * changes to the device are not reflected unless a new instance is built. Construction fails with
 * NameNotFoundException if the package info for the context's own package cannot be found.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoBean {
	public double lat; //当前位置
	public double lon; //当前位置
	public String city_id = "";   //当前城市ID
	public String os = "Android";
	public String pkg = "";
	public int vercode;
	public String cpu = "";
	public String appkey = "";
	public String sdk_version = "";
	public String app_version = "";
	public String resolution="";
	public String access="";
	public String country="";
	public String os_version="";
	public String device_model="";
	public int timezone;
	public int is_root = 0;
	public String carrier ="";
	public String language ="";
	public String channel ="";
	/**
	 * Latitude and longitude fall back to 0 when AppUtils.getLocation returns null.
	 */
	public ClientInfoBean(Context who) throws PackageManager.NameNotFoundException {
		Location location = AppUtils.getLocation(who);
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
		} else {
			lat = 0;
			lon = 0;
		}
		city_id = "";
		pkg = who.getPackageName();
		vercode = who.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		cpu = "";
		appkey = "YOUR_APP_KEY";
		app_version = who.getPackageManager().getPackageInfo(pkg, 0).versionName;;
        DisplayMetrics dm = who.getResources().getDisplayMetrics(); 
        // Width and height in pixels joined by an asterisk, for example 1080*1920.
        resolution=(dm.widthPixels)+"*"+(dm.heightPixels);
		// Any active network whose type is not WIFI, and the case of no network at all, are both
		// reported as 2G/3G.
		access=isWiFiActive(who)?"Wi-Fi":"2G/3G";
		country=Locale.getDefault().getCountry();
		os_version=Build.VERSION.RELEASE;
		device_model=Build.MODEL;
		// getRawOffset is in milliseconds and excludes daylight saving; integer division truncates
		// to whole hours, so UTC+8 gives 8 and UTC+5:30 gives 5.
		timezone=TimeZone.getDefault().getRawOffset() / 3600000;
		carrier=getProvidersName(who);
		language=Locale.getDefault().getLanguage();
		channel = getChannel(who);
	}
	
	public String getChannel(Context who) {
		String channelID = "";
		try {
			ApplicationInfo appInfo = who.getPackageManager().getApplicationInfo(who.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns a missing InstallChannel entry into the text "null" rather than
			// an empty string.
			Object value = appInfo.metaData.get("InstallChannel"); // 渠道号
			channelID = String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelID;
	}

	/**
	 * Only the listed keys are sent: is_root is not included, and sdk_version and cpu stay empty
	 * because nothing here sets them.
	 */
	public JSONObject getClientInfoJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("lat", lat);
			obj.put("lon", lon);
			obj.put("city_id", city_id);
			obj.put("os", os);
			obj.put("pkg", pkg);
			obj.put("vercode", vercode);
			obj.put("cpu", cpu);
			obj.put("appkey", appkey);
			obj.put("sdk_version", sdk_version);
			obj.put("app_version", app_version);
			obj.put("resolution", resolution);
			obj.put("access", access);
			obj.put("country", country);
			obj.put("os_version", os_version);
			obj.put("device_model", device_model);
			obj.put("timezone", timezone);
			obj.put("carrier", carrier);
			obj.put("language", language);
			obj.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	// 根据IMSI前缀判断运营商
	public String getProvidersName(Context mContext) {
		// The subscriber id comes from AppSettings rather than the telephony service; a prefix
		// that matches none of the branches, including an empty id, yields an empty name.
		String subscriberId2 = AppSettings.getInstance(mContext).getSubscriberId2();
	
		String providersName = "";
		if (subscriberId2.startsWith("46000") || subscriberId2.startsWith("46002")) {
			providersName = "中国移动";
		} else if (subscriberId2.startsWith("46001")) {
			providersName = "中国联通";
		} else if (subscriberId2.startsWith("46003")) {
			providersName = "中国电信";
		} 
		return providersName;
	}
	
	  public boolean isWiFiActive(Context inContext) {  
	      ConnectivityManager connectivity = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
	      if (connectivity != null) {  
	          NetworkInfo info = connectivity.getActiveNetworkInfo();  
	          if (info != null) {  
	              // The match is an exact, case-sensitive comparison of the network type name.
	              if (info.getTypeName().equals("WIFI")) {  
	                  return true;  
	              }  
	          }  
	      }  
	      return false;  
    }  
}

/*
 * Singleton that gathers usage data for reporting: counts of calendar records by type, installs
 * recorded in the market download store, and the app version and channel with cached weather city
 * ids. buildUsageReport turns the counts and installs into JSON and encrypts it through
 * EcalendarLib. reportVersionTrack stores the version and channel JSON in AppSettings. startSync
 * sets running and starts an OfflineStatsThread given this instance, and the ShareDialogHandler
 * field is also built with this instance.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import suishen.mobi.market.download.DownloadConfigStore;

public class UsageStatsManager {
	public boolean running = false;
	private static UsageStatsManager instance = null;
	Context context;
	Handler handler = new ShareDialogHandler(this);
	
	private UsageStatsManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance on the first call, keeping the application context rather
	 * than the caller's. Later calls ignore their context argument.
	 */
	public static UsageStatsManager getInstance(Context context) {
		if (instance == null) {
			instance = new UsageStatsManager(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns versionCode as a decimal string, or "" if the package lookup fails.
	 */
	private String getVersionCode(Context c) {
		String version = "";
		try {
			PackageManager packageManager = c.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					c.getPackageName(), 0);
			version += packInfo.versionCode;
			if (version == null || version.length() <= 0) {
				version = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Drops the singleton so the next getInstance builds a new one with a fresh context.
	 */
	public static void resetInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 构造当前客户端本地生成的信息内容
	 */
	final String buildUsageReport(Context c) {
		int add_nodeal_note = 0;//新建笔记
		int add_nodeal_event = 0;//新建活动
		int add_nodeal_todo = 0;//新建待办
		int add_nodeal_festival = 0;//新建生日纪念日
		int add_nodeal_festival_jn = 0;
		int add_nodeal_festival_ds = 0;//新建倒数日
		int add_nodeal_alert = 0;//新建闹钟
		CalendarDatabase db = CalendarDatabase.getInstance(c);
		Cursor cursor = db.getAllTableData();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					boolean addAdd = true;
					// Columns are read by position: 2 into remindType, 5 into mType and 8 into
					// depth. Rows with remindType 7 are not counted at all.
					int remindType = cursor.getInt(2);
					if (remindType == 7) {
						addAdd = false;
					}
					int mType = cursor.getInt(5);
					int depth = cursor.getInt(8);
					if (addAdd) {
						if (mType == 1) {
							add_nodeal_note++;
						} else if (mType == 2) {
							// Within mType 2, only depth 1003, 1004 and 1005 are counted, into
							// festival_sr, festival_jn and festival_ds respectively. Other depths
							// are counted nowhere.
							if(depth==1003){
								add_nodeal_festival++;
							}else if(depth==1004){
								add_nodeal_festival_jn++;
							}else if(depth==1005){
								add_nodeal_festival_ds++;
							}
						} else if (mType == 3) {
							add_nodeal_event++;
						} else if (mType == 4) {
							add_nodeal_todo++;
						} else if (mType == 5) {
							add_nodeal_alert++;
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		JSONObject object = new JSONObject();
		JSONObject ugc = new JSONObject();
		JSONArray promo_data = new JSONArray();
		String desR = "";
		try {
			ugc.put("note", add_nodeal_note);
			ugc.put("event", add_nodeal_event);
			ugc.put("todo", add_nodeal_todo);
			ugc.put("festival_sr", add_nodeal_festival);
			ugc.put("festival_jn", add_nodeal_festival_jn);
			ugc.put("festival_ds", add_nodeal_festival_ds);
			ugc.put("alert", add_nodeal_alert);
			object.put("ugc", ugc);

			// Each row of the download store adds {type: column 4, id: column 3} to promo_install.
			Cursor downCur = DownloadConfigStore.getInstance(context).queryAll();
			if (downCur != null && downCur.moveToFirst()) {
				do {
					JSONObject info = new JSONObject();
					info.put("type", downCur.getString(4));
					info.put("id", downCur.getInt(3));
					promo_data.put(info);
				} while (downCur.moveToNext());
			}
			if (downCur != null) {
				downCur.close();
			}
			object.put("promo_install", promo_data);

			EcalendarLib enDecrypt = EcalendarLib.getInstance();
			String decSour = object.toString();
			// Encrypts the JSON text with mode argument 1. If any step in the try fails, desR
			// stays "" and that is what gets returned, while the log line still shows the plain
			// JSON.
			desR = enDecrypt.doTheEncrypt(c, decSour, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppUtils.log(object.toString() + "\n" + desR);
		return desR;
	}
	
	/**
	 * Stores {vercode, track} through setVersionTrack; on a JSONException the keys added before it are
	 * still stored.
	 */
	final void reportVersionTrack(){
		AppSettings mSettings = AppSettings.getInstance(context);
		JSONObject object = new JSONObject();
		try {
			object.put("vercode", getVersionCode(context));
			object.put("track", buildChannelInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mSettings.setVersionTrack(object.toString());
	}
	
	/**
	 * Builds {pub_channel, city_id_list} from the channel meta-data value in the manifest and
	 * column 1 of every weather cache row, each followed by a comma, e.g. "101,102,". A missing
	 * key gives "null", and any failure returns the JSON built so far, possibly "{}".
	 */
	private String buildChannelInfo() {
		String value = "";
		JSONObject jsonObject = new JSONObject();
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			jsonObject.put("pub_channel", value);
			StringBuffer build=new StringBuffer();
			Cursor cursor=CalendarDatabase.getInstance(context).getAllWeatherCache();
			if(cursor!=null && cursor.moveToFirst()){
				do {
					build.append(cursor.getString(1)+",");
				} while (cursor.moveToNext());
			}
			if(cursor!=null){
				cursor.close();	
			}
			
			jsonObject.put("city_id_list", build.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();	
		}
		return jsonObject.toString();
	}
	
	/**
	 * running is set before the thread starts, and the thread receives this instance.
	 */
	public void startSync(){
		running = true;
		new OfflineStatsThread(this).start();
	}
	
}

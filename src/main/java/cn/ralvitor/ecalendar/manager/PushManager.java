/*
 * Registers this device with the XG push service in one of three ways, each on its own thread.
 * Building the single instance first enables the push service, receiver and activity components.
 * register reads the user id and auth token, then chooses a path. It registers by account alias
 * when accountName is set, by a server-fetched device alias when both id and token exist, and
 * plainly otherwise. The worker threads read this object's fields, and unregister clears both
 * aliases.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.service.XGMessageReceiver;
import cn.ralvitor.ecalendar.sync.UserSettings;

import com.tencent.android.tpush.XGPushActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushReceiver;
import com.tencent.android.tpush.service.XGPushService;

public class PushManager {

	private static PushManager instance = null;
	private UserSettings syncManager;
	public static int pushStatus = 0;
	
	/**
	 * Package-private so the worker threads can read them; userId and authToken are reloaded on
	 * every register call.
	 */
	String deviceAlias;
	Context context;
	String accountName;
	String userId;
	String authToken;

	/**
	 * Reached only through getInstance, which passes the application context.
	 */
	private PushManager(Context context) {
		this.context = context;
		enableComponent(context, XGPushService.class.getName());
		enableComponent(context, XGPushReceiver.class.getName());
		enableComponent(context, XGPushActivity.class.getName());
		enableComponent(context, XGMessageReceiver.class.getName());
	}

	public static synchronized PushManager getInstance(Context context) {
		if (instance == null)
			instance = new PushManager(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns early when there is no package manager. A component in the default state also
	 * differs from ENABLED, so it is set explicitly; DONT_KILL_APP keeps the running app alive
	 * during the change.
	 */
	private static void enableComponent(Context context, String className) {

		PackageManager pkgMgr = context.getPackageManager();
		if (pkgMgr == null)
			return;
		ComponentName comp = new ComponentName(context.getPackageName(), className);
		if (pkgMgr.getComponentEnabledSetting(comp) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			pkgMgr.setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}

	private void fetchDeviceAlias() {
		new FetchPushAliasThread(this).start();
	}

	public void register() {
		syncManager=UserSettings.getInstance(context);
		XGPushConfig.enableDebug(context, false);
		userId = syncManager.getUid();
		authToken = AppUtils.getAuthToken(context);
		
		// accountName takes priority; the user id and token only decide the path when accountName
		// is null or empty.
		if(TextUtils.isEmpty(accountName)){
			if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(authToken)){ //未获取到userId 或 auth_token 采用普通注册
				AppUtils.log("TPush 普通device注册 等待注册结果...");
				new RegisterPushThread(this).start();
			}else{
				//获取别名注册
				fetchDeviceAlias();
			}
		}else{ //别名注册
			AppUtils.log("TPush 别名注册中...  account:"+accountName);
			new RegisterAliasPushThread(this).start();
		}
		

	}
	
	public void setTag(String tag){
		XGPushManager.setTag(context, tag);
		AppUtils.log("TPush 设置Tag："+tag);
	}

	/**
	 * Clearing accountName first means the next register call takes the id-and-token path again.
	 */
	public void unregister() {
		// 反注册
		AppUtils.log("TPush 反注册");
		accountName="";
		deviceAlias="";
		XGPushManager.unregisterPush(context);
	}
}

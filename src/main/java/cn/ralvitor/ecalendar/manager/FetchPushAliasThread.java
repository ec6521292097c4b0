/*
 * Background thread that asks the server for a device alias and registers XG push under it. It
 * builds signed request parameters from the owning PushManager's auth token and user id, the app
 * key and the app's version code. On a "1000" status it stores data.device_alias in the owner and
 * registers with it. Any other status is logged, and an empty response does nothing.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.UrlConstants;

import com.tencent.android.tpush.XGPushManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FetchPushAliasThread extends Thread {
	/**
	 * The PushManager whose context and credentials are read and whose deviceAlias is written.
	 */
	final PushManager owner;

     @Override
    	public void run() {
    		
    		ApiClient apiCilent=ApiClient.getInstance(owner.context);
    		Map<String, String> paramsMap = new LinkedHashMap<String, String>();
    		try {
    			paramsMap.put("auth_token", owner.authToken);
    			paramsMap.put("uid", owner.userId);
    			paramsMap.put("app_key", "YOUR_APP_KEY");
    			int version = AppUtils.getVersionCode(owner.context);//设置apk的版本号
    			paramsMap.put("local_svc_version", ""+version);
    			String result=apiCilent.requestSignedUrl(UrlConstants.plistenUrl, paramsMap);
    			if (!TextUtils.isEmpty(result)) {
    				JSONObject resultJson = new JSONObject(result);
    				// Only the status string "1000" counts as success; a response without a status
    				// goes to the error log as well.
    				if (resultJson.has("status")&&resultJson.getString("status").equals("1000")) {
    					JSONObject jsonObj=resultJson.getJSONObject("data");
    					owner.deviceAlias=jsonObj.getString("device_alias");
    					// An empty alias is stored but no registration follows.
    					if(!TextUtils.isEmpty(owner.deviceAlias)){
    						AppUtils.log("TPush 别名获取成功  注册中...  device_alias:"+owner.deviceAlias);
    						XGPushManager.registerPush(owner.context, owner.deviceAlias);
    					}
    				}else{
    					AppUtils.log("TPush 获取别名错误 result="+result);
    				}
    			}
     			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		
    	}
     
     FetchPushAliasThread(PushManager manager) {
    	 super();
    	 owner = manager; 
     }
     
}

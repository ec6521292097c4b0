/*
 * Uploads collected statistics in the background. Starting the service posts an upload check 500
 * ms later on statisticHandler, and binding returns a Messenger for the same handler. An upload
 * needs a network and no upload already under way, and only starts when the application's
 * statistic map has entries.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

public class StatisticService extends Service {
	Context appContext;
	boolean isUploading = false;
	private Handler statisticHandler = new StatisticHandler(this);
	private final Messenger messenger = new Messenger(statisticHandler);

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		appContext = this.getApplicationContext();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		statisticHandler.postDelayed(new StatisticUploadTask(this), 500);
		
	}

	final void uploadIfAllowed() {
		if (ApiClient.isNetworkAvailable(this.getApplicationContext())) {
			if (!isUploading)
				uploadStatistics();
		}
	}

	public static void startStatisticService(Context context) {
		// The service is started only when the connection is Wi-Fi.
		if (ApiClient.isNetworkAvailable(context) && ApiClient.isWifi(context)) {
			AppUtils.log("demo..................................begin");
			Intent service = new Intent(context, StatisticService.class);
			context.startService(service);
		}
	}

	private void uploadStatistics() {
		// appContext, set in onCreate, must be the ApplicationManager for this cast.
		ConcurrentHashMap<Integer, StatisticBean> map = ((ApplicationManager) appContext).getStatisticMap();
		if (map == null || map.size() <= 0)
			;
		else {
			// Set before the thread starts, so a second check in the meantime starts no second
			// upload.
			isUploading = true;
			new StatisticUploadThread(this).start();
		}
	}

}

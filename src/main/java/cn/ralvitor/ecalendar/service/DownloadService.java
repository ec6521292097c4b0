/*
 * Runs as a background service that, on each start command, registers a DownloadReceiver for the
 * app's download broadcast action and creates its task and in-progress maps the first time. The
 * receiver and the handler are both built with this service, so they can reach its fields and
 * counters. The static running flag is true from onStart until onDestroy, which also unregisters
 * the receiver.
 */
package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadService extends Service {

	public static String pendingUrl = "";
	public static String pendingName = "";
	public static boolean running = false;// 后台服务启动，设为true
	public  int successCount = 0;
	public  int failCount = 0;
	ArrayList tasks = new ArrayList();
	private DownloadReceiver receiver;
	private File saveDir = null;
	File downloadFile = null;
	HashMap downloadingMap = null;
	NotificationManager notificationManager;
	HashMap taskMap = null;
	
	private Intent intent = null;
	private final int notifyId = 1;
	PendingIntent pendingIntent = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		running = true;
		// Any pending URL and name are reset to empty on each start.
		if (!pendingUrl.equals("")) {
			pendingUrl = "";
			pendingName = "";
		}
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Created once and reused on later start commands. onDestroy unregisters this same
		// instance.
		if (receiver == null) {
			receiver = new DownloadReceiver(DownloadService.this);
		}

		// 注册下载广播
		IntentFilter filter = new IntentFilter();
		// Registration runs on every start command, with the same receiver and filter each time.
		filter.addAction("cn.ralvitor.ecalendar.ladies.download.broadcast");
		registerReceiver(receiver, filter);

		// Both maps are created only when still null, so later start commands keep their existing
		// entries.
		if (taskMap == null) {
			taskMap = new HashMap();
		}

		if (downloadingMap == null) {
			downloadingMap = new HashMap();
		}

		// The base implementation calls onStart, which sets running, and returns its default
		// restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Built during instance construction, before onCreate, with this service as its argument.
	 */
	Handler handler = new DownloadHandler(DownloadService.this);

}

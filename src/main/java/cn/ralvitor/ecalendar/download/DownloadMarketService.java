/*
 * Runs queued downloads as a started service. The static enqueue methods append a DownloadTask to
 * the shared DownloadQueue and start the service, and each start reaches onStart, which calls
 * processQueue. processQueue launches a DownloadThread for each waiting task while idle thread
 * slots remain. updateNotification draws per-task progress in a custom notification whose click
 * broadcast returns to the receiver registered in onCreate and removed in onDestroy. After a scan,
 * the handler gets arg1 80 when the service is stopped or all slots are idle; otherwise the
 * notifier is refreshed.
 */
package cn.ralvitor.ecalendar.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import suishen.mobi.market.download.DownloadMarketListener;

public class DownloadMarketService extends Service {

	Handler handler;
	private DownloadNotifier notifier;
	RepeatTimer timer;
	private final String clickAction = "cn.suisent.weather.market.download.notificationclick";
	/**
	 * Scan cursor of processQueue, reset to 0 on each call.
	 */
	public int taskIndex = 0;
	public long maxThreads = 1L;
	public long bytesDone = 0;
	/**
	 * Title of the task the scan looked at most recently.
	 */
	public String currentName = "";
	private boolean stopped = false;
	private NotificationClickReceiver clickReceiver;
	private DownloadListener listener;
	/**
	 * Static, so setConfig and setDownloadListener overwrite one value shared by all service
	 * instances.
	 */
	static DownloadMarketListener config = null;
	
	public DownloadMarketService() {
		// The same listener instance is handed to every DownloadThread this service starts.
		listener = new DownloadStatusListener(this);
		handler = new ServiceMessageHandler(this);
	}

	/**
	 * Add download task to the queue.
	 * @param title		The title to the notification download item.
	 * @param showNotification 	is showing notification item or not.
	 * @param filename	The filename to saved on the filesystem. 
	 * @param url	URL of the file to be downloaded
	 * @param toast	Toast content for errors.
	 */
	public static void enqueueDownload(Context context, String title,
			boolean showNotification, String filename, String url, String toast) {
		// Type 1 task: fileName and toast come from the caller, and the notification is optional.
		// The id from nextId later also keys the task's notification and pending intent.
		DownloadTask task = new DownloadTask();
		task.type = 1;
		task.id = DownloadQueue.nextId();
		task.title = title;
		task.url = url;
		task.showNotification = showNotification;
		task.fileName = filename;
		task.toast = toast;
		
		DownloadQueue.add(task);

		Intent intent = new Intent(context, DownloadMarketService.class);
		context.startService(intent);
	}

	/**
	 * Add download task to the queue.
	 * @param size		The size of the file.
	 * @param filename	The filename to saved on the filesystem. 
	 * @param title		The title to the notification download item.
	 * @param url	URL of the file to be downloaded
	 */	
	public static void enqueueDownloadById(Context context, long size,
			String filename, String title, String url) {
		// Type 2 task never shows a notification. The filename argument goes to localName and
		// fileName stays empty, which is the value processQueue passes to the thread.
		DownloadTask task = new DownloadTask();
		task.type = 2;
		task.id = DownloadQueue.nextId();
		task.title = title;
		task.url = url;

		task.showNotification = false;
		task.fileName = "";
		task.toast = "";
		
		task.size = size;
		task.localName = filename;
		
		DownloadQueue.add(task);

		Intent intent = new Intent(context, DownloadMarketService.class);
		context.startService(intent);
	}

	static void cancelNotification(DownloadMarketService service, int id) {
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/**
	 * Creates the task's notification on first use, then shows its progress and state.
	 */
	static void updateNotification(DownloadMarketService service, DownloadTask task) {
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		if (task.notification == null) {
			task.notification = new Notification();
			task.notification.icon = android.R.drawable.stat_sys_download;
			task.notification.tickerText = "\u5f00\u59cb\u4e0b\u8f7d";
			Intent intent = new Intent("cn.suisent.weather.market.download.notificationclick");
			intent.putExtra("netUrl", task.url);
			// Using the task id as request code gives each task its own pending intent, and
			// FLAG_UPDATE_CURRENT refreshes the extras of an existing one. The action matches
			// clickAction, so taps reach clickReceiver carrying the task URL as netUrl.
			task.notification.contentIntent = PendingIntent.getBroadcast(service, task.id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			task.notification.contentView = new RemoteViews(service.getPackageName(), R.layout.adapter_symptomfragment_group);
		}
		// Progress is redrawn on every call. The title shows the task title for status 1 or 2 and
		// fixed strings for 3 and 404; any other status leaves the previous text.
		task.notification.contentView.setProgressBar(R.id.download_progress, task.total, task.progress, false);
		if (task.status == 1 || task.status == 2) {
			task.notification.contentView.setTextViewText(R.id.download_title, task.title);
		} else if (task.status == 3) {
			task.notification.contentView.setTextViewText(R.id.download_title, "\u6b63\u5728\u89e3\u538b...");
		} else if (task.status == 404) {
			task.notification.contentView.setTextViewText(R.id.download_title, "\u4e0b\u8f7d\u5931\u8d25");
		}
		// Integer percent: progress 30 of total 120 gives 25%. Total must be above zero because it
		// is the divisor.
		task.notification.contentView.setTextViewText(R.id.download_percent, task.progress * 100 / task.total + "%");
		// Notifying again with the same id replaces this task's earlier notification rather than
		// adding another.
		manager.notify(task.id, task.notification);
	}

	public static void setConfig(DownloadConfig cfg) {
		config = cfg;
	}

	public static void setDownloadListener(DownloadMarketListener l) {
		config = l;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Notifier, timer and receiver are created once per service instance, before any onStart
		// runs.
		notifier = new DownloadNotifier(this);
		
		timer = new RepeatTimer(this);
		timer.start(1000L);

		clickReceiver = new NotificationClickReceiver(this);
		IntentFilter click = new IntentFilter(clickAction);
		registerReceiver(clickReceiver, click);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; Android reports a leaked receiver if one stays
		// registered after the service is destroyed.
		if (clickReceiver != null) {
			unregisterReceiver(clickReceiver);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every startService call from the enqueue methods lands here, so each new task triggers a
		// full queue scan.
		processQueue(this);

		super.onStart(intent, startId);
	}

	public final void processQueue(Context context) {
		taskIndex = 0;
		// A task launches only when its progress is below total, its status is 0 and an idle slot
		// remains. Launching takes a slot and sets status 1 so later scans skip the task; tasks
		// past the last free slot stay at 0 for a later scan.
		while (taskIndex < DownloadQueue.tasks.size()) {
			if (taskIndex < DownloadQueue.tasks.size()) {
				DownloadTask task = DownloadQueue.tasks.get(taskIndex);
				currentName = task.title;
				if (task.progress < task.total && DownloadQueue.tasks.get(taskIndex).status == 0
						&& DownloadQueue.idleThreads > 0) {
					DownloadThread downloadThread = new DownloadThread(
							context, task.id, task.showNotification, task.fileName, task.url, listener);

					DownloadQueue.idleThreads--;
					task.status = 1;
					downloadThread.start();
				}
			}
			taskIndex++;
		}

		// Both of the first two branches send arg1 80 to the handler: one when stopped, the other
		// when every slot is idle, meaning no download is running.
		if (stopped) {
			Message msg = new Message();
			msg.arg1 = 80;
			handler.sendMessage(msg);
		} else if (DownloadQueue.idleThreads == DownloadQueue.maxThreads) {
			Message msg = new Message();
			msg.arg1 = 80;
			handler.sendMessage(msg);
		} else {
			notifier.refresh();
		}
	}
}

package cn.ralvitor.ecalendar.download;

import android.app.Notification;

/**
 * One queued download. status: 0 waiting, 1 running, 2 done, 3 unpacking, 404 failed.
 * progress and total are in KB (total 1 until the size is known).
 */
class DownloadTask {
	int type;
	int id;
	String title;
	String url;
	boolean showNotification;
	String fileName;
	String toast;
	long size;
	String localName;
	Notification notification;
	int total = 1;
	int progress = 0;
	int status = 0;
	/** The saved file, once done. */
	String path;
}

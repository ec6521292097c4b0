/*
 * Runs one update check off the main thread. It throttles checks, clears cache directories when
 * free storage is low, and compares the installed version code with the server's. When a newer,
 * non-ignored version exists, it records that version and posts message 1 to the owner's handler,
 * which shows the dialog. packageInfo and versionInfo are stored on the owner before the message
 * is sent, so the handler and the dialog listener can read them.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CacheCleaner;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.Date;

class CheckThread extends Thread {
	final UpdateChecker owner;
	final Context context;

	CheckThread(UpdateChecker owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	public void run() {
		UpdatePreferences up = UpdatePreferences.getInstance(context);
		long time = (new Date()).getTime();
		// check at most every six hours unless a check is pending
		if (!up.isNeedCheckUpdate()) {
			if (time - up.getUpdateTime() < 21600000L)
				return;
		}
		// The time is saved before the network request, so a failed or slow check still counts
		// toward the six-hour interval.
		up.setUpdateTime(time);
		long availableSpace = AppUtils.getAvailableSpace(true);
		AppUtils.log((new StringBuilder("tester--->")).append(AppUtils.formatFileSize(availableSpace)).toString());
		// 20971520 bytes is 20 MiB; below that the thread, record and delay directories are
		// cleared, and the icon directory only when a user id is set.
		if (availableSpace < 20971520L) {
			CacheCleaner.deleteFiles(CachePaths.threadDir);
			CacheCleaner.deleteFiles(CachePaths.recordDir);
			CacheCleaner.deleteFiles(CachePaths.delayDir);
			if (!TextUtils.isEmpty(UserSettings.getInstance(context).getUid()))
				CacheCleaner.deleteFiles(CachePaths.iconDir);
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			owner.packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			VersionChecker versionchecker = new VersionChecker();
			versionchecker.checkVersion(context, owner.packageInfo.packageName);
			owner.versionInfo = versionchecker.getInfo();
			// Example: installed 40, server 42, ignored 41 shows the prompt; ignored 42 gives no
			// prompt and clears the pending flag. The flag stays true only while such a version
			// exists, which skips the throttle on the next run.
			if (owner.versionInfo.versionCode > owner.packageInfo.versionCode
					&& owner.versionInfo.versionCode > up.getDoNotNoticeVersionCode()) {
				up.setNeedCheckUpdate(true);
				up.setUpdateCode(owner.versionInfo.versionName);
				owner.handler.sendEmptyMessage(1);
			} else {
				up.setNeedCheckUpdate(false);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}

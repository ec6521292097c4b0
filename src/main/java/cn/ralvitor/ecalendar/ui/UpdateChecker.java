/*
 * startCheck stores the context and starts a CheckThread, which fills packageInfo and versionInfo
 * and signals the handler to show the dialog.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

public class UpdateChecker {
	PackageInfo packageInfo;
	boolean checking = false;
	Context context;
	/**
	 * 升级服务器上的版本信息
	 */

	VersionInfo versionInfo;

	/**
	 * The Handler's no-argument constructor binds it to the Looper of the thread that creates this
	 * object, so that thread must have a Looper.
	 */
	Handler handler = new UpdateHandler(this);

	public void startCheck(Context context) {
		this.context = context;
		CheckThread thread = new CheckThread(this, context);
		thread.start();

	}

}

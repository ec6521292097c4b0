/*
 * Collects app and device details: the version code and name come from package info fetched once
 * in the constructor, a channel value comes from manifest meta-data, and the OS release and device
 * model come from Build.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfo {
	private PackageInfo packageInfo = null;
	private PackageManager packageManager;

	public AppInfo(Context context) {
		packageManager = context.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the package lookup failed, returns Integer.MAX_VALUE, so any comparison against a real
	 * version code sees this one as higher.
	 */
	public int getVersionCode() {
		return packageInfo != null ? packageInfo.versionCode : Integer.MAX_VALUE;
	}

	/**
	 * Looks up the meta-data again on each call; a failed lookup leaves the empty string, and a
	 * key absent from present meta-data gives the text "null" through String.valueOf.
	 */
	public String getChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			channel = String.valueOf(appinfo.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public String getVersionName() {
		return packageInfo != null ? packageInfo.versionName : "";
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getModel() {
		return Build.MODEL;
	}

}

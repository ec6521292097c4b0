// Stand-in for the VCamera SDK's account/upload settings: no upload account is signed in here.
package com.yixia.camera;

public class AppConfig {
	public static String getToken() {
		return null;
	}

	public static String getSuid() {
		return null;
	}

	/** 1 allows uploads on any network; 0 Wi-Fi only. */
	public static int getUploadNetworkSetting() {
		return 0;
	}
}

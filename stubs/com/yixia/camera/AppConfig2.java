// Stand-in for the VCamera SDK's upload provider authority (UploaderProvider).
package com.yixia.camera;

public class AppConfig2 {
	public static String providerAuthority = "cn.ralvitor.ecalendar.ladies.uploader";
}

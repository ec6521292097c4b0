// Stand-in for the VCamera SDK string helper.
package com.yixia.camera.util;

import android.text.TextUtils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}

// Stand-in for a VCamera string/file helper (obfuscated "a.r"): a(path) the file exists,
// b(s) the string is empty.
package com.yixia.camera.a;

import android.text.TextUtils;

import java.io.File;

public class r {
	public static boolean a(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean b(String s) {
		return TextUtils.isEmpty(s);
	}
}

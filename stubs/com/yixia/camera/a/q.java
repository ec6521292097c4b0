// Stand-in for a VCamera device helper (obfuscated "a.q"): a(context) tells whether the device
// records the wider (800) video; the stand-in has no camera and says no.
package com.yixia.camera.a;

import android.content.Context;

public class q {
	public static boolean a(Context context) {
		return false;
	}
}

// Stand-in for the Adjust attribution SDK: nothing is collected or sent.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
	public static void onResume(Context context) {
	}

	public static void onPause() {
	}
}

// Stand-in for an analytics SDK (com.analytics.sdk): nothing is collected or sent.
package com.analytics.sdk;

import android.content.Context;

public class Analytics {
	public static void onEvent(Context context, String event, String label) {
	}
}

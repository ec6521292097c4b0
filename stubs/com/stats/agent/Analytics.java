// Stand-in for an analytics SDK (com.stats.agent): nothing is collected or sent.
package com.stats.agent;

import android.content.Context;

public class Analytics {
	public static void onEvent(Context context, String event, String label) {
	}
}

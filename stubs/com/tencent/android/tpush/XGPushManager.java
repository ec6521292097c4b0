// Stand-in for the Tencent XG push SDK: there is no push service, so registration, tags and
// unregistration do nothing and no result is ever reported.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context) {
	}

	public static void registerPush(Context context, String account) {
	}

	public static void setTag(Context context, String tag) {
	}

	public static void unregisterPush(Context context) {
	}
}

// Stand-in for an obfuscated analytics SDK class (com.e.a.f): a = page end / event, b = page start.
// Nothing is collected or sent.
package com.e.a;

import android.content.Context;

import java.util.Map;

public class f {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context, String event, String label) {
	}

	public static void a(Context context, String event, Map<String, String> values) {
	}
}

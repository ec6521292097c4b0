// Stand-in for the app's native library (server addresses and a string encoding).
// Base URLs come from the system property ecalendar.server; the encoding is our own:
// lowercase hex of the UTF-8 bytes, which the server stand-in decodes.
package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class EcalendarLib {
	private static final EcalendarLib instance = new EcalendarLib();

	public static EcalendarLib getInstance() {
		return instance;
	}

	public String ad() {
		return System.getProperty("ecalendar.server", "http://127.0.0.1:18089");
	}

	public String ab() {
		return ad();
	}

	public String doTheEncrypt(Context context, String text, int mode) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public String doTheSecrypt(Context context, String hex, int mode) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}

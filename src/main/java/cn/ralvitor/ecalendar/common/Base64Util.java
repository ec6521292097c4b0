package cn.ralvitor.ecalendar.common;

import android.util.Base64;

/**
 * Standard Base64 text of a byte array, on one line.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

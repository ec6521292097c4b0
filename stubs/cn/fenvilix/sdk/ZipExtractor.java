// Stand-in for the ad SDK unpacker: ad code is never extracted.
package cn.fenvilix.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class ZipExtractor {
	public static boolean extractDex(Context context, InputStream in, String baseDir, String dexDir, int version) {
		return false;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}

/*
 * Copies the app icon raw resource to a file under the cache root, but only when external storage
 * is mounted, and reports that mount state.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Environment;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IconStorage {
    public static boolean isSupported() {
        return true;
    }

    @SuppressWarnings("resource")
    public static void saveMeiliIcon(Context context) throws IOException {
        File file = new File(CachePaths.rootDir + "meiliIcon.jpg");
        // Skips the copy when the file already exists, so repeated calls write it at most once;
        // nothing happens when storage is not mounted.
        if (isSdCardMounted() && !file.exists()) {
            InputStream is = context.getResources().openRawResource(R.drawable.appicon);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    // Copies in 8192-byte chunks until read returns 0 or -1. The nested finally
                    // blocks close the output and then the input, even when a write throws.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        }
    }

    public static boolean isSdCardMounted() {
        // True only for MEDIA_MOUNTED; other states, including a read-only mount, give false.
        String sd = Environment.getExternalStorageState();
        if (sd.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}

package cn.ralvitor.ecalendar.manager;

import java.io.File;

/**
 * Empties cache folders.
 */
public class CacheCleaner {

    /** Deletes everything under the folder dir; the folder itself stays. */
    public static void deleteFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFiles(f.getPath());
                }
                f.delete();
            }
        }
    }
}

/*
 * Extracts a zip stream into a directory, rejecting any entry whose path resolves outside it, and
 * keeps a static flag that is false while an extraction runs. unzip walks the entries in order,
 * creating directories for directory entries and copying file entries in 1024-byte chunks;
 * hasDatabase separately checks for a database file under the cache root.
 */
package cn.ralvitor.ecalendar.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    // false while an unzip is in progress, true otherwise
    public static boolean unzipping = true;

    public ZipUtils() {
    }

    public static void unzip(InputStream inputStream, String destinationPath) throws IOException {
        unzipping = false;
        try {
        ZipInputStream zipinputstream = new ZipInputStream(inputStream);
        (new File(destinationPath)).mkdirs();
        while (true) {
            ZipEntry zipentry = zipinputstream.getNextEntry();
            if (zipentry == null)
                break;
            // Runs before anything is written for the entry, so an entry such as "../x" aborts the
            // whole extraction with an IOException, while files already extracted stay on disk.
            checkEntryInside(destinationPath, zipentry.getName());
            if (zipentry.isDirectory()) {
                File unzipdir = new File(destinationPath, zipentry.getName());
                if (!unzipdir.exists() && !unzipdir.mkdirs())
                        throw new IOException("Unable to create directory: " + unzipdir.getPath());
                zipinputstream.closeEntry();
            }
            if (!zipentry.isDirectory()) {
            	File file = new File(zipentry.getName());
                // The output path is plain concatenation, so destinationPath must end with a
                // separator, and parent directories of a file entry exist only if an earlier
                // directory entry created them.
                FileOutputStream outputStream = new FileOutputStream(destinationPath + file.getPath());
                BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(outputStream);
                try {
                byte buffer[] = new byte[1024];
                do {
                    int size = zipinputstream.read(buffer);
                    if (size == -1)
                        break;
                    bufferedoutputstream.write(buffer, 0, size);
                } while (true);
                } finally {
                bufferedoutputstream.close();
                outputStream.close();
                }
                zipinputstream.closeEntry();
            }
        }
        } finally {
        // Reset in finally so the flag returns to true even when an entry is rejected or a write
        // fails.
        unzipping = true;
        }
    }

    private static void checkEntryInside(String destinationPath, String entryName) throws IOException {
        String base = new File(destinationPath).getCanonicalPath();
        String target = new File(destinationPath, entryName).getCanonicalPath();
        // Both paths are canonical, so with destination /data/x an entry a/../b resolves to
        // /data/x/b and passes, while ../y resolves to /data/y and fails.
        if (!target.equals(base) && !target.startsWith(base + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }
    
    public static boolean hasDatabase(){
    	File dbFile = new File(CachePaths.rootDir+"etouch_ecalendar.db");
		return dbFile.exists();
    }
}

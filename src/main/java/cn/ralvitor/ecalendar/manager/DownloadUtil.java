/*
 * Resolves remote or locally referenced files to paths under a cache directory, starting a
 * background download thread when an http URL has no cached copy, and adds small stream, log, copy
 * and rename helpers. Every URL-based method derives the file name the same way: it drops
 * everything from the first '?', URL-decodes the rest and keeps the text after the last '/'. A
 * cached hit returns its path at once. When a download is started the method returns null and
 * reports the path later through a Handler built on the calling thread. References that don't
 * start with "http" are looked up in the calendar database's upload records instead of being
 * downloaded.
 */
package cn.ralvitor.ecalendar.manager;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CachePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DownloadUtil {
    /**
     * URLs whose image or sized-file download thread is currently running. Each of those threads
     * adds its URL before connecting and removes it after posting its result message, so there is
     * one entry per running thread.
     */
    public static ArrayList<String> downloadingUrls = new ArrayList<String>();

    /**
     * Joins every line of the stream with the line terminators dropped, so "a\nb" yields "ab". An
     * empty stream gives "", and an IOException returns whatever was read before it. The platform
     * default charset is used, and closing the reader also closes the stream.
     */
    public static String readStreamAsString(InputStream in) {
        String result = "";
        String line = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                result += line;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns the cached path for url, or null when the file has to be fetched first. For example,
     * "img/a%20b.png?w=2" gives the name "a b.png". If recordDir + "a b.png" exists, that path is
     * returned. Otherwise an http url starts ImageDownloadThread, and the callback later receives
     * recordDir + name together with the original url. A null or empty url returns null.
     */
    public static String getImagePath(String url, ResultCallback callback) {
        String path = null;
        if (url != null && (url == null || !url.equals(""))) {
            String value = url;
            if (value.contains("?")) {
                int index = value.indexOf("?");
                value = value.substring(0, index);
            }
            // The one-argument decode uses the platform default charset and also turns '+' into a
            // space, so "a+b.png" becomes "a b.png".
            value = URLDecoder.decode(value);
            String name = value.substring(value.lastIndexOf("/") + 1);

            // Creating the directory here gives the download thread's FileOutputStream a parent.
            // recordDir must end with a separator because the name is appended directly.
            File pathFile = new File(CachePaths.recordDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File file = new File(CachePaths.recordDir + name);
            if (file.exists()) {
                String filePath = CachePaths.recordDir + name;
                return filePath;
            } else {
                // The handler is created on the calling thread, so the result is delivered on that
                // thread's Looper, and the caller needs one.
                ImageDownloadHandler handler = new ImageDownloadHandler(
                        callback, url);
                // Anything not starting with "http" is treated as a local image that may have been
                // uploaded. Its upload record, keyed by the local cache path, supplies the server
                // URL.
                if (!url.startsWith("http")) {
                    CalendarDatabase db = CalendarDatabase
                            .getInstance(ApplicationManager.appContext);
                    Cursor c = db.getUploadImageByPath(CachePaths.recordDir
                            + name);
                    if (c != null) {
                        if (c.getCount() > 0 && c.moveToFirst()) {
                            int indexFlag = c.getColumnIndex("flag");
                            int flag = c.getInt(indexFlag);
                            int indexNeturl = c.getColumnIndex("neturl");
                            String netUrl = c.getString(indexNeturl);
                            // Only a record with flag 1 and a non-empty neturl yields a path: the
                            // last segment of neturl, taken without query stripping or decoding,
                            // placed under recordDir. The method does not check that this file
                            // exists.
                            if (flag == 1 && netUrl != null
                                    && !netUrl.equals("")) {
                                path = CachePaths.recordDir + netUrl.substring(netUrl.lastIndexOf("/") + 1);
                            }
                        }
                        c.close();
                    }
                } else {
                    // The thread writes into file and posts recordDir + name even if the transfer
                    // failed, so the callback fires on errors too.
                    new ImageDownloadThread(url, file, handler, name)
                            .start();
                }
            }
        }
        return path;
    }

    /**
     * Follows the same flow as getImagePath, but with a caller-chosen directory and
     * SizedFileDownloadThread. listener.fileDownloadFinished later receives filePath + name, and
     * filePath must end with a separator.
     */
    public static String getFilePathOrDownload(String url, String filePath,
            FileDownloadListener listener) {
        String path = null;
        if (url != null && (url == null || !url.equals(""))) {
            String value = url;
            if (value.contains("?")) {
                int index = value.indexOf("?");
                value = value.substring(0, index);
            }
            value = URLDecoder.decode(value);
            String name = value.substring(value.lastIndexOf("/") + 1);

            File pathFile = new File(filePath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File file = new File(filePath + name);
            if (file.exists()) {
                String txtPath = filePath + name;
                return txtPath;
            } else {
                FileDownloadHandler handler = new FileDownloadHandler(listener);
                if (!url.startsWith("http")) {
                    CalendarDatabase db = CalendarDatabase
                            .getInstance(ApplicationManager.appContext);
                    Cursor c = db.getUploadImageByPath(filePath + name);
                    if (c != null) {
                        if (c.getCount() > 0 && c.moveToFirst()) {
                            int indexFlag = c.getColumnIndex("flag");
                            int flag = c.getInt(indexFlag);
                            int indexNeturl = c.getColumnIndex("neturl");
                            String netUrl = c.getString(indexNeturl);
                            if (flag == 1 && netUrl != null
                                    && !netUrl.equals("")) {
                                path = filePath + netUrl.substring(netUrl.lastIndexOf("/") + 1);
                            }
                        }
                        c.close();
                    }
                } else {
                    // Like the image thread, this thread posts the path whether or not the
                    // transfer succeeded.
                    new SizedFileDownloadThread(url, file, handler, filePath, name)
                            .start();
                }
            }
        }
        return path;
    }

    /**
     * Appends content, preceded by a line break, to a per-day file in logDir named from the
     * current local date in yyyyMMdd form plus ".txt". Failures are printed, not thrown.
     */
    public static void writeLogFile(String content) {
        BufferedWriter writer = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            File file = new File(CachePaths.logDir
                    + format.format(new Date(System.currentTimeMillis()))
                    + ".txt");
            File logPath = file.getParentFile();
            if (!logPath.exists()) {
                logPath.mkdirs();
            }

            try {
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true)));
                writer.newLine();
                writer.write(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies filePath into filePathTo under the name derived from urlStr. It does this only when
     * the source exists and the target doesn't, so an existing copy is never overwritten.
     * IOExceptions from opening, reading or writing reach the caller.
     */
    public static void copyFileToDir(String filePath, String urlStr,
            String filePathTo) throws IOException {
        File sourceFile = new File(filePath);
        if (sourceFile.exists()) {
            String value = urlStr;
            if (value.contains("?")) {
                int index = value.indexOf("?");
                value = value.substring(0, index);
            }
            value = URLDecoder.decode(value);
            String name = value.substring(value.lastIndexOf("/") + 1);

            File fpat = new File(filePathTo);
            if (!fpat.exists()) {
                fpat.mkdirs();
            }
            File desFile = new File(filePathTo + name);
            if (!desFile.exists()) {

                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(
                            sourceFile));
                    bos = new BufferedOutputStream(
                            new FileOutputStream(desFile));
                    // Copies in 5 KB chunks; writing only len bytes keeps the last short read from
                    // being padded.
                    byte[] buff = new byte[5 * 1024];
                    int len;
                    while ((len = bis.read(buff)) != -1) {
                        bos.write(buff, 0, len);
                    }
                    bos.flush();

                } finally {
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                }
            }
        }
    }

    /**
     * Renames filePath inside its own directory to the name derived from urlStr. It returns false
     * if the source is missing or File.renameTo fails.
     */
    public static boolean renameFileByUrl(String filePath, String urlStr) {
        boolean renamed = false;
        File file1 = new File(filePath);
        if (file1.exists()) {
            String value = urlStr;
            if (value.contains("?")) {
                int index = value.indexOf("?");
                value = value.substring(0, index);
            }
            value = URLDecoder.decode(value);
            String name = value.substring(value.lastIndexOf("/") + 1);
            File file2 = new File(file1.getParent() + "/" + name);
            renamed = file1.renameTo(file2);
        }
        return renamed;
    }

    /**
     * Returns configDir + the derived name if that file exists, and "" otherwise, including for a
     * null or empty uri. It never downloads, but it does create configDir as a side effect.
     */
    public static String getExistingFilePath(String uri, String configDir) {
        if (uri == null || (uri != null && uri.equals(""))) {
            return "";
        }
        String value = uri;
        if (value.contains("?")) {
            int index = value.indexOf("?");
            value = value.substring(0, index);
        }
        value = URLDecoder.decode(value);
        String fileName = value.substring(value.lastIndexOf("/") + 1);
        File file = new File(configDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File configFile = new File(configDir + fileName);
        String configFilePath = "";
        if (configFile.exists()) {
            configFilePath = configDir + fileName;
        }
        return configFilePath;
    }

    /**
     * Works like getFilePathOrDownload, but the download target is name + ".tmp". Any leftover
     * temp file is deleted and an empty one is created before FileDownloadThread starts, and the
     * thread is given both the directory and the final name. The final path is returned only if it
     * already exists or a non-http upload record maps it.
     */
    public static String downloadFileIfAbsent(String urlStr, String filePath,
            FileDownloadListener l) {
        String configFilePath = null;
        if (urlStr != null && (urlStr == null || !urlStr.equals(""))) {
            String value = urlStr;
            if (value.contains("?")) {
                int index = value.indexOf("?");
                value = value.substring(0, index);
            }
            value = URLDecoder.decode(value);
            String name = value.substring(value.lastIndexOf("/") + 1);

            File pathFile = new File(filePath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            File configFile = new File(filePath + name);
            if (configFile.exists()) {
                configFilePath = filePath + name;
                return configFilePath;
            } else {
                TempFileDownloadHandler handler = new TempFileDownloadHandler(
                        l);
                File tempFile = new File(filePath + name + ".tmp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                try {
                    // A createNewFile failure is only printed, and the download still starts.
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!urlStr.startsWith("http")) {
                    final CalendarDatabase db = CalendarDatabase
                            .getInstance(ApplicationManager.appContext);
                    Cursor c = db.getUploadImageByPath(filePath + name);
                    int flag;
                    if (c != null) {
                        if (c.getCount() > 0 && c.moveToFirst()) {
                            int indexFlag = c.getColumnIndex("flag");
                            flag = c.getInt(indexFlag);
                            int indexNeturl = c.getColumnIndex("neturl");
                            String netUrl = c.getString(indexNeturl);
                            if (flag == 1 && netUrl != null
                                    && !netUrl.equals("")) {
                                configFilePath = filePath + netUrl.substring(netUrl.lastIndexOf("/") + 1);
                            }
                        }
                        c.close();
                    }
                } else {
                    new FileDownloadThread(urlStr, tempFile, filePath, name,
                            handler).start();
                }
            }
        }
        return configFilePath;
    }

}

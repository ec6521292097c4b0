/*
 * Downloads a URL into file on its own thread. When the byte count fits the reported length, it
 * renames dirPath + fileName + ".tmp" to dirPath + fileName. While it runs, the URL sits in
 * DownloadUtil.downloadingUrls. Afterwards a message carrying the final path goes to the handler,
 * whether or not the download succeeded.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URL;
import java.net.URLConnection;

final class FileDownloadThread extends Thread {
    final String url;
    final File file;
    final String dirPath;
    final String fileName;
    final Handler handler;

    FileDownloadThread(String url, File file, String dirPath, String fileName, Handler handler) {
        this.url = url;
        this.file = file;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.handler = handler;
    }

    public void run() {
        InputStream is = null;
        // 保存文件
        BufferedOutputStream bos = null;
        PushbackInputStream pis = null;
        // Registered before any network work and removed only after the message is sent, so the
        // URL counts as in progress for the whole run.
        DownloadUtil.downloadingUrls.add(url);
        try {
            URL filePathUrl = new URL(url);
            URLConnection urlCon = filePathUrl.openConnection();
            // getContentLength is -1 when the server sends no length, and that case skips the size
            // check below.
            int filesize = urlCon.getContentLength();
            long totalDownloadedSize = 0;
            urlCon.connect();
            is = urlCon.getInputStream();
            pis = new PushbackInputStream(new BufferedInputStream(is, 256));
            bos = new BufferedOutputStream(new FileOutputStream(file), 256);
            byte[] buffer = new byte[128];
            int readLength;
            while ((readLength = pis.read(buffer)) != -1) {
                bos.write(buffer, 0, readLength);
                totalDownloadedSize += readLength;
            }
            // The file is kept when the length is unknown or matched exactly. If 1000 bytes were
            // reported but only 900 read, the transfer was cut short and the file is deleted.
            if (filesize < 0 || totalDownloadedSize == filesize) {
                DownloadUtil.renameFileByUrl(dirPath + fileName + ".tmp", dirPath + fileName);
            } else {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (pis != null)
                    pis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The message has what = 0 and obj = the final path. It is sent even after an exception or
        // deletion, so the receiver has to check that the file exists.
        Message msg = handler.obtainMessage(0, dirPath + fileName);
        handler.sendMessage(msg);
        DownloadUtil.downloadingUrls.remove(url);
    }
}

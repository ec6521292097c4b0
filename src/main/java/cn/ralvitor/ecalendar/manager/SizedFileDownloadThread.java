/*
 * Background thread that streams one URL into the given file and then posts dirPath + fileName to
 * its Handler. The URL stays listed in DownloadUtil.downloadingUrls for the whole run and is
 * removed after the message is sent. Exceptions are printed and swallowed, so the message goes out
 * whether or not the transfer finished, and the file may then be partial.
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

final class SizedFileDownloadThread extends Thread {
    final File file;
    final String dirPath;
    final String url;
    final String fileName;
    final Handler handler;
    
    SizedFileDownloadThread(String url, File file, Handler handler,
            String dirPath, String name) {
        this.url = url;
        this.file = file;
        this.handler = handler;
        this.dirPath = dirPath;
        fileName = name;
    }
    
    @Override
    public void run() {
        URLConnection conn;
        InputStream inputStream = null;
        PushbackInputStream inStream = null;
        BufferedOutputStream outStream = null;
        DownloadUtil.downloadingUrls.add(url);
        long size = 0;
        try {
            URL url_download = new URL(url);
            conn = url_download.openConnection();
            // getContentLength connects implicitly and returns -1 when the server sends no length.
            size = conn.getContentLength();
            conn.connect();
            inputStream = conn.getInputStream();
            inStream = new PushbackInputStream(new BufferedInputStream(inputStream,
                    0x100));
            outStream = new BufferedOutputStream(new FileOutputStream(file),
                    0x100);
            // Copies in 128-byte reads from a 256-byte buffered input, adding each read's count to
            // realSize.
            byte[] buffer = new byte[0x80];
            int byteLenth;
            long realSize = 0;
            
            while ((byteLenth = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, byteLenth);
                realSize += byteLenth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // dirPath must end with a separator, since fileName is appended directly.
        Message message = handler.obtainMessage(0, dirPath + fileName);
        handler.sendMessage(message);
        DownloadUtil.downloadingUrls.remove(url);
    }
}

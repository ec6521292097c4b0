/*
 * Background thread that streams one URL into a given file and then reports the cache path through
 * a Handler. It registers the URL in DownloadUtil.downloadingUrls before connecting and removes it
 * only after the result message is sent. Any exception is printed and swallowed, so the message
 * with recordDir + fileName goes out on success and failure alike, and the file may then be
 * partial or empty.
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

import cn.ralvitor.ecalendar.common.CachePaths;

final class ImageDownloadThread extends Thread {
    final File file;
    final String url;
    final Handler handler;
    final String fileName;
    
    ImageDownloadThread(String url, File file, Handler handler, String name) {
        this.url = url;
        this.file = file;
        this.handler = handler;
        this.fileName = name;
    }
    
    @Override
    public void run() {
        URLConnection conn;
        InputStream inputStream = null;
        PushbackInputStream inStream = null;
        BufferedOutputStream outStream = null;
        DownloadUtil.downloadingUrls.add(url);
        try {
            URL url_download = new URL(url);
            conn = url_download.openConnection();
            conn.connect();
            inputStream = conn.getInputStream();
            // Reads through a 256-byte buffered stream in 128-byte chunks.
            inStream = new PushbackInputStream(new BufferedInputStream(inputStream,
                    0x100));
            outStream = new BufferedOutputStream(new FileOutputStream(file),
                    0x100);
            byte[] buffer = new byte[0x80];
            int byteLenth;
            while ((byteLenth = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, byteLenth);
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
        // The path is rebuilt from recordDir rather than taken from file, so it matches only when
        // file lives in recordDir, as DownloadUtil.getImagePath arranges.
        Message message = handler.obtainMessage(0, CachePaths.recordDir
                + fileName);
        handler.sendMessage(message);
        DownloadUtil.downloadingUrls.remove(url);
    }
}

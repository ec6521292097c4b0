/*
 * Downloads one image away from the calling thread through the host view's shared image loader,
 * and creates that loader on first use with the thread cache directory.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;

class RTextContentImageDownloadThread
  extends Thread
{
  final RTextWebView host;
  final String[] mediaInfo;

  RTextContentImageDownloadThread(RTextWebView host, String[] mediaInfo)
  {
    this.host = host;
    this.mediaInfo = mediaInfo;
  }
  
  @Override
  public void run()
  {
    if (host.imageDownloader == null) {
      host.imageDownloader = new UrlImageLoader(CachePaths.threadDir);
    }
    // Only elements 1 and 2 are read, so the array needs at least three entries.
    host.imageDownloader.download(mediaInfo[1], mediaInfo[2]);
  }
}

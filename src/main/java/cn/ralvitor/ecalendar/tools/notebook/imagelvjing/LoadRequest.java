/*
 * Bundles what one thumbnail load needs: the target view, the file path, the per-path lock shared
 * by loads of the same file, and the media id.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import java.util.concurrent.locks.ReentrantLock;

class LoadRequest
{
	final ThumbnailLoader loader;
  public TuKuImageView view;
  public String path;
  public ReentrantLock lock;
  public long imageId;

  public LoadRequest(ThumbnailLoader thumbnailLoader,String path, TuKuImageView view, ReentrantLock lock, long imageId)
  {
  	loader=thumbnailLoader;
    this.imageId = -1L;
    this.path = path;
    this.view = view;
    this.lock = lock;
    this.imageId = imageId;
  }
}

package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One thumbnail job: the target view, its path, that path's lock and the MediaStore id.
 */
class LoadRequest
{
	final ImageLoader2 loader;
  public TuKuImageView view;
  public String path;
  public ReentrantLock lock;
  public long imageId;

  public LoadRequest(ImageLoader2 imageLoader2,String path, TuKuImageView view, ReentrantLock lock, long imageId)
  {
  	loader=imageLoader2;
    this.imageId = -1L;
    this.path = path;
    this.view = view;
    this.lock = lock;
    this.imageId = imageId;
  }
}

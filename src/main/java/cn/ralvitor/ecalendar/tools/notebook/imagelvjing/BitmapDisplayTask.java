/*
 * Puts a loaded thumbnail into its view, unless the view has since been asked for another path, so
 * a recycled grid cell never shows an older image.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;

class BitmapDisplayTask
  implements Runnable
{
	final ThumbnailLoader loader;
  Bitmap bitmap;
  LoadRequest request;

  public BitmapDisplayTask(ThumbnailLoader thumbnailLoader, Bitmap bitmap, LoadRequest request)
  {
  	loader=thumbnailLoader;
    this.bitmap = bitmap;
    this.request = request;
  }

  public void run()
  {
    if (loader.isViewBound(request))
      return;

    if (bitmap != null)
      request.view.setImageBitmap(bitmap);
  }
}

/*
 * Loads image thumbnails off the UI thread through a singleton and caches them in memory by file
 * path. display shows a cached bitmap at once, or sets a placeholder and submits a task to a
 * five-thread pool. pendingPaths records, per view hash, the path last asked for, so a finished
 * load can tell whether its view still wants it. Each view keeps at most one live task, and
 * release shuts the pool and drops the singleton so the next getInstance builds a fresh one.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.MemoryCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class ThumbnailLoader
{
  private Map<String, ReentrantLock> locks;
  ContentResolver contentResolver;
  Map<Integer, String> pendingPaths;
  private Context context;
  MemoryCache bitmapCache = new MemoryCache();
  ImageCompressor loaderCallback;
  private ExecutorService executor;
  private Map<ImageView, Future> viewTasks;
  int downsampleFactor = 3;
  Handler handler = new Handler();
  public static ThumbnailLoader instance;

  private ThumbnailLoader(Context ctx, boolean useExecutor) {
    if (useExecutor)
      executor = Executors.newFixedThreadPool(5);
    context = ctx;
    contentResolver = context.getContentResolver();
    bitmapCache = new MemoryCache();
    pendingPaths = Collections.synchronizedMap(new HashMap());
    viewTasks = Collections.synchronizedMap(new HashMap());
    locks = new WeakHashMap();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    // Only screens larger than 480 by 800 in both dimensions get factor 1; for example, 720x1280
    // gives 1 while 480x854 gives 3.
    if ((screenWidth > 480) && (screenHeight > 800))
      downsampleFactor = 1;
    else
      downsampleFactor = 3;
  }

  public static ThumbnailLoader getInstance(Context ctx)
  {
    // The context matters only on first creation; later calls return the same loader whatever
    // context they pass.
    if (instance == null) {
      instance = new ThumbnailLoader(ctx, true);
    }
    return instance;
  }

  /**
   * Loads of the same path share one lock; the map holds its keys weakly, so an entry can
   * disappear once nothing else refers to that path string.
   */
  private ReentrantLock getLock(String key) {
    ReentrantLock lock = (ReentrantLock)locks.get(key);
    if (lock == null) {
      lock = new ReentrantLock();
      locks.put(key, lock);
    }
    return lock;
  }

  private void submitLoad(String path, TuKuImageView view, long imageid) {
    LoadRequest request = new LoadRequest(this, path, view, getLock(path), imageid);
    Future future = (Future)viewTasks.get(view);
    // A load still running for this view is cancelled before the new one starts, since the view is
    // now being reused for another path.
    if ((future != null) && (!future.isCancelled()) && (!future.isDone())) {
      future.cancel(true);
    }
    if (!executor.isShutdown()) {
      future = executor.submit(new ThumbnailTask(this, request));
      viewTasks.put(view, future);
    }
  }

  private void shutdownExecutor(ExecutorService executor) {
    executor.shutdown();
    // shutdownNow after shutdown also drops queued tasks and interrupts running ones.
    executor.shutdownNow();
  }
  
  public void clearCache(){
  	bitmapCache.clear();
  }

  public void display(TuKuImageView view, String path, int defaultId, long imageId, boolean cacheOnly)
  {
    // A defaultId of -1 leaves the view's current image untouched.
    if (TextUtils.isEmpty(path)) {
    	if(defaultId!=-1)
    	view.setImageResource(defaultId);
      return;
    }

    // The path is recorded even on a cache hit, so an older load still running for this view sees
    // the change and skips drawing.
    pendingPaths.put(Integer.valueOf(view.hashCode()), path);
    Bitmap bitmap = bitmapCache.get(path);

    if (bitmap != null) {
      view.setImageBitmap(bitmap);
    } else {
      if(defaultId!=-1)
    	view.setImageResource(defaultId);
      if (!cacheOnly)
        submitLoad(path, view, imageId);
    }
  }

  // true when the request's view is no longer showing the requested path
  boolean isViewBound(LoadRequest request) {
    String current = (String)pendingPaths.get(Integer.valueOf(request.view.hashCode()));
    return (current == null) || (!current.equals(request.path));
  }

  public void release() {
    shutdownExecutor(executor);
    instance = null;
  }
}

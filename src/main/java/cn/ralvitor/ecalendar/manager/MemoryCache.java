package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	/**
	 * With access order, iteration starts at the least recently used entry, and get also moves an
	 * entry to the end.
	 */
	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last
																				// argument
																				// true
																				// for
																				// LRU
																				// ordering
	private long maxSize = 1000000;// max memory in bytes
	private long currentSize = 0;// current allocated size

	/**
	 * The limit is a tenth of the maximum heap; for example, a 64 MB heap gives about 6.4 MB.
	 */
	public MemoryCache() {
		// use 10% of available heap size
		setMaxSize(Runtime.getRuntime().maxMemory() / 10);
	}

	/**
	 * 设置最大缓存
	 */
	public void setMaxSize(long new_max_size) {
		maxSize = new_max_size;
		AppUtils.log("e",
				"MemoryCache",
				"MemoryCache will use up to " + maxSize / 1024. / 1024.
						+ "MB");
	}

	/**
	 * Get the size in bytes of a bitmap.
	 * 
	 * @param bitmap
	 * @return size in bytes
	 */
	long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// A 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, which is 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Prune the cache to provide space for the new item
	 */
	private void trimToSize() {

		// Calculate
		AppUtils.log("e",
				"MemoryCache", "cache size=" + currentSize
						+ " length=" + cache.size());

		// Past the limit, the oldest entries are evicted until at most half the limit remains, so
		// one put does not trigger trimming on the next.
		if (currentSize > maxSize) {
			// Least recently accessed item will be the first one iterated
			Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Bitmap> entry = iterator.next();
				currentSize -= sizeOf(entry.getValue());

				Bitmap btbitmap = entry.getValue();
				if (btbitmap != null && !btbitmap.isRecycled()) {
					// Evicted bitmaps are recycled, so callers must not draw a bitmap that may
					// have left the cache.
					btbitmap.recycle();
				}
				iterator.remove();
				// Stop if we have satisfied the trimming condition
				if (currentSize <= maxSize * 1L / 2L) {
					break;
				}
			}
			AppUtils.log("e", "MemoryCache",
					"Clean cache. New size " + cache.size());
		}
	}

	/**
	 * returns the cached bitmap of the item
	 * 
	 * @param id
	 *            id of the item
	 * @return Bitmap
	 */
	public Bitmap get(String id) {
		try {
			if (!cache.containsKey(id))
				return null;

			return cache.get(id);
		} catch (NullPointerException ex) {
			return null;
		}
	}

	/**
	 * adds a (key, item) to the cache
	 * 
	 * @param id
	 *            (key) of the item
	 * @param bitmap
	 *            the bitmap to add to the cache
	 */
	public void put(String id, Bitmap bitmap) {
		try {
			// The old size is subtracted first so that a replaced key is counted once; the old
			// bitmap is not recycled.
			if (cache.containsKey(id))
				currentSize -= sizeOf(cache.get(id));
			cache.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public void clear() {
		Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Bitmap> entry = iterator.next();

			Bitmap btbitmap = entry.getValue();
			if (btbitmap != null && !btbitmap.isRecycled()) {
				btbitmap.recycle();
			}
		}
		cache.clear();
	}

}

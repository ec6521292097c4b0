package cn.ralvitor.ecalendar.tools.meili;

/**
 * Callbacks through which the image grid reports an item's deletion or selection, with its path,
 * index and view.
 */
public interface ImageOpeListener {
	void onImageDeleted(String path, int pos, ImageItemView item);
	
	void onImageClicked(String path, int pos, ImageItemView item);
}

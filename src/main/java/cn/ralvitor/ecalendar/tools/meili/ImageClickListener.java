/*
 * Receives taps and long presses on an image, along with its path, position and view.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface ImageClickListener {
    void onImageClick(String imagePath, int position, ImageItemView clickedView);

    void onImageLongClick(String imagePath, int position, ImageItemView clickedView);
}

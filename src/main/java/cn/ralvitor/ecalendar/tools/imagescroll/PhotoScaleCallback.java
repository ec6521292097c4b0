package cn.ralvitor.ecalendar.tools.imagescroll;

/**
 * Told of each zoom change of a PhotoView; 1 is the fitted size.
 */
public interface PhotoScaleCallback {
    void onScale(float scale);
}

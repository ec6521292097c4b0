package cn.ralvitor.ecalendar.tools.pull;

/**
 * Told while the zoom header is pulled (a distance of 0 or less) and when it is released.
 */
public interface OnPullZoomListener {

    void onPullZoom(int pullDistance);

    void onPullZoomFinished(int pullDistance);
}

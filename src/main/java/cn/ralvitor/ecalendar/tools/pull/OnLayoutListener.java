package cn.ralvitor.ecalendar.tools.pull;

/**
 * Told after each layout pass of PullToZoomListViewEx, with the same arguments as onLayout.
 */
public interface OnLayoutListener {

    void onLayout(boolean changed, int l, int t, int r, int b);
}

/*
 * Callbacks a TwoWayView makes for item selection, scrolling and layout changes.
 */
package cn.ralvitor.ecalendar.common;

public interface TwoWayViewListener {
	void onItemSelected(TwoWayView parent, int position);
	void onScroll(TwoWayView parent, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	void onLayoutChanged(TwoWayView view);
}

/*
 * Callback that receives a rectangle's new left, top, right and bottom edges.
 */
package cn.ralvitor.ecalendar.common;

public interface OnRectChangedListener {
	public void onRectChanged(int left, int top, int right, int bottom);
}

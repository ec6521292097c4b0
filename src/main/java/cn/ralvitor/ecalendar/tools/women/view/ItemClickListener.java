/*
 * Callback for a tap on a day cell, given its 1-based grid position.
 */
package cn.ralvitor.ecalendar.tools.women.view;

public interface ItemClickListener {
	public void onItemClick(int position);
}

/*
 * Callback for a long press on a day cell, given its 1-based grid position.
 */
package cn.ralvitor.ecalendar.tools.women.view;

public interface ItemLongClickListener {

	void onItemLongClick(int position);

}

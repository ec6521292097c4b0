/*
 * Caches a popup row's text view so a reused row skips the lookup.
 */
package cn.ralvitor.ecalendar.common;

class ListPopupViewHolder {
	final ListPopup owner;
	
	BaseTextView textView;
	
	ListPopupViewHolder(ListPopup owner) {
		this.owner = owner;
	}
}

/*
 * Pairs a BaseTextView slot with its owning DropdownPanel.
 */
package cn.ralvitor.ecalendar.common;

class TextViewHolder {

	public BaseTextView view;

	final DropdownPanel owner;

	TextViewHolder (DropdownPanel owner) {
		this.owner = owner;
	}
}

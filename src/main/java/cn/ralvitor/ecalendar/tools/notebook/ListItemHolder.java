/*
 * Keeps the text view of one ChoiceListAdapter row, so a recycled row needs no lookup.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.common.BaseTextView;

class ListItemHolder {
	
	final ChoiceDialog owner;
	BaseTextView textView;
	
	ListItemHolder(ChoiceDialog choiceDialog) {
		owner = choiceDialog;
	}

}

/*
 * Passes a row click to the popup's own listener, then dismisses the popup.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;
import android.widget.AdapterView;

class ListPopupItemClickListener implements AdapterView.OnItemClickListener {
	final ListPopup popup;
	
	ListPopupItemClickListener(ListPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.itemClickListener.onItemClick(parent, view, position, id);
		// Dismissal comes after the caller's listener has run.
		popup.popupWindow.dismiss();
	}

}

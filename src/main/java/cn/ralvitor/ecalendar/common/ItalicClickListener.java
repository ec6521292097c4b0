/*
 * Forwards every click on its view to the owning MyRichEditText as applyStyleToSelection(1),
 * acting on the current selection.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class ItalicClickListener implements View.OnClickListener {
	final MyRichEditText editText;

	ItalicClickListener(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	public void onClick(View view) {
		this.editText.applyStyleToSelection(1);
	}
}

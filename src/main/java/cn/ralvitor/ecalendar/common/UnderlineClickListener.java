/*
 * Forwards every click on its view to the owning MyRichEditText as applyStyleToSelection(2),
 * acting on the current selection.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class UnderlineClickListener implements View.OnClickListener {
	final MyRichEditText editText;

	UnderlineClickListener(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	public void onClick(View view) {
		this.editText.applyStyleToSelection(2);
	}
}

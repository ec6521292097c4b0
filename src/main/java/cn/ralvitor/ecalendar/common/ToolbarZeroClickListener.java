package cn.ralvitor.ecalendar.common;

import android.view.View;

class ToolbarZeroClickListener implements View.OnClickListener {

	final MyRichEditText editText;

	ToolbarZeroClickListener(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	public void onClick(View view) {
		// Applies style index 0 to the current selection.
		this.editText.applyStyleToSelection(0);
	}
}

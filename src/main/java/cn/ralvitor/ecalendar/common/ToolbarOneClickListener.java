package cn.ralvitor.ecalendar.common;

import android.view.View;

class ToolbarOneClickListener implements View.OnClickListener {
	final MyRichEditText editText;

	ToolbarOneClickListener(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	public void onClick(View view) {
		// Applies style index 1 to the current selection.
		this.editText.applyStyleToSelection(1);
	}
}

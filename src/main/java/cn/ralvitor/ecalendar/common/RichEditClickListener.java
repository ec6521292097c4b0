/*
 * Classifies a tap by the spans around the cursor and reports it to the edit text's
 * RichEditActionListener. A ViewSpan takes priority and its URL goes to onRecordClick. Next comes
 * a NoteTodoSpan, which goes to onImageSpanClick; otherwise onBlankClick is called. With no
 * listener set, nothing happens.
 */
package cn.ralvitor.ecalendar.common;

import android.text.Spanned;
import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;

class RichEditClickListener implements View.OnClickListener {
	final MyRichEditText editText;

	RichEditClickListener(MyRichEditText richEditText) {
		this.editText = richEditText;
	}

	@Override
	public void onClick(View view) {
		Spanned text = this.editText.getText();
		int selectionStart = this.editText.getSelectionStart();
		ViewSpan[] viewSpanArr;
		// Checks the character after the cursor first, then the one before it, so a tap just past
		// a span's end still finds it. At position 0 only the first character is checked.
		if (selectionStart >= 1) {
			viewSpanArr = text.getSpans(selectionStart, selectionStart + 1, ViewSpan.class);
			if (viewSpanArr == null || viewSpanArr.length <= 0) {
				viewSpanArr = text.getSpans(selectionStart - 1, selectionStart, ViewSpan.class);
			}
		} else {
			viewSpanArr = text.getSpans(0, 1, ViewSpan.class);
		}
		if (viewSpanArr != null && viewSpanArr.length > 0) {
			String url = viewSpanArr[0].getUrl();
			AppUtils.log("i", "MyRichEditText", "record_path:" + url);
			if (this.editText.richEditListener != null) {
				this.editText.richEditListener.onRecordClick(url);
				return;
			}
			// Once a ViewSpan is found, the NoteTodoSpan lookup is skipped even when no listener
			// is set.
			return;
		}
		NoteTodoSpan[] noteTodoSpanArr;
		if (selectionStart >= 1) {
			noteTodoSpanArr = text.getSpans(selectionStart, selectionStart + 1,
					NoteTodoSpan.class);
			if (noteTodoSpanArr == null || noteTodoSpanArr.length <= 0) {
				noteTodoSpanArr = text.getSpans(selectionStart - 1, selectionStart,
						NoteTodoSpan.class);
			}
		} else {
			noteTodoSpanArr = text.getSpans(0, 1, NoteTodoSpan.class);
		}
		// An empty array and a null array are both treated as no span.
		if (noteTodoSpanArr == null || noteTodoSpanArr.length <= 0) {
			if (this.editText.richEditListener != null) {
				this.editText.richEditListener.onBlankClick();
			}
		} else if (this.editText.richEditListener != null) {
			this.editText.richEditListener.onImageSpanClick(noteTodoSpanArr[0]);
		}
	}
}

/*
 * Caps the activity's comment input at 600 bytes. onTextChanged records the latest text and
 * restores the hint when the field empties; afterTextChanged then measures that recorded text and
 * trims the editable when it is too long.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ByteLimitTextWatcher implements TextWatcher {

	final CommentListActivity activity;
	
	private CharSequence lastText;
	private final int maxBytes;
	private int selectionEnd;
	private int selectionStart;

	ByteLimitTextWatcher(CommentListActivity activity) {
		this.activity = activity;
		// The limit is in bytes, not characters: in UTF-8, 200 three-byte characters already reach
		// it.
		maxBytes = 600;
	}

	public void afterTextChanged(Editable editable) {
		selectionStart = activity.inputEditText.getSelectionStart();
		selectionEnd = activity.inputEditText.getSelectionEnd();
		if (lastText.toString().getBytes().length > maxBytes) {
			// Removes as many characters before the cursor (or before the end when the cursor is at
			// the start) as needed to fit.
			AppUtils.cutToBytes(editable, selectionStart > 0 ? selectionStart : editable.length(), maxBytes);
			// Detached while the trimmed text is written back, so setText does not re-enter this
			// watcher.
			activity.inputEditText.removeTextChangedListener(this);
			activity.inputEditText.setText(editable);
			activity.inputEditText.addTextChangedListener(this);
			// After the rewrite the cursor goes to the end of the text, not back to where it was.
			activity.inputEditText.setSelection(activity.inputEditText.getText().length());
			AppUtils.showToast(activity, activity.getResources().getString(R.string.dutyreg_restrict));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
		if (s == null || "".equals(s) || s.toString().length() == 0) {
			// An empty field shows the nick of the viewed comment as its hint.
			activity.inputEditText.setHint(activity.comment.nick);
		}
	}
}

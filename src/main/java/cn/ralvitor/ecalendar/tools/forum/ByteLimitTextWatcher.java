package cn.ralvitor.ecalendar.tools.forum;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

// Text watcher that enforces a maximum length in bytes.
class ByteLimitTextWatcher implements TextWatcher {
	final ForumFragment fragment;
	private CharSequence previousText;
	private int selectionStart;
	private int selectionEnd;

	/**
	 * Counted in bytes of the default charset, so a multibyte character uses more than one unit of
	 * the limit.
	 */
	private final int maxBytes;

	ByteLimitTextWatcher(ForumFragment fragmentIn) {
		fragment = fragmentIn;
		maxBytes = 600;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = fragment.inputEdit.getSelectionStart();
		selectionEnd = fragment.inputEdit.getSelectionEnd();

		// Too long
		if (previousText.toString().getBytes().length > maxBytes) {
			// Removes as many characters before the cursor (or before the end when the cursor is at
			// the start) as needed to fit, then moves the cursor to the end.
			AppUtils.cutToBytes(s, selectionStart > 0 ? selectionStart : s.length(), maxBytes);
			fragment.inputEdit.setText(s);
			fragment.inputEdit.setSelection(fragment.inputEdit.getText()
					.length());
			AppUtils.showToast(fragment.getActivity(), fragment
					.getResources().getString(R.string.bytes_out));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged runs before afterTextChanged, so this is set by the time the length check
		// reads it.
		previousText = s;
	}
}

package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Phone number input of PhoneRegistActivity: shows the clear button (2001) while it holds text,
 * hides it (2002) when empty.
 */
class RegistTextWatcher implements TextWatcher {
	final PhoneRegistActivity activity;

	RegistTextWatcher(PhoneRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.handler.sendEmptyMessage(TextUtils.isEmpty(s) ? 2002 : 2001);
	}
}

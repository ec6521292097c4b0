/*
 * Keeps the login button clickable and green only while this account text and the trimmed password
 * text are both non-empty, otherwise gray and unclickable. Unless the activity's fromIntentUser
 * flag is set, it also tells the activity's handler to show or hide the account clear button.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;

/**
 * 监听用户名输入框内容变化
 */
class AccountInputWatcher implements TextWatcher {
	final RegistAndLoginActivity activity;
	AccountInputWatcher(RegistAndLoginActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)
				&& !activity.passwordInput.getText().toString().trim().equals("")) {
			activity.loginButton.setClickable(true);
			activity.loginButton.setTextColor(activity.getResources().getColor(
					R.color.text_color_green));
		} else {
			activity.loginButton.setClickable(false);
			activity.loginButton.setTextColor(activity.getResources().getColor(
					R.color.text_color_gray4));
		}
		// Message 6 shows the account clear button; message 7 hides it and returns focus to the
		// account field.
		if (!activity.fromIntentUser) {
			if (!TextUtils.isEmpty(s)) {
				activity.handler.sendEmptyMessage(6);
			} else {
				activity.handler.sendEmptyMessage(7);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}

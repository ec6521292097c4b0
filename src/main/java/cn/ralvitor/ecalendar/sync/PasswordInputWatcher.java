/*
 * Does for the password field what AccountInputWatcher does for the account field. The login
 * button is clickable and green only while the password and the trimmed account text are both
 * non-empty, and the handler shows or hides the password clear button.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;

/**
 * 监听密码输入框内容变化
 */
class PasswordInputWatcher implements TextWatcher {
    final RegistAndLoginActivity activity;
    PasswordInputWatcher(RegistAndLoginActivity activity)
    {
    	this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
       if (!TextUtils.isEmpty(s)
          && !activity.accountInput.getText().toString().trim().equals("")) {
            activity.loginButton.setClickable(true);
            activity.loginButton
                    .setTextColor(activity.getResources().getColor(R.color.text_color_green));
        } else {
            activity.loginButton.setClickable(false);
            activity.loginButton
                    .setTextColor(activity.getResources().getColor(R.color.text_color_gray4));
        }
        // Unlike the account watcher, there is no fromIntentUser check here. Message 8 shows the
        // clear button; message 9 hides it and returns focus to the password field.
        if (!TextUtils.isEmpty(s)) {
           activity.handler.sendEmptyMessage(8);
        } else {
        	activity.handler.sendEmptyMessage(9);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

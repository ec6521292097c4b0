/*
 * Handles the forgot-pattern button by choosing which confirmation dialog PasswordHandler will
 * show.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.text.TextUtils;
import android.view.View;

class ForgotClickListener implements View.OnClickListener {
    ForgotClickListener(GesturePasswordView gesturePasswordView) {
        view = gesturePasswordView;
    }
		
	final GesturePasswordView view;

    public void onClick(View view) {
        // If any of accountId, accountName or loginType is empty, it sends 22, which wipes data
        // but keeps the account. If all three are present, it sends 12, whose dialog also clears
        // the account.
        if (TextUtils.isEmpty(this.view.accountId) || TextUtils.isEmpty(this.view.accountName) || TextUtils.isEmpty(this.view.loginType)) {
            this.view.handler.sendEmptyMessage(22);
        } else {
            this.view.handler.sendEmptyMessage(12);
        }
    }
}

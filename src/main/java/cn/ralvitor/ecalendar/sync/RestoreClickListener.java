/*
 * Retries login by copying the activity's saved account and password back into its input fields
 * and then calling attemptLogin.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {

    final RegistAndLoginHandler owner;

    RestoreClickListener(RegistAndLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //重新尝试登录
        owner.activity.accountInput.setText(owner.activity.account);
        owner.activity.passwordInput.setText(owner.activity.password);
        owner.activity.attemptLogin();
    }
}

/*
 * Click handler for the retry dialog's positive button. It refills the account and password fields
 * with the activity's userName and lastLogin, then starts checkNetworkAndLogin with those same
 * values.
 */
package cn.ralvitor.ecalendar.sync;

import android.view.View;

class RetryLoginClickListener implements View.OnClickListener {
    final LoginHandler loginHandler;

    RetryLoginClickListener(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(View v) {
        this.loginHandler.loginActivity.accountInput.setText(this.loginHandler.loginActivity.userName);
        this.loginHandler.loginActivity.passwordInput.setText(this.loginHandler.loginActivity.lastLogin);
        this.loginHandler.loginActivity.checkNetworkAndLogin(this.loginHandler.loginActivity.userName, this.loginHandler.loginActivity.lastLogin);
    }
}

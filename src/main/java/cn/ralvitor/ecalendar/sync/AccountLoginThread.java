package cn.ralvitor.ecalendar.sync;

/**
 * Runs the account login off the main thread and posts 0 to show the overlay. A null bean or any
 * status other than "1000" posts 5 so the handler reports it. On success it logs into chat and
 * loads the period info without posting 5 here.
 */
class AccountLoginThread extends Thread {
    final String account;
    final String password;
    final LoginActivity loginActivity;

    AccountLoginThread(LoginActivity loginActivity, String account, String password) {
        this.loginActivity = loginActivity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        this.loginActivity.handler.sendEmptyMessage(0);
        this.loginActivity.loginBean = this.loginActivity.loginUtils.loginWithSuishenAccount(this.account, this.password, 0);
        if (this.loginActivity.loginBean == null || !this.loginActivity.loginBean.status.equals("1000")) {
            this.loginActivity.handler.sendEmptyMessage(5);
            return;
        }
        this.loginActivity.loginUtils.loginEMChat(this.loginActivity, this.loginActivity.loginBean.chat_user_name, this.loginActivity.loginBean.chat_user_pwd);
        this.loginActivity.loadMenstrualInfo();
    }
}

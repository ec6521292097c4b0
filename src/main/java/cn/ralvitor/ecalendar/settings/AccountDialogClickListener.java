package cn.ralvitor.ecalendar.settings;

import android.view.View;

/**
 * 对话框确认按钮监听器
 */
class AccountDialogClickListener implements View.OnClickListener {
    final MyAccountHandler handler;

    AccountDialogClickListener(MyAccountHandler handler) {
        this.handler = handler;
    }

    /**
     * Positive button of the code 12 dialog. It passes the application context to logout.
     */
    public void onClick(View v) {
        handler.activity.logout(handler.activity
                .getApplicationContext());
    }
}

package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class CancelClearListener2 implements View.OnClickListener {
    CancelClearListener2(PasswordHandler passwordHandler) {
        this.handler = passwordHandler;
    }

	final PasswordHandler handler;
    public void onClick(View view) {
        handler.view.clearAccount = false;
        handler.view.clearData(handler.view.activity);
    }
}

/*
 * Continue-button action for the forgot-pattern dialog. It keeps clearAccount false before wiping,
 * so no logout, logo deletion or login screen follows.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class ClearKeepAccountListener implements View.OnClickListener {
    ClearKeepAccountListener(PasswordHandler handler) {
        this.handler = handler;
    }

	final PasswordHandler handler;
    public void onClick(View view) {
        handler.view.clearAccount = false;
        handler.view.clearData(handler.view.activity);
    }
}

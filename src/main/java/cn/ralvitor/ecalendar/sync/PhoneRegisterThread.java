/*
 * Registers a phone account off the UI thread and reports each stage to the activity's handler as
 * message codes. It reads the phone number, trimmed password, login helper, settings and handler
 * from the activity, and writes the register result back into the activity's shared field. On
 * status "1000" it saves the account details and signs in to chat before posting the credits.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

class PhoneRegisterThread extends Thread
{
    final VerifyCodeActivity activity;

    PhoneRegisterThread(VerifyCodeActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        super.run();
        String pwd = this.activity.passwordInput.getText().toString().trim();
        AppUtils.log("name=" + this.activity.phoneNumber);
        // Codes 4 and 5 bracket the register call, so the handler sees its start and end before
        // any outcome code arrives.
        this.activity.handler.sendEmptyMessage(4);
        this.activity.registerResult = this.activity.loginUtils.register(this.activity.getApplicationContext(), this.activity.phoneNumber, pwd,
                "");
        this.activity.handler.sendEmptyMessage(5);
        // A null result, like any status other than the three handled below, ends in code 8.
        if (this.activity.registerResult == null)
        {
            this.activity.handler.sendEmptyMessage(8);
            return;
        }
        if ("1000".equals(this.activity.registerResult.status))
        {
            // The numeric what mirrors the "1000" status string, and arg1 carries the credits
            // returned by registration.
            Message msg = this.activity.handler.obtainMessage();
            this.activity.userSettings.setLastAccount(this.activity.phoneNumber);
            this.activity.userSettings.setUserName(this.activity.phoneNumber);
            this.activity.userSettings.setUid(this.activity.registerResult.uid);
            this.activity.userSettings.setSecret(this.activity.registerResult.acctk);
            this.activity.userSettings.setPassword(pwd);
            LoginUtils.getInstance(this.activity.getApplicationContext()).loginEMChat(this.activity,
                    this.activity.registerResult.chat_user_name, this.activity.registerResult.chat_user_pwd);
            msg.arg1 = this.activity.registerResult.credits;
            msg.what = 1000;
            this.activity.handler.sendMessage(msg);
            return;
        }
        if ("1005".equals(this.activity.registerResult.status))
        {
            this.activity.handler.sendEmptyMessage(1005);
            return;
        }
        if ("1002".equals(this.activity.registerResult.status))
        {
            this.activity.handler.sendEmptyMessage(1002);
            return;
        }
        this.activity.handler.sendEmptyMessage(8);
    }
}

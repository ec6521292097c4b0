/*
 * Click listener for a prompt dialog: it opens RegistAndLoginActivity from the calendar activity
 * and then cancels the dialog it was given.
 */
package cn.ralvitor.ecalendar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class LoginPromptClickListener
implements android.view.View.OnClickListener
{
    final Dialog dialog;
    final ECalendar calendar;

    LoginPromptClickListener(ECalendar calendar, Dialog dialog)
    {
        this.calendar = calendar;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        calendar.startActivity(new Intent(calendar, RegistAndLoginActivity.class));
        dialog.cancel();
    }
}

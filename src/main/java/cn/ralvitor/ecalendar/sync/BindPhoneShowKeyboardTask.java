/*
 * Asks the input method service, reached through the activity, to show the soft keyboard for the
 * given view once the timer runs the task.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class BindPhoneShowKeyboardTask extends TimerTask
{
    final BindPhoneActivity activity;

    final View view;

    BindPhoneShowKeyboardTask(BindPhoneActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    public void run()
    {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this.view, 0);
    }
}

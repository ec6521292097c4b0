package cn.ralvitor.ecalendar.sync;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask
{
    final BindPhoneActivity activity;

    final View view;

    ShowKeyboardTask2(BindPhoneActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    public void run()
    {
        ((InputMethodManager) this.activity.getSystemService("input_method"))
                .showSoftInput(this.view, 0);
    }
}

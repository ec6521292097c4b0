package cn.ralvitor.ecalendar.sync;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask
{
    final BindPhoneActivity activity;

    final View view;

    ShowKeyboardTask2(BindPhoneActivity paramBindPhoneActivity, View paramView)
    {
        this.activity = paramBindPhoneActivity;
        this.view = paramView;
    }

    public void run()
    {
        ((InputMethodManager) this.activity.getSystemService("input_method"))
                .showSoftInput(this.view, 0);
    }
}

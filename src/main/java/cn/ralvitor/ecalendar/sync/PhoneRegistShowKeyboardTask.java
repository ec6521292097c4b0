/*
 * Timer task that asks the input method manager to show the soft keyboard for the given view. It
 * runs on the Timer's own thread, and flag 0 asks for the keyboard without forcing it.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class PhoneRegistShowKeyboardTask extends TimerTask {
    final PhoneRegistActivity phoneRegistActivity;
    final View view;

    PhoneRegistShowKeyboardTask(PhoneRegistActivity phoneRegistActivity, View view) {
        this.phoneRegistActivity = phoneRegistActivity;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.phoneRegistActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.view, 0);
    }
}

package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

/**
 * Its onClick does nothing. Setting it makes the lock view clickable, so taps on the overlay are
 * consumed there.
 */
class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener(GesturePasswordView gesturePasswordView) {
        view = gesturePasswordView;
    }

    final GesturePasswordView view;

    public void onClick(View view) {
    }
}

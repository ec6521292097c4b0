/*
 * Click handler that cancels the given wheel dialog; it is set when the left button is given no
 * listener.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.view.View;

class LeftCancelListener implements View.OnClickListener {
    final WheelDialog dialog;

    LeftCancelListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

    }
}

/*
 * Click handler that cancels the given wheel dialog; it is set when the right button is given no
 * listener.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.view.View;

class RightCancelListener implements View.OnClickListener {
    final WheelDialog dialog;

    RightCancelListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

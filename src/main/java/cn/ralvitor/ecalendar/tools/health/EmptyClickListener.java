/*
 * Click listener with an empty body; HealthRecordFragment sets it as the negative button of the
 * delete confirmation dialog.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final HealthRecordFragment fragment;
    EmptyClickListener(HealthRecordFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {

    }
}

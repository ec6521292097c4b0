/*
 * Click listener tied to a PeriodDateDialog whose onClick body is empty, so a click runs no code
 * of its own.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

final class DialogEmptyClickListener implements View.OnClickListener {
    final PeriodDateDialog dialog;

    DialogEmptyClickListener(PeriodDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

    }
}

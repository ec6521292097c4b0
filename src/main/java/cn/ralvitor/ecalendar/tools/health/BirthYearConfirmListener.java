package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

/**
 * OK on periodWheel shows the selected value and stores it as defaultDueValue, then closes the
 * wheel.
 */
final class BirthYearConfirmListener implements View.OnClickListener {
    final SettingClickListener parent;
    BirthYearConfirmListener(SettingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.dueValueText.setText("" + this.parent.activity.periodWheel.selectedValue);
        this.parent.activity.defaultDueValue = this.parent.activity.periodWheel.selectedValue;
        this.parent.activity.periodWheel.cancel();
    }
}

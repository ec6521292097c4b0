package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

/**
 * OK on periodWheel shows the selected value and stores it as periodDays, then closes the
 * wheel.
 */
final class PeriodDaysConfirmListener implements View.OnClickListener {
    final SettingClickListener parent;
    PeriodDaysConfirmListener(SettingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.periodValueText.setText("" + this.parent.activity.periodWheel.selectedValue);
        this.parent.activity.periodDays = this.parent.activity.periodWheel.selectedValue;
        this.parent.activity.periodWheel.cancel();
    }
}

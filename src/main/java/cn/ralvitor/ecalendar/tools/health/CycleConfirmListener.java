package cn.ralvitor.ecalendar.tools.health;

import android.view.View;

/**
 * OK on cycleWheel shows the selected value and stores it as cycleDays, then closes the
 * wheel.
 */
final class CycleConfirmListener implements View.OnClickListener {
    final SettingClickListener parent;
    CycleConfirmListener(SettingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.dueValueText.setText("" + this.parent.activity.cycleWheel.selectedValue);
        this.parent.activity.cycleDays = this.parent.activity.cycleWheel.selectedValue;
        this.parent.activity.cycleWheel.cancel();
    }
}

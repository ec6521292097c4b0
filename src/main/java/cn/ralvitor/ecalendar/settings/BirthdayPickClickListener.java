/*
 * Handles the confirm click of the birthday picker. It stores the picked date on userAccount as a
 * dash-joined string and records solar or lunar in user_isnormal. It then shows the date in
 * birthText, calls saveChanges only when the date or calendar type differs from before, and closes
 * the picker.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;

class BirthdayPickClickListener implements View.OnClickListener {
    final UserInfoSettingsActivity activity;

    BirthdayPickClickListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Month and day go through formatTwoDigits, while the year is used as it is.
        this.activity.userAccount.user_birth = this.activity.datePickerDialog.year + "-" + AppUtils.formatTwoDigits(this.activity.datePickerDialog.month) + "-" + AppUtils.formatTwoDigits(this.activity.datePickerDialog.day);
        // Captured before the overwrite below so that a switch between solar and lunar counts as a
        // change.
        int oldIsNormal = this.activity.userAccount.user_isnormal;
        this.activity.userAccount.user_isnormal = this.activity.datePickerDialog.isSolar ? 1 : 0;
        if (1 == this.activity.userAccount.user_isnormal) {
            this.activity.birthText.setText(this.activity.userAccount.user_birth);
        } else if (this.activity.userAccount.user_isnormal == 0) {
            this.activity.birthText.setText(AppUtils.formatLunarDate(this.activity.userAccount.user_birth) + "(农历)");
        }
        // Only a date different from oldBirth, or a switched calendar type, marks a change and saves.
        // Picking the same date in the same calendar just closes the picker.
        if (this.activity.oldBirth.equals(this.activity.userAccount.user_birth) && oldIsNormal == this.activity.userAccount.user_isnormal) {
            this.activity.userAccount.is_birth_changed = false;
        } else {
            this.activity.userAccount.is_birth_changed = true;
            this.activity.userAccount.sth_changed = true;
            this.activity.saveChanges();
        }
        // Runs on every path, whether or not a save happened.
        this.activity.datePickerDialog.cancel();
    }
}

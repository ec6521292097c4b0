/*
 * Confirm handler for the fragment's date picker. It copies the picked date into the fragment's
 * selected fields, first converting it with CnNongLiManager.nongliToGongli when the picker is not
 * in solar mode. It then moves the calendar with refreshByType(2) and cancels the dialog. If
 * isYearSupported rejects the converted year, it shows an invalid-date toast and cancels the
 * dialog, leaving the selection and view unchanged.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class LunarDateConfirmListener implements View.OnClickListener {

    final HomeCalendarFragment healthCalendarFragment;

    LunarDateConfirmListener(HomeCalendarFragment healthCalendarFragment) {
        this.healthCalendarFragment = healthCalendarFragment;
    }

    @Override
    public void onClick(View v) {
        long[] solarDateArr;
        if (healthCalendarFragment.wheelDialog.isSolar) {
            healthCalendarFragment.selectedYear = healthCalendarFragment.wheelDialog.year;
            healthCalendarFragment.selectedMonth = healthCalendarFragment.wheelDialog.month;
            healthCalendarFragment.selectedDay = healthCalendarFragment.wheelDialog.day;

        } else {
            // The result is read as year, month and day at indices 0, 1 and 2, then narrowed to
            // int.
            solarDateArr = new CnNongLiManager().nongliToGongli(healthCalendarFragment.wheelDialog.year, healthCalendarFragment.wheelDialog.month, healthCalendarFragment.wheelDialog.day,
                    false);
            if (!AppUtils.isYearSupported((int) solarDateArr[0])) {
                Toast.makeText(healthCalendarFragment.getActivity(), R.string.invalidDate, Toast.LENGTH_SHORT).show();
                healthCalendarFragment.wheelDialog.cancel();
                // Returning here skips refreshByType, so a rejected date never reaches the
                // calendar view.
                return;
            } else {
                healthCalendarFragment.selectedYear = (int) solarDateArr[0];
                healthCalendarFragment.selectedMonth = (int) solarDateArr[1];
                healthCalendarFragment.selectedDay = (int) solarDateArr[2];
            }

        }
        // The fields are written before the refresh because refreshByType(2) reads them to move
        // the view.
        healthCalendarFragment.refreshByType(2);
        healthCalendarFragment.wheelDialog.cancel();
    }
}

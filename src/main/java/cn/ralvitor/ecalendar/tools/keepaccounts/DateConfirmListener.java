/*
 * Handles the OK button of the edit screen's date dialog. It copies the picked date into the
 * record being edited, converting a lunar pick to its Gregorian date first. It then shows the
 * formatted date and closes the dialog.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

class DateConfirmListener implements View.OnClickListener {
	
	final KeepAccountActivity activity;
	
	DateConfirmListener(KeepAccountActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        if (activity.datePicker.isSolar) {
        	activity.keepAccountBean.isNormal = 1;
        	activity.keepAccountBean.syear = activity.datePicker.year;
        	activity.keepAccountBean.smonth = activity.datePicker.month;
        	activity.keepAccountBean.sdate = activity.datePicker.day;

        } else {
            // A lunar pick is stored as its Gregorian year, month and day, with isNormal 0, which
            // formatDate below also receives. If the converted year is outside the supported
            // range, the dialog closes and the record and the date label stay unchanged.
            CnNongLiManager manager = new CnNongLiManager();
            long[] data = manager.nongliToGongli(activity.datePicker.year, activity.datePicker.month, activity.datePicker.day,false);
            if (!AppUtils.isYearSupported((int) data[0])) {
            	activity.datePicker.cancel();
                return;
            }
            activity.keepAccountBean.isNormal = 0;
            activity.keepAccountBean.syear = (int) data[0];
            activity.keepAccountBean.smonth = (int) data[1];
            activity.keepAccountBean.sdate = (int) data[2];
        }
        activity.dateText.setText(AppUtils.formatDate(activity.keepAccountBean.syear, activity.keepAccountBean.smonth, activity.keepAccountBean.sdate, activity.keepAccountBean.isNormal, true));
        activity.datePicker.cancel();
    }

}

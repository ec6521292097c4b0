package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DateCallback;

/**
 * Keeps the picked date in the saved fields; confirm copies them into the notice.
 */
class BirthdayDatePickCallback implements DateCallback {
    final BirthdayEditFragment fragment;

    BirthdayDatePickCallback(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(int year, int month, int date) {
        fragment.calendarType = fragment.dateFragment.isSolar ? 1 : 0;
        fragment.savedYear = fragment.dateFragment.noYear ? 0 : year;
        fragment.savedMonth = month;
        fragment.savedDate = date;
        fragment.rowValue.setText(fragment.formatDateText(fragment.savedYear, month, date,
                Boolean.valueOf(fragment.calendarType == 1)));
    }

    @Override
    public void onDateLabelChanged(String label) {
    }
}

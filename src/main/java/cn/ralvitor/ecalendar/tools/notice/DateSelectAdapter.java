/*
 * Feeds date-picker changes into the owning NoticeEditFragment's pending date and calendar type
 * and shows them in its label. noticeData itself is left alone until the fragment's confirm button
 * copies the pending values in.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DateCallback;

class DateSelectAdapter implements DateCallback {
    private final NoticeEditFragment ownerFragment;

    DateSelectAdapter(NoticeEditFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // 设置日期选项
        if (ownerFragment.datePickerFragment.isSolar) {
            ownerFragment.calendarType = 1;
        } else {
            ownerFragment.calendarType = 0;
        }
        // A no-year pick stores 0, which formatDate then renders without a year part.
        if (ownerFragment.datePickerFragment.noYear) {
            ownerFragment.pendingYear = 0;
        } else {
            ownerFragment.pendingYear = year;
        }
        ownerFragment.pendingMonth = month;
        ownerFragment.pendingDay = day;
        ownerFragment.labelText.setText(ownerFragment.formatDate(ownerFragment.pendingYear, ownerFragment.pendingMonth,
                ownerFragment.pendingDay, ownerFragment.calendarType == 1));
    }

    @Override
    public void onDateLabelChanged(String s) {
    }
}

/*
 * Reacts to the solar/lunar radio toggle in the date picker dialog. It recolours the two labels
 * and converts the picker's shared year, month and day between the two calendars. It then rebuilds
 * the month and day wheels and selects the converted date. It writes straight into the dialog's
 * fields, so the stored date and the wheel positions are kept in step by this method alone.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;

class CalendarTypeListener implements RadioGroup.OnCheckedChangeListener {
    final DatePickerDialog picker;

    CalendarTypeListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.solar_radio:
                // 切换公历
                picker.solarLabel.setTextColor(picker.getContext().getResources()
                        .getColor(R.color.my_color_2da4ff));
                picker.lunarLabel.setTextColor(picker.getContext().getResources()
                        .getColor(R.color.black));
                // Only a real switch from lunar to solar marks the date as changed; re-checking
                // solar while already solar leaves dateChanged as it was.
                if (!picker.isSolar) {
                    picker.dateChanged = true;
                }
                picker.isSolar = true;
                // 农历转公历，并改变wheel的item显示
                long[] solar = picker.calendarHelper.nongliToGongli(picker.year, picker.month, picker.day,
                        false);
                // The conversion result is read as year, month and day in that order, each
                // narrowed from long to int.
                picker.year = (int) solar[0];
                picker.month = (int) solar[1];
                picker.day = (int) solar[2];
                // Year wheel items are offset from MIN_YEAR, so a year of MIN_YEAR + 5 selects
                // item 5.
                picker.yearWheel.setCurrentItem(picker.year
                        - DatePickerDialog.MIN_YEAR);
                picker.monthWheel.setAdapter(new NumericWheelAdapter(1, 12,
                        "%02d月"));
                // This runs after isSolar is set to true and after the conversion, so the day
                // count uses solar rules for the converted year and month.
                int maxDay = picker.getMaxDay(picker.isSolar, picker.year, picker.month);
                picker.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay,
                        "%02d日"));
                // Wheel indices are zero-based, so month 3 selects item 2 and day 1 selects item
                // 0.
                picker.monthWheel.setCurrentItem(picker.month - 1);
                picker.dayWheel.setCurrentItem(picker.day - 1);
                break;
            case R.id.lunar_radio:
                // 切换农历
                picker.lunarLabel.setTextColor(picker.getContext().getResources()
                        .getColor(R.color.my_color_2da4ff));
                picker.solarLabel.setTextColor(picker.getContext().getResources()
                        .getColor(R.color.black));
                picker.isSolar = false;
                // 公历转农历，并改变wheel的item显示
                long[] lunar = picker.calendarHelper.calGongliToNongli(picker.year, picker.month, picker.day);
                picker.year = (int) lunar[0];
                picker.month = (int) lunar[1];
                picker.day = (int) lunar[2];
                picker.yearWheel.setCurrentItem(picker.year
                        - DatePickerDialog.MIN_YEAR);
                // Lunar months are shown by name from the picker's array instead of as formatted
                // numbers.
                picker.monthWheel.setAdapter(new ArrayWheelAdapter<String>(picker.lunarMonthNames));
                int days = picker.getMaxDay(picker.isSolar, picker.year, picker.month);
                // A 30-day month gets the 30-entry day list, and any other count gets the 29-entry
                // list.
                picker.dayWheel.setAdapter(new ArrayWheelAdapter<String>(
                        days == 30 ? picker.lunarDays30 : picker.lunarDays29));
                picker.monthWheel.setCurrentItem(picker.month - 1);
                picker.dayWheel.setCurrentItem(picker.day - 1);
                break;
        }
    }
}

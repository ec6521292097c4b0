/*
 * Year-wheel listener for DatePickerFragment. It sets the year from the wheel index and rebuilds
 * the month and day wheels for the fragment's calendar type. It resets the day to the first item
 * when the old day would not fit, then calls notifyDateChanged. It shares previousMaxDay with
 * MonthListener for the non-solar 29- and 30-day checks.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class YearListener
  implements OnWheelChangedListener
{
  final DatePickerFragment fragment;
  
  YearListener(DatePickerFragment datePickerFragment)
  {
    this.fragment = datePickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // The wheel counts from minYear, so index 5 means minYear + 5.
    this.fragment.year = (DatePickerFragment.minYear + newValue);
    if (this.fragment.isSolar)
    {
      this.fragment.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
      this.fragment.monthWheel.setCyclic(true);
      // The day count uses the new year with the current month, so February's length follows the
      // chosen year.
      this.fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, 
        this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month), "%02d"));
      this.fragment.dayWheel.setCyclic(true);
      
      // checks whether the year before or after the selected one is a leap year
      int year = this.fragment.year - 1;
      int isLeapYear = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0) || (((this.fragment.year + 1) % 4 == 0) && (this.fragment.year + 1) % 100 != 0) || ((this.fragment.year + 1) % 400 == 0) ? 1 : 0;
      // Index 28 is February 29. For example, with a chosen year whose following year is a leap
      // year, a selected February 29 moves to day 1.
      if ((isLeapYear != 0) && (this.fragment.monthWheel.getCurrentItem() == 1) && (this.fragment.dayWheel.getCurrentItem() == 28)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
    }
    else
    {
      this.fragment.monthWheel.setAdapter(new ArrayWheelAdapter<>(this.fragment.monthNames, 4));
      this.fragment.monthWheel.setCyclic(true);
      // dayNames30 is used only when daysInMonth returns exactly 30. Every other count uses
      // dayNames29.
      this.fragment.dayWheel.setAdapter(new ArrayWheelAdapter<>(this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month) == 30 ? this.fragment.dayNames30 : this.fragment.dayNames29, 4));
      
      this.fragment.dayWheel.setCyclic(true);
      // As in MonthListener, a selected 30th day resets to the first day when the previous length
      // was 30 and the new month has 29 days.
      if ((this.fragment.dayWheel.getCurrentItem() == 29) && (this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month) == 29) && (this.fragment.previousMaxDay == 30)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
      // This length becomes the reference for the next year or month change.
      this.fragment.previousMaxDay = this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month);
    }
    // Called after both wheels are rebuilt, so the notification sees the adjusted wheels.
    this.fragment.notifyDateChanged();
  }
}

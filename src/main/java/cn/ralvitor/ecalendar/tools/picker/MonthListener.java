/*
 * Month-wheel listener for DatePickerFragment. It stores the one-based month and rebuilds the day
 * wheel for that month's length, then moves the day back to the first item when the old position
 * would no longer fit. Solar dates use numeric days, and the February checks read the fragment's
 * year and leapMonth flag. The other calendar uses the fragment's 29- or 30-day name arrays and
 * previousMaxDay. Both paths finish with notifyDateChanged, so the fragment's year, month and day
 * must already be consistent.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class MonthListener
  implements OnWheelChangedListener
{
  final DatePickerFragment fragment;
  
  MonthListener(DatePickerFragment datePickerFragment)
  {
    this.fragment = datePickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // Index 0 is month 1, so index 1 is February.
    this.fragment.month = (newValue + 1);
    if (this.fragment.isSolar)
    {
      // The day wheel is replaced on every month change so its length matches daysInMonth for the
      // fragment's current year and month.
      this.fragment.dayWheel.setAdapter(new NumericWheelAdapter(1, 
        this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month), "%02d"));
      // Index 30 is day 31. Moving from such a day to a month of at most 30 days resets to day 1,
      // not to the month's last day.
      if ((this.fragment.dayWheel.getCurrentItem() == 30) && 
        (this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month) < 31)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
      // leapMonth sets the bound applied when the year is divisible by 4 but not by 100, or by
      // 400, and the month wheel is on index 1. Without leapMonth, days past index 28 reset to 0.
      // With it, days past index 28 also reset to 0.
      if (!this.fragment.leapMonth)
      {
        if ((((this.fragment.year % 4 == 0) && (this.fragment.year % 100 != 0)) || (this.fragment.year % 400 == 0)) && 
          (this.fragment.dayWheel.getCurrentItem() > 28) && 
          (this.fragment.monthWheel.getCurrentItem() == 1)) {
          this.fragment.dayWheel.setCurrentItem(0);
        }
      }
      else if ((((this.fragment.year % 4 == 0) && (this.fragment.year % 100 != 0)) || (this.fragment.year % 400 == 0)) && 
        (this.fragment.dayWheel.getCurrentItem() > 28) && 
        (this.fragment.monthWheel.getCurrentItem() == 1)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
      // In a non-leap February, index 28 or above (the 29th onward) also resets to the first day.
      if ((this.fragment.monthWheel.getCurrentItem() == 1) && 
        (((this.fragment.year % 4 != 0) || (this.fragment.year % 100 == 0)) && (this.fragment.year % 400 != 0)) && 
        (this.fragment.dayWheel.getCurrentItem() > 27)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
      // leapMonth is cleared after every solar month change, so it can affect only the change that
      // follows the moment it was set.
      this.fragment.leapMonth = false;
    }
    else
    {
      // Only a count of exactly 30 selects dayNames30. Every other count gets dayNames29.
      this.fragment.dayWheel.setAdapter(new ArrayWheelAdapter<>(this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month) == 30 ? this.fragment.dayNames30 : this.fragment.dayNames29, 4));
      
      // A selected 30th day (index 29) resets to the first day when a 30-day month gives way to a
      // 29-day one. For example, month A has 30 days, day index 29 is chosen, and month B has 29
      // days, so the index goes to 0.
      if ((this.fragment.dayWheel.getCurrentItem() == 29) && (this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month) == 29) && (this.fragment.previousMaxDay == 30)) {
        this.fragment.dayWheel.setCurrentItem(0);
      }
      // previousMaxDay is shared with YearListener, so whichever wheel changes next compares
      // against this length.
      this.fragment.previousMaxDay = this.fragment.daysInMonth(this.fragment.isSolar, this.fragment.year, this.fragment.month);
    }
    // The adapters were just replaced, so cyclic scrolling is set again on both wheels.
    this.fragment.monthWheel.setCyclic(true);
    this.fragment.dayWheel.setCyclic(true);
    
    this.fragment.notifyDateChanged();
  }
}

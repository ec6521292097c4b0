/*
 * Hour-wheel listener that writes a 0..23 hour into the shared TimePickerFragment and reports hour
 * and minute to its callback. In 24-hour mode the wheel index is the hour. In 12-hour mode the
 * wheel shows 1..12 and the am or pm left label decides the offset. The two branches on
 * isAmPmEnabled apply the same mapping.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class HourListener
  implements OnWheelChangedListener
{
  final TimePickerFragment fragment;
  
  HourListener(TimePickerFragment timePickerFragment)
  {
    this.fragment = timePickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    if (this.fragment.is24Hour)
    {
      this.fragment.hour = newValue;
    }
    else
    {
      // The 12-hour wheel starts at 1, so index 0 is hour 1 and index 11 is hour 12.
      int mNewHour = newValue + 1;
      if (this.fragment.hourWheel.isAmPmEnabled())
      {
        if (this.fragment.amLabel.equals(this.fragment.hourWheel.getLeftLabel()))
        {
          // Under the am label, 12 maps to 0: index 11 gives 12, and 12 + 12 == 24 stores 0. Index
          // 8 stores 9.
          if (mNewHour + 12 == 24) {
            this.fragment.hour = 0;
          } else {
            this.fragment.hour = mNewHour;
          }
        }
        else {
          // Under the pm label, 12 stays 12 and other hours gain 12, so 3 becomes 15.
          this.fragment.hour = (mNewHour == 12 ? mNewHour : mNewHour + 12);
        }
      }
      else if (this.fragment.amLabel.equals(this.fragment.hourWheel.getLeftLabel()))
      {
        if (mNewHour + 12 == 24) {
          this.fragment.hour = 0;
        } else {
          this.fragment.hour = mNewHour;
        }
      }
      else {
        this.fragment.hour = (mNewHour == 12 ? mNewHour : mNewHour + 12);
      }
    }
    // The callback is optional; without one only the fragment's hour changes.
    if (this.fragment.listener != null) {
      this.fragment.listener.onTimeChanged(this.fragment.hour, this.fragment.minute);
    }
  }
}

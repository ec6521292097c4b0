package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Stores the minute. In 12-hour mode hour may still hold the 1..12 value from setup, so under a pm
 * label an hour below 12 gains 12: 3 becomes 15, while 12 and 15 stay as they are.
 */
class MinuteListener
  implements OnWheelChangedListener
{
  final TimePickerFragment fragment;
  
  MinuteListener(TimePickerFragment timePickerFragment)
  {
    this.fragment = timePickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.minute = newValue;
    if (this.fragment.listener != null)
    {
      int hour = this.fragment.hour;
      if ((!this.fragment.is24Hour) && (this.fragment.pmLabel.equals(this.fragment.hourWheel.getLeftLabel())))
      {
        hour = this.fragment.hour >= 12 ? hour : this.fragment.hour + 12;
        hour = hour >= 24 ? 0 : hour;
      }
      this.fragment.listener.onTimeChanged(hour, this.fragment.minute);
    }
  }
}

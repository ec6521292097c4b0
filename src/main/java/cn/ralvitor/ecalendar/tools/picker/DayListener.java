/*
 * Day-wheel listener that turns the zero-based wheel index into a one-based day on the shared date
 * fragment, then asks that fragment to notify its listeners.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class DayListener
  implements OnWheelChangedListener
{
  final DatePickerFragment fragment;
  
  DayListener(DatePickerFragment datePickerFragment)
  {
    this.fragment = datePickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // Index 0 is day 1, so index 14 stores day 15.
    this.fragment.day = (newValue + 1);
    this.fragment.notifyDateChanged();
  }
}

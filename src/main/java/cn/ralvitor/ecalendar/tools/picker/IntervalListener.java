/*
 * Interval-wheel listener that copies the new wheel index into the fragment's interval field and
 * forwards it to the fragment's callback.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class IntervalListener
  implements OnWheelChangedListener
{
  final IntervalPickerFragment fragment;
  
  IntervalListener(IntervalPickerFragment intervalPickerFragment)
  {
    this.fragment = intervalPickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.interval = newValue;
    // There is no null check here, so setListener must run before the wheel can move.
    this.fragment.listener.onIntervalChanged(this.fragment.interval);
  }
}

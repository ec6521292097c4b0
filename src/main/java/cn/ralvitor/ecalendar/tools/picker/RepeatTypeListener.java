/*
 * Type-wheel listener that stores the new type, switches the visible controls for it, and reports
 * type and value to the callback.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class RepeatTypeListener
  implements OnWheelChangedListener
{
  final RepeatPickerFragment fragment;
  
  RepeatTypeListener(RepeatPickerFragment repeatPickerFragment)
  {
    this.fragment = repeatPickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.fragment.type = newValue;
    // Controls are switched before the callback, so the value wheel already holds the new type's
    // items. The value sent is the kept index, not one read back from the wheel.
    this.fragment.showMode(this.fragment.type);
    if (this.fragment.listener != null) {
      this.fragment.listener.onValueChanged(this.fragment.type, this.fragment.value);
    }
  }
}

/*
 * Value-wheel listener that stores the new index as the fragment's value and reports it with the
 * current type.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class RepeatValueListener
  implements OnWheelChangedListener
{
  final RepeatPickerFragment fragment;
  
  RepeatValueListener(RepeatPickerFragment repeatPickerFragment)
  {
    this.fragment = repeatPickerFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // The type is not re-read from the wheel, so the pair sent is the latest type and this new
    // value.
    this.fragment.value = newValue;
    if (this.fragment.listener != null) {
      this.fragment.listener.onValueChanged(this.fragment.type, this.fragment.value);
    }
  }
}

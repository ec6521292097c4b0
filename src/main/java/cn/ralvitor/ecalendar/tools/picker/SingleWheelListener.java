/*
 * Listener that copies the wheel's new index into the fragment's public selectedIndex and reports
 * it to the change callback when one is set.
 */
package cn.ralvitor.ecalendar.tools.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class SingleWheelListener
  implements OnWheelChangedListener
{
  final SingleWheelFragment fragment;
  
  SingleWheelListener(SingleWheelFragment singleWheelFragment)
  {
    this.fragment = singleWheelFragment;
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // The field is updated even without a callback, so owners can read selectedIndex later.
    this.fragment.selectedIndex = newValue;
    if (this.fragment.changeListener != null) {
      this.fragment.changeListener.onIndexChanged(this.fragment.selectedIndex);
    }
  }
}

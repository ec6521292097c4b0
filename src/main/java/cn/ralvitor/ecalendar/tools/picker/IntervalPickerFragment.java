/*
 * Single-wheel fragment for choosing an interval from the noticeCycles3 string array. newInstance
 * puts the starting index into the arguments. onCreate reads it back, and onCreateView builds the
 * wheel on that index, reports it once, and registers an IntervalListener so later moves update
 * interval and reach the callback. setListener must be called before the view is created, because
 * setup calls the callback without a null check.
 */
package cn.ralvitor.ecalendar.tools.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class IntervalPickerFragment
  extends Fragment
{
  private View rootView;
  private WheelView wheel;
  public int interval;
  private String[] items;
  IntervalCallback listener;
  
  /**
   * The value is stored as a wheel index, not a count, and must fall within the noticeCycles3
   * array.
   */
  public static IntervalPickerFragment newInstance(int averageInterval)
  {
    IntervalPickerFragment frag = new IntervalPickerFragment();
    
    Bundle args = new Bundle();
    args.putInt("interval", averageInterval);
    frag.setArguments(args);
    
    return frag;
  }
  
  private void setupWheel()
  {
    // The items come from the application context's resources, so getActivity() must be non-null
    // here, which holds during onCreateView.
    this.items = getActivity().getApplicationContext().getResources().getStringArray(R.array.noticeCycles3);
    
    // The starting interval is reported before the wheel exists, so the owner learns the initial
    // value even if the user never scrolls.
    this.listener.onIntervalChanged(this.interval);
    this.wheel = ((WheelView)this.rootView.findViewById(R.id.wv_newst_date));
    this.wheel.setAdapter(new ArrayWheelAdapter<>(this.items));
    this.wheel.setCyclic(true);
    this.wheel.setVisibleItems(3);
    // The wheel is positioned before the listener is registered, so this initial positioning
    // reaches no listener.
    this.wheel.setCurrentItem(this.interval);
    
    registerListener();
  }
  
  private void registerListener()
  {
    IntervalListener listener = new IntervalListener(this);
    this.wheel.addChangingListener(listener);
  }
  
  public void setListener(IntervalCallback listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      // Without arguments, interval keeps its default 0 or any value assigned to the public field.
      this.interval = args.getInt("interval");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_date_interval, container, false);
    
    setupWheel();
    
    return this.rootView;
  }
}

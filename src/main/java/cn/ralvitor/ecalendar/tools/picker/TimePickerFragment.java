/*
 * Hour-and-minute picker that follows the system 12- or 24-hour setting. setTime seeds a 0..23
 * hour and a minute before the view exists. setupWheels then converts the hour to 1..12 with an am
 * or pm label when needed and positions both wheels. HourListener and MinuteListener, added last,
 * write changes back into hour and minute and call the TimeCallback. hourWheel, amLabel, pmLabel
 * and is24Hour are package-visible so those listeners can read them.
 */
package cn.ralvitor.ecalendar.tools.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class TimePickerFragment
  extends Fragment
{
  private View rootView;
  
  public static TimePickerFragment newInstance(CharSequence label)
  {
    TimePickerFragment frag = new TimePickerFragment();
    
    Bundle args = new Bundle();
    args.putCharSequence("label", label);
    frag.setArguments(args);
    
    return frag;
  }
  
  WheelView hourWheel;
  private WheelView minuteWheel;
  private Context appContext;
  private CharSequence label;
  /**
   * Starts as 0..23 from setTime, holds 1..12 after the 12-hour conversion, and returns to 0..23
   * once HourListener writes to it.
   */
  int hour;
  int minute;
  String amLabel = "";
  String pmLabel = "";
  boolean is24Hour = true;
  /**
   * Set once the hour has been converted to 12-hour form, so building the view again does not
   * convert an already converted value.
   */
  private boolean hourIs12 = false;
  private boolean hourIsPm = false;
  
  
  private void setupWheels()
  {
    this.amLabel = this.appContext.getString(R.string.label_am);
    this.pmLabel = this.appContext.getString(R.string.label_pm);
    
    // The mode follows the device's time-format setting, not a value passed in.
    this.is24Hour = DateFormat.is24HourFormat(this.appContext);
    
    this.hourWheel = ((WheelView)this.rootView.findViewById(R.id.wv_newst_hour));
    this.hourWheel.setCyclic(true);
    this.hourWheel.is24Hour = this.is24Hour;
    if (this.is24Hour)
    {
      this.hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
      this.hourWheel.setLabel(this.appContext.getString(R.string.unit_hour_short));
    }
    else
    {
      this.hourWheel.enableAmPm();
      
      this.hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
      
      if (!this.hourIs12)
      {
        // map the 24-hour value to 1..12 and pick the matching am/pm label
        int mNewHour = 12 - this.hour;
        // For example, hour 15 gives -3, so pm is chosen and the hour becomes 3. Hour 12 gives 0,
        // so pm and then 12. Hour 0 gives 12, so am, with 0 shown as 12. Hour 9 gives 3, so am and
        // 9.
        this.hourIsPm = mNewHour <= 0;
        this.hour = (mNewHour > 0 ? this.hour : Math.abs(mNewHour));
        
        this.hour = (this.hour == 0 ? 12 : this.hour);
        this.hourIs12 = true;
      }
      String amPmLabel = this.hourIsPm ? this.pmLabel : this.amLabel;
      this.hourWheel.setLeftLabel(amPmLabel);
    }
    this.hourWheel.setVisibleItems(3);
    if (this.is24Hour) {
      this.hourWheel.setCurrentItem(this.hour);
    } else {
      // The 12-hour wheel starts at 1, so hour 3 sits at index 2.
      this.hourWheel.setCurrentItem(this.hour - 1);
    }
    this.minuteWheel = ((WheelView)this.rootView.findViewById(R.id.wv_newst_min));
    this.minuteWheel.setCyclic(true);
    this.minuteWheel.setVisibleItems(3);
    this.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
    // The minute unit label is shown only in 24-hour mode.
    if (this.is24Hour) {
      this.minuteWheel.setLabel(this.appContext.getString(R.string.unit_minute_short));
    }
    this.minuteWheel.setCurrentItem(this.minute);
    
    // Listeners are added after both wheels are positioned, so setup does not reach the callback.
    registerListeners();
  }
  
  private void registerListeners()
  {
    HourListener hourListener = new HourListener(this);
    MinuteListener minuteListener = new MinuteListener(this);
    
    this.hourWheel.addChangingListener(hourListener);
    this.minuteWheel.addChangingListener(minuteListener);
  }
  
  /**
   * Clearing hourIs12 makes the next setupWheels convert this fresh 0..23 hour again. Call this
   * before the view is created.
   */
  public void setTime(int hour, int minute)
  {
    this.hour = hour;
    this.minute = minute;
    this.hourIs12 = false;
  }
  
  TimeCallback listener;
  
  public void setListener(TimeCallback listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      this.label = args.getCharSequence("label");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_hour_minute, container, false);
    this.appContext = getActivity().getApplicationContext();
    
    setupWheels();
    
    return this.rootView;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}

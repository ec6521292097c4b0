/*
 * Repeat-rule picker with a type wheel, a value wheel and seven weekday toggle buttons plus an
 * "all" button. setValues seeds type, value and the weekday flags before the view is built.
 * setupViews loads resources, wires the buttons and wheels, then calls showMode to show only the
 * controls the current type needs. Type and value changes reach the RepeatChangeCallback through
 * RepeatTypeListener and RepeatValueListener. Weekday toggles change only dayChecks and the button
 * backgrounds, and no callback is called for them.
 */
package cn.ralvitor.ecalendar.tools.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class RepeatPickerFragment
  extends Fragment
  implements View.OnClickListener
{
  private View rootView;
  private WheelView typeWheel;
  private WheelView valueWheel;
  private LinearLayout weekdayLayout;
  private Context appContext;
  private BaseButton dayButton0;
  private BaseButton dayButton1;
  private BaseButton dayButton2;
  private BaseButton dayButton3;
  private BaseButton dayButton4;
  private BaseButton dayButton5;
  private BaseButton dayButton6;
  private BaseButton allButton;
  private String[] modeItems;
  private String[] weekdayItems;
  /**
   * Index on the type wheel. Values 0 to 5 select a layout in showMode.
   */
  int type;
  /**
   * Index on the value wheel. It is kept when the type changes, so the same index is shown in
   * whichever list the new type loads.
   */
  int value;
  private Drawable selectedDrawable;
  private Drawable unselectedDrawable;
  RepeatChangeCallback listener;
  private boolean ready = true;
  /**
   * One flag per button, from Monday at index 0 to Sunday at index 6. By default Monday to Friday
   * are on.
   */
  public boolean[] dayChecks = { true, true, true, true, true, 
    false, false };
  
  /**
   * No arguments are stored, so type, value and dayChecks come only from setValues or the field
   * defaults.
   */
  public static RepeatPickerFragment newInstance()
  {
    RepeatPickerFragment frag = new RepeatPickerFragment();
    
    return frag;
  }
  
  /**
   * Shows the controls for a type index. Types 0 and 1 hide both the value wheel and the weekday
   * row. Type 2 lists months 1..12, type 3 lists the weekday names, type 4 lists days 1..30, and
   * type 5 shows the weekday buttons. Any other index changes no visibility.
   */
  void showMode(int mode)
  {
    if (mode == 0)
    {
      this.valueWheel.setVisibility(View.GONE);
      this.weekdayLayout.setVisibility(View.GONE);
    }
    else if (mode == 1)
    {
      this.valueWheel.setVisibility(View.GONE);
      this.weekdayLayout.setVisibility(View.GONE);
    }
    else if (mode == 2)
    {
      this.valueWheel.setVisibility(View.VISIBLE);
      this.weekdayLayout.setVisibility(View.GONE);
      
      this.valueWheel.setCyclic(true);
      this.valueWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
      this.valueWheel.setLabel(this.appContext.getString(R.string.unit_month_count));
      this.valueWheel.setLeftLabel(this.appContext.getResources().getString(R.string.label_every));
      // value is an index, so value 2 shows 03 here, meaning every third month.
      this.valueWheel.setCurrentItem(this.value);
    }
    else if (mode == 3)
    {
      this.valueWheel.setVisibility(View.VISIBLE);
      this.weekdayLayout.setVisibility(View.GONE);
      
      this.valueWheel.setAdapter(new ArrayWheelAdapter<>(this.weekdayItems));
      this.valueWheel.setLeftLabel(this.appContext.getResources().getString(R.string.label_every));
      // The unit label left by types 2 or 4 is cleared, because weekday names need no unit.
      this.valueWheel.setLabel("");
      this.valueWheel.setCurrentItem(this.value);
    }
    else if (mode == 4)
    {
      this.valueWheel.setVisibility(View.VISIBLE);
      this.weekdayLayout.setVisibility(View.GONE);
      
      this.valueWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
      this.valueWheel.setLabel(this.appContext.getString(R.string.day_str));
      this.valueWheel.setLeftLabel(this.appContext.getResources().getString(R.string.label_every));
      this.valueWheel.setCurrentItem(this.value);
    }
    else if (mode == 5)
    {
      this.valueWheel.setVisibility(View.GONE);
      this.weekdayLayout.setVisibility(View.VISIBLE);
      
      // Type 5 repaints the buttons from dayChecks each time it is shown, so earlier toggles
      // remain visible.
      updateDayButtons();
    }
    // The value wheel's listener is registered here, so value changes update value and reach the
    // callback in any type.
    RepeatValueListener valueListener = new RepeatValueListener(this);
    
    this.valueWheel.addChangingListener(valueListener);
  }
  
  /**
   * The order of steps matters. appContext and rootView must be set, the buttons must exist before
   * showMode can call updateDayButtons, and both wheels must exist before showMode touches
   * valueWheel.
   */
  private void setupViews()
  {
    this.modeItems = this.appContext.getResources().getStringArray(R.array.noticeCycles2);
    this.weekdayItems = this.appContext.getResources().getStringArray(R.array.zhouX2);
    
    // Selected and unselected backgrounds are loaded once and shared by all eight buttons.
    this.selectedDrawable = getResources().getDrawable(R.drawable.alarm_week_sel);
    this.unselectedDrawable = getResources().getDrawable(R.drawable.alarm_week_bg);
    
    this.weekdayLayout = 
      ((LinearLayout)this.rootView.findViewById(R.id.ll_fragment_week_chose));
    
    this.dayButton0 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_monday));
    this.dayButton0.setOnClickListener(this);
    this.dayButton1 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_tuesday));
    this.dayButton1.setOnClickListener(this);
    this.dayButton2 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_wednesday));
    this.dayButton2.setOnClickListener(this);
    this.dayButton3 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_thursday));
    this.dayButton3.setOnClickListener(this);
    this.dayButton4 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_friday));
    this.dayButton4.setOnClickListener(this);
    this.dayButton5 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_saturday));
    this.dayButton5.setOnClickListener(this);
    this.dayButton6 = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_sunday));
    this.dayButton6.setOnClickListener(this);
    this.allButton = ((BaseButton)this.rootView.findViewById(R.id.rbt_fragment_chose_all));
    this.allButton.setOnClickListener(this);
    
    this.typeWheel = ((WheelView)this.rootView.findViewById(R.id.wv_newst_hour));
    this.typeWheel.setAdapter(new ArrayWheelAdapter<>(this.modeItems));
    this.typeWheel.setCyclic(true);
    this.typeWheel.setVisibleItems(3);
    // The type wheel is positioned before its listener is added, so this initial positioning
    // reaches no listener.
    this.typeWheel.setCurrentItem(this.type);
    
    this.valueWheel = ((WheelView)this.rootView.findViewById(R.id.wv_newst_min));
    this.valueWheel.setVisibleItems(3);
    this.valueWheel.setItemsCenter(true);
    this.valueWheel.setCyclic(true);
    // The value wheel starts at index 0, and showMode then moves it to value for types 2 to 4.
    this.valueWheel.setCurrentItem(0);
    
    registerTypeListener();
    
    // Runs once for the starting type. Later calls come from RepeatTypeListener.
    showMode(this.type);
  }
  
  private void registerTypeListener()
  {
    RepeatTypeListener typeListener = new RepeatTypeListener(this);
    
    this.typeWheel.addChangingListener(typeListener);
  }
  
  /**
   * Repaints the buttons from dayChecks. When all seven flags are set, every day button and the
   * "all" button look selected. Otherwise "all" looks unselected and each day button follows its
   * own flag. With the default flags, Saturday, Sunday and "all" are unselected.
   */
  private void updateDayButtons()
  {
    boolean hasUnchecked = false;
    for (int i = 0; i < this.dayChecks.length; i++) {
      if (!this.dayChecks[i]) {
        hasUnchecked = true;
      }
    }
    if (!hasUnchecked)
    {
      this.dayButton0.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton1.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton2.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton3.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton4.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton5.setBackgroundDrawable(this.selectedDrawable);
      this.dayButton6.setBackgroundDrawable(this.selectedDrawable);
      this.allButton.setBackgroundDrawable(this.selectedDrawable);
    }
    else
    {
      this.allButton.setBackgroundDrawable(this.unselectedDrawable);
      // Maps index i to dayButton i. The array is expected to hold seven flags.
      for (int i = 0; i < this.dayChecks.length; i++)
      {
        if (i == 0)
        {
          if (this.dayChecks[i]) {
            this.dayButton0.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton0.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 1)
        {
          if (this.dayChecks[i]) {
            this.dayButton1.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton1.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 2)
        {
          if (this.dayChecks[i]) {
            this.dayButton2.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton2.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 3)
        {
          if (this.dayChecks[i]) {
            this.dayButton3.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton3.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 4)
        {
          if (this.dayChecks[i]) {
            this.dayButton4.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton4.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 5)
        {
          if (this.dayChecks[i]) {
            this.dayButton5.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton5.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
        else if (i == 6) {
          if (this.dayChecks[i]) {
            this.dayButton6.setBackgroundDrawable(this.selectedDrawable);
          } else {
            this.dayButton6.setBackgroundDrawable(this.unselectedDrawable);
          }
        }
      }
    }
  }
  
  /**
   * Must be called before the view is created, because setupViews reads type and value only then.
   * A null array keeps the current flags. Any other array is stored as given, so button toggles
   * write into the caller's array.
   */
  public void setValues(int type, int value, boolean[] daysSelected)
  {
    this.type = type;
    this.value = value;
    if (daysSelected != null) {
      this.dayChecks = daysSelected;
    }
  }
  
  public void setListener(RepeatChangeCallback listener)
  {
    this.listener = listener;
  }
  
  /**
   * Each weekday button flips its own flag and repaints.
   */
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.rbt_fragment_chose_monday: 
      // Clicking Monday once clears its flag. A second click sets it again.
      if (this.dayChecks[0]) {
        this.dayChecks[0] = false;
      } else {
        this.dayChecks[0] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_tuesday: 
      if (this.dayChecks[1]) {
        this.dayChecks[1] = false;
      } else {
        this.dayChecks[1] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_wednesday: 
      if (this.dayChecks[2]) {
        this.dayChecks[2] = false;
      } else {
        this.dayChecks[2] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_thursday: 
      if (this.dayChecks[3]) {
        this.dayChecks[3] = false;
      } else {
        this.dayChecks[3] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_friday: 
      if (this.dayChecks[4]) {
        this.dayChecks[4] = false;
      } else {
        this.dayChecks[4] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_saturday: 
      if (this.dayChecks[5]) {
        this.dayChecks[5] = false;
      } else {
        this.dayChecks[5] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_sunday: 
      if (this.dayChecks[6]) {
        this.dayChecks[6] = false;
      } else {
        this.dayChecks[6] = true;
      }
      updateDayButtons();
      
      break;
    case R.id.rbt_fragment_chose_all: 
      // the "all" button clears every day when all are checked, else checks them all
      boolean hasUnchecked = false;
      // With the default Monday-to-Friday flags, one click sets all seven. The next click clears
      // all seven.
      for (int i = 0; i < this.dayChecks.length; i++) {
        if (!this.dayChecks[i]) {
          hasUnchecked = true;
        }
      }
      if (!hasUnchecked) {
        for (int i = 0; i < this.dayChecks.length; i++) {
          this.dayChecks[i] = false;
        }
      } else {
        for (int i = 0; i < this.dayChecks.length; i++) {
          this.dayChecks[i] = true;
        }
      }
      updateDayButtons();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // appContext is taken before setupViews, which reads resources and strings through it.
    this.rootView = inflater.inflate(R.layout.fragment_chose_cycle, container, false);
    this.appContext = getActivity().getApplicationContext();
    
    setupViews();
    
    return this.rootView;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}

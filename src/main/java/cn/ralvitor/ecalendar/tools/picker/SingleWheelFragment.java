/*
 * Fragment with one cyclic wheel over the notice_name_arr strings. setSelectedIndex sets the
 * starting index, and onCreateView builds the wheel on it and then registers a
 * SingleWheelListener. That listener copies each new index into selectedIndex and forwards it to
 * the optional change callback. The label passed to newInstance is read back in onCreate.
 */
package cn.ralvitor.ecalendar.tools.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class SingleWheelFragment
  extends Fragment
{
  private View rootView;
  private WheelView wheelView;
  private Context appContext;
  private CharSequence label;
  public int selectedIndex;
  private String[] items;
  SingleWheelCallback changeListener;
  
  public static SingleWheelFragment newInstance(CharSequence label)
  {
    SingleWheelFragment frag = new SingleWheelFragment();
    
    Bundle args = new Bundle();
    args.putCharSequence("label", label);
    frag.setArguments(args);
    
    return frag;
  }
  
  private void setupWheel()
  {
    // The index refers to this array, so selectedIndex must fall within it.
    this.items = this.appContext.getResources().getStringArray(R.array.notice_name_arr);
    
    this.wheelView = ((WheelView)this.rootView.findViewById(R.id.wv_newst_advance));
    this.wheelView.setAdapter(new ArrayWheelAdapter<>(this.items));
    this.wheelView.setCyclic(true);
    this.wheelView.setVisibleItems(3);
    // selectedIndex must be set before the view is created to show as the starting item.
    this.wheelView.setCurrentItem(this.selectedIndex);
    
    // The listener is added after positioning, so the starting index is not reported to the
    // callback.
    registerListener();
  }
  
  private void registerListener()
  {
    SingleWheelListener listener = new SingleWheelListener(this);
    this.wheelView.addChangingListener(listener);
  }
  
  public void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }
  
  /**
   * May stay null. The listener checks for null before calling it.
   */
  public void setChangeListener(SingleWheelCallback listener)
  {
    this.changeListener = listener;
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
    this.rootView = inflater.inflate(R.layout.fragment_advance_alarm, container, false);
    // appContext must be set before setupWheel, which reads resources through it.
    this.appContext = getActivity().getApplicationContext();
    
    setupWheel();
    
    return this.rootView;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}

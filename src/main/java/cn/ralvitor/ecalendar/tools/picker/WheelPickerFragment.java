/*
 * Hosts a cyclic wheel over a string-array resource and reports the selected index through a
 * ValueChangeListener. The start index comes from the interval argument, which newInstance stores
 * and onCreate reads. onCreateView inflates the layout and sets up the wheel, reporting the start
 * index once. After that, WheelPickerListener updates interval and the listener on each change.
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

public class WheelPickerFragment extends Fragment {

    private String[] items;

    /**
     * Index of the selected item in items. It is 0 when no argument was given.
     */
    public int interval;

    private WheelView wheelView;

    private View rootView;

    ValueChangeListener listener;

    public static WheelPickerFragment newInstance(int interval) {
        WheelPickerFragment result = new WheelPickerFragment();

        Bundle args = new Bundle();

        args.putInt("interval", interval);
        result.setArguments(args);

        return result;
    }

    private void initWheel() {

        // 设置数值
        items = getActivity().getApplicationContext().getResources().getStringArray(R.array.vibrate);
        // listener is called directly here, so setListener must be called before the view is
        // created.
        listener.onValueChanged(interval);
        wheelView = (WheelView) rootView.findViewById(R.id.wheel);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(items));

        // 设置"循环滚动"
        wheelView.setCyclic(true);

        wheelView.setVisibleItems(3);

        // 设置初始值
        wheelView.setCurrentItem(interval);

        // The change listener is attached after the start item is set, and the start value is
        // reported by the direct call above.
        addScrollListener();

    }

    private void addScrollListener() {
        WheelPickerListener listener = new WheelPickerListener(this);
        wheelView.addChangingListener(listener);

    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle param = this.getArguments();

        if (param != null) {
            interval = param.getInt("interval");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wheelpickerfragment, container, false);
        initWheel();
        return rootView;
    }

}

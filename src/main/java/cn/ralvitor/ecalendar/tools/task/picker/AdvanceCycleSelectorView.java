/*
 * Builds a panel with two tabs, alert advance and alert cycle, each showing its chosen label,
 * above a picker fragment that is swapped into the R.id.fl_settings container. The shared state
 * lives in package-private fields that the click listener and binder classes read and write
 * directly. The click listener switches tabs and reports results, and each binder copies a
 * picker's new position into advanceIndex or cycleIndex and refreshes the tab text. The context
 * has to be a FragmentActivity, because every show method casts it to reach the support fragment
 * manager.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;
import cn.ralvitor.ecalendar.tools.picker.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.picker.RepeatChangeCallback;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelFragment;
import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;
import cn.ralvitor.ecalendar.tools.picker.WheelPickerFragment;

public class AdvanceCycleSelectorView extends LinearLayout{
	private Context context;
	/**
	 * All three show methods replace this one container, so only one picker is shown at a time.
	 */
	private int containerId = R.id.fl_settings;
	LinearLayout advanceLayout;
	LinearLayout cycleLayout;
	BaseTextView advanceText;
	BaseTextView cycleText;
	String[] advanceOptions;
	String[] cycleOptions;
	/**
	 * When true, the cycle tab opens IntervalPickerFragment, and CycleOptionBinder maps interval 4
	 * to position 2.
	 */
	boolean alternateCycle = false;
	SelectorListener listener;
	/**
	 * The advance tab starts out active, to match the advance picker that initView loads.
	 */
	boolean advanceSelected = true;
	boolean cycleShown=false;
	/**
	 * These are positions in advanceOptions and cycleOptions. The binders update them, and the
	 * positive button reports them.
	 */
	int advanceIndex;
	int cycleIndex;
	private SingleWheelFragment alarmAdvanceFragment;
	private WheelPickerFragment cycleFragment;
	
	public AdvanceCycleSelectorView(Context context, int advanceIndex,
			int cycleIndex, boolean isAlternate) {
		super(context);
		this.context = context;
		this.advanceIndex = advanceIndex;
		this.cycleIndex = cycleIndex;
		this.alternateCycle = isAlternate;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		// The layout is inflated with a null root, so the XML root's layout params are dropped.
		// That is why addView below passes explicit MATCH_PARENT params.
		View view = LayoutInflater.from(context).inflate(R.layout.select_alert_advance_cycle, null);
		view.findViewById(R.id.btn_action_negative).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_action_positive).setOnClickListener(clickListener);
		advanceLayout = (LinearLayout) view.findViewById(R.id.layout_advance);
		cycleLayout = (LinearLayout) view.findViewById(R.id.layout_cycle);
		advanceLayout.setOnClickListener(clickListener);
		cycleLayout.setOnClickListener(clickListener);
		advanceText = (BaseTextView) view.findViewById(R.id.text_advance);
		cycleText = (BaseTextView) view.findViewById(R.id.text_cycle);
		advanceOptions = getResources().getStringArray(R.array.alarm_advance_array);
		cycleOptions = getResources().getStringArray(R.array.alert_cycle_array);
		// Constructor indices outside either string array throw here.
		advanceText.setText(advanceOptions[advanceIndex]);
		cycleText.setText(cycleOptions[cycleIndex]);
		showAdvanceFragment();
		advanceLayout.setBackgroundResource(R.drawable.selector_box_bg_left);
		cycleLayout.setBackgroundResource(R.drawable.selector_box_bg_right);
		// A listener on the root makes the root clickable, so taps on empty panel space are
		// consumed instead of reaching views behind it.
		view.setOnClickListener(clickListener);
		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Creates a new advance wheel preset to advanceIndex and puts it in the container in place of
	 * any picker there. commitAllowingStateLoss lets this run after the activity has saved its
	 * state, at the cost of the change not being restored.
	 */
	final void showAdvanceFragment() {
		alarmAdvanceFragment = SingleWheelFragment.newInstance("AlarmAdvanceFragment");
		alarmAdvanceFragment.setChangeListener(advanceChangeListener);
		alarmAdvanceFragment.setSelectedIndex(advanceIndex);
		((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(containerId,alarmAdvanceFragment).commitAllowingStateLoss();
	}
	
	final void showCycleFragment() {
		// The wheel is seeded with cycleIndex, so it reopens at the last choice.
		cycleFragment = WheelPickerFragment.newInstance(cycleIndex);
		cycleFragment.setListener(cycleChangeListener);
		((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(containerId,cycleFragment).commitAllowingStateLoss();
	}
	
	final void showCycleOptionFragment() {
		// It is seeded with cycleIndex, and CycleOptionBinder receives its changes.
		IntervalPickerFragment advanceCycleFragment = IntervalPickerFragment.newInstance(cycleIndex);
		advanceCycleFragment.setListener(cycleOptionListener);
		((FragmentActivity)context).getSupportFragmentManager().beginTransaction().replace(containerId,advanceCycleFragment).commitAllowingStateLoss();
	}

	/**
	 * Marks the advance tab active and the cycle tab not shown, so the next cycle-tab tap rebuilds
	 * that picker. It does not restyle the tabs or swap fragments.
	 */
	public void resetSelection() {
		advanceSelected = true;
		cycleShown=false;
	}
	
	/**
	 * Reloads the panel for reuse: new positions, both labels, a fresh advance picker, and tabs
	 * styled for the advance side. It leaves advanceSelected and cycleShown as they are;
	 * resetSelection sets those.
	 */
	public void setValues(int advancePosition, int cyclePosition, boolean isAlternate) {
		AppUtils.log("d", "SelectAdvanceAndCycleView", "advanceP:" + advancePosition + " cycleP:" + cyclePosition);
		this.advanceIndex = advancePosition;
		this.cycleIndex = cyclePosition;
		this.alternateCycle=isAlternate;
		advanceText.setText(advanceOptions[advanceIndex]);
		cycleText.setText(cycleOptions[cycleIndex]);
		showAdvanceFragment();
		advanceLayout.setBackgroundResource(R.drawable.selector_box_bg_left);
		cycleLayout.setBackgroundResource(R.drawable.selector_box_bg_right);
	}

	public void setListener(SelectorListener listener){
		this.listener = listener;
	}

	/**
	 * Field initialisers run before the constructor body, so these are non-null by the time
	 * initView wires them up.
	 */
	private OnClickListener clickListener = new AdvanceCycleClickListener(this);
	private SingleWheelCallback advanceChangeListener = new AdvanceSelectionBinder(this);
	private ValueChangeListener cycleChangeListener = new CycleSelectionBinder(this);
	private RepeatChangeCallback advanceCycleListener = new AdvanceCycleSelectionBinder(this);
	private IntervalCallback cycleOptionListener = new CycleOptionBinder(this);

}

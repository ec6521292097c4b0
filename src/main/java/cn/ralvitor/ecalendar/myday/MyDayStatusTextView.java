/*
 * Shows a centred, one-line summary of the cycle status for a day. setData asks PeriodCycleManager
 * for the status array of the bean's date and passes it to setPeriodData. setPeriodData picks a
 * title, a phase label and a count from the array and renders them as HTML, with the count in a
 * highlight colour. The constructors only build the inner text view, so nothing is shown until one
 * of those two methods runs.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;

public class MyDayStatusTextView extends LinearLayout implements View.OnClickListener {

	private BaseTextView textView;
	private CnDayBean dayBean;
	private Context context;
	/**
	 * Reused across calls and cleared at the start of each setPeriodData.
	 */
	private StringBuffer buffer = new StringBuffer();

	public MyDayStatusTextView(Context context, CnDayBean dayBean) {
		super(context);
		this.context = context;
		this.dayBean = dayBean;
		initViews();
	}

	public MyDayStatusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MyDayStatusTextView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Wraps text in a font tag for Html.fromHtml; an empty string gives an empty tag, which shows
	 * nothing.
	 */
	private String highlight(String content){
		return "<font color=#ff5c5c>"+content+"</font>";
	}

	private void initViews() {
		textView = new BaseTextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.gray2));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		textView.setGravity(Gravity.CENTER);
		addView(textView);
		setOnClickListener(this);
	}

	/**
	 * Returns this layout itself, so callers treat it as the root view.
	 */
	@Override
	public View getRootView() {
		return this;
	}

	@Override
	public void onClick(View v) {

	}
	
	private int[] periodData;

	public void setData(CnDayBean dayBean) {
		this.dayBean = dayBean;
		periodData = PeriodCycleManager.getInstance(context)
				.getCycleStatus(dayBean.normalYear, dayBean.normalMonth,
						dayBean.normalDate);
		// The array is also kept in the periodData field before rendering.
		setPeriodData(periodData);
	}

	/**
	 * In most phases the shown count comes from index 2; in phase 1, index 3 and index 1 choose
	 * between that count and a countdown. A null array renders only the day unit, since the title,
	 * label and count stay empty.
	 */
	public void setPeriodData(int[] periodData) {
		String degreeStr = "";
		String title = "";
		String degreeType = "";
		String degreeUnit = getResources().getString(R.string.day_str);
		String replaceStr = "";
		buffer.setLength(0);
		// periodData[0] selects the cycle phase shown for the day
		if(null != periodData){
			degreeType = context.getString(R.string.cycle_day_string);
			if(periodData[0] == 0){
				title = getResources().getString(R.string.cycle_month_start_str);
				replaceStr = getResources().getString(R.string.woman_already);
				// A count of zero or less hides the whole count part, so e.g. {0, 4, 0} shows only
				// the title and label.
				if(periodData[2]>0){
					degreeStr = periodData[2]+"";
					degreeUnit = getResources().getString(R.string.day_str);
				}else{
					degreeType = "";
					degreeStr = "";
					degreeUnit = "";
				}
			}else if(periodData[0] == 1){
				// With index 3 at 0 the count from index 2 is shown; any other value switches to
				// the countdown driven by index 1.
				if(periodData[3]==0){
					title = getResources().getString(R.string.cycle_month_start_str1);
					degreeStr = periodData[2]+"";
					degreeUnit = getResources().getString(R.string.day_str);
					replaceStr = getResources().getString(R.string.woman_yimi);
				}else{
					title = getResources().getString(R.string.cycle_month_start_str2);
					replaceStr = getResources().getString(R.string.woman_yimi);
					// Index 1 equal to 1 shows the first-day label with no number; otherwise the
					// remaining count is index 1 minus 1, e.g. 5 shows 4.
					if(periodData[1]==1){
						degreeType = context.getString(R.string.label_period_today)+context.getString(R.string.label_period_first_day);
						degreeStr = "";
						degreeUnit = "";
					}else{
						degreeType = context.getString(R.string.remains);
						degreeStr = (periodData[1]-1)+"";
						degreeUnit = getResources().getString(R.string.day_str);
					}
				}
			}else if(periodData[0] == 2){
				// Phases 2 and 3 differ only in their title and label, and both show the count
				// from index 2.
				title = getResources().getString(R.string.cycle_month_start_str3);
				replaceStr = getResources().getString(R.string.woman_ing);
				degreeStr = periodData[2]+"";
				degreeUnit = getResources().getString(R.string.day_str);
			} else if(periodData[0] == 3){
				title = getResources().getString(R.string.cycle_month_start_str4);
				replaceStr = getResources().getString(R.string.label_fertile_window);
				degreeStr = periodData[2]+"";
				degreeUnit = getResources().getString(R.string.day_str);
			}
			
		}
		
		// The title, the phase label and the count part are joined with four spaces. E.g. a count
		// of 3 renders the type label, then 3 in the highlight colour, then the day unit.
		buffer.append(title).append("    ")
		.append(replaceStr).append("    ")
		.append(degreeType).append(highlight(degreeStr)).append(degreeUnit);
		textView.setText(Html.fromHtml(buffer.toString()));
	
	}
}

/*
 * Row of page-indicator dots made of RadioButtons inside a centred, horizontal RadioGroup, so
 * checking one dot unchecks the others. setCount rebuilds all dots and selects the first, and
 * setIndex then moves the selection.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class IndicatorView extends RadioGroup{
    private int indicatorSize;
    private Context context;

    public IndicatorView(Context context, AttributeSet atts) {
    	super(context, atts);
		this.context = context;	
		// Each dot is a 15 dp square, converted to pixels once here and reused by every setCount
		// call.
		this.indicatorSize = AppUtils.dipToPx(context, 15f);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }



    public void setCount(int count) {
        this.removeAllViews();
        LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
        for (int i = 0; i < count; i++) {
                RadioButton spot = new RadioButton(context);
                // The radio button's own drawable is replaced, so the background drawable alone
                // draws the dot and its checked state.
                spot.setButtonDrawable(R.drawable.blank);
                spot.setBackgroundResource(R.drawable.s_indicator_point);
        		spot.setPadding(3, 0, 3, 0);
                this.addView(spot, params);
 
        }
        // With a count of 0 there is no child, so nothing gets checked.
        setIndex(0);
    }

    public void setIndex(int index) {
    	int count=this.getChildCount();
    	
        // Out-of-range indexes fall back to the first dot: with 3 dots, setIndex(5) or
        // setIndex(-1) checks dot 0.
        if(index<0||index>=count){
        	index=0;
        }
        RadioButton spot = (RadioButton) this.getChildAt(index);
        if(spot!=null)spot.setChecked(true);
    }

}

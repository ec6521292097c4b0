package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.picker.OptionPickListener;

/**
 * Only option 3 is handled. The views switch to the all-day layout when iscurMonthIsOK (the
 * all-day box) is true and to the timed layout when it is false. mBean is left unchanged; SelectTimeCallback settles it
 * afterwards.
 */
class AllDayCallback implements OptionPickListener   {
	final TaskAddFragment owner;
	
	AllDayCallback(TaskAddFragment owner){
		this.owner = owner;
	}

    @Override
    public void onOptionPicked(final int sMonthDivide,final boolean iscurMonthIsOK) {
        if (sMonthDivide == 3) {
            if (iscurMonthIsOK) {
            	owner.allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_on);
            	owner.endDateText.setVisibility(View.VISIBLE);
            	owner.startTimeText.setVisibility(View.GONE);
            	owner.endTimeText.setVisibility(View.GONE);
            } else {
            	owner.allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_normal);
            	owner.startTimeText.setVisibility(View.VISIBLE);
            	owner.endTimeText.setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * Handles the time picker's result for a TaskAddFragment. Result 1 applies the returned time
 * string to mBean and the date/time views, result 0 puts the layout back to match mBean's all-day
 * flag, and both close the time panel. Any other result does nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.picker.ResultListener;

class SelectTimeCallback implements ResultListener {
	final TaskAddFragment owner;
	
	SelectTimeCallback(TaskAddFragment owner){
		this.owner = owner;
	}

	@Override
	public void onResult(final int result,final Intent data) {
		 if (result == 1) {
	            String selectedTime = data.getStringExtra("returnMsg");
	            owner.applySelectedTime(selectedTime, data.getBooleanExtra("isEndDateTimeSelected", false));
	            owner.showPanel(TaskAddFragment.CHOISE_TIME, false);
	        } else if (result == 0) {
	            owner.showPanel(TaskAddFragment.CHOISE_TIME, false);
	            if (owner.mBean.isAllDayTask) {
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

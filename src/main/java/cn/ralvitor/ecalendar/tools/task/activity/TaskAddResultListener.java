/*
 * Handles results from TaskAddActivity's pickers. Request 1 applies the returned bean string and
 * whether an end date or time was chosen, request 0 redraws the all-day controls from the bean,
 * and both close panel 0. Other request codes do nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.picker.ResultListener;

class TaskAddResultListener implements ResultListener {
    final TaskAddActivity activity;

    TaskAddResultListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int request, Intent data) {
        if (request == 1) {
            this.activity.applyBeanString(data.getStringExtra("returnMsg"),
                    data.getBooleanExtra("isEndDateTimeSelected", false));
            this.activity.togglePanel(0, false);
        } else if (request == 0) {
            this.activity.togglePanel(0, false);
            // The all-day state shows the end date and hides both time fields; the other branch
            // shows the time fields and leaves the end date's visibility as it is.
            if (this.activity.bean.isAllDayTask) {
                this.activity.allDayButton.setBackgroundResource(R.drawable.task_btn_allday_on);
                this.activity.endDateText.setVisibility(View.VISIBLE);
                this.activity.startTimeText.setVisibility(View.GONE);
                this.activity.endTimeText.setVisibility(View.GONE);
                return;
            }
            this.activity.allDayButton.setBackgroundResource(R.drawable.task_btn_allday_normal);
            this.activity.startTimeText.setVisibility(View.VISIBLE);
            this.activity.endTimeText.setVisibility(View.VISIBLE);
        }
    }
}

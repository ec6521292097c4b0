package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.picker.OptionPickListener;

class TaskAddAllDayListener implements OptionPickListener {
    final TaskAddActivity activity;

    TaskAddAllDayListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionPicked(int option, boolean checked) {
        // Only option 3 is handled and all others are ignored.
        if (option != 3) {
            return;
        }
        // checked (the all-day box) is the all-day layout; unchecked shows the time fields and the
        // same background as a non-all-day bean in TaskAddResultListener.
        if (!checked) {
            this.activity.allDayButton.setBackgroundResource(R.drawable.task_btn_allday_normal);
            this.activity.startTimeText.setVisibility(View.VISIBLE);
            this.activity.endTimeText.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.allDayButton.setBackgroundResource(R.drawable.task_btn_allday_on);
        this.activity.endDateText.setVisibility(View.VISIBLE);
        this.activity.startTimeText.setVisibility(View.GONE);
        this.activity.endTimeText.setVisibility(View.GONE);
    }
}

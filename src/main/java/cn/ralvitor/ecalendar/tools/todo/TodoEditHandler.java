package cn.ralvitor.ecalendar.tools.todo;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.picker.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.TimePickerFragment;

class TodoEditHandler extends Handler {
    final TodoEditActivity activity;
    TodoEditHandler(TodoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        FragmentTransaction transaction;
        switch (msg.what) {
            case 0: // 刷新列表
                if (activity.adapter == null) {
                    activity.adapter = new TodoListAdapter(activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 1: // 转移焦点
                activity.contentEdit.clearFocus();
                activity.itemEdit.requestFocus();
                break;

            case 2: // 刷新标题、完成状态和时间
                activity.contentEdit.setText(activity.todoBean.title);
                // An empty title hides the title row.
                if (TextUtils.isEmpty(activity.todoBean.title)) {
                    activity.titleLayout.setVisibility(View.GONE);
                } else {
                    activity.titleLayout.setVisibility(View.VISIBLE);
                }
                // Puts the cursor after the last character of the title, so title must be non-null
                // here.
                activity.contentEdit.setSelection(activity.todoBean.title.length());

                if (activity.todoBean.isDone == 1) {
                    activity.doneIcon.setImageResource(R.drawable.checkbox_hl);
                } else {
                    activity.doneIcon.setImageResource(R.drawable.checkbox_n);
                }
                // Any non-zero isRing shows the reminder summary (the formatted date, then hour
                // and minute joined by a colon) and hides the option row; zero does the reverse.
                if (activity.todoBean.isRing != 0) {
                    activity.ringInfoText.setText(activity.formatDate(activity.year, activity.month, activity.date,
                            activity.normalFlag == 1));
                    activity.remindInfoText
                            .setText(AppUtils.formatTwoDigits(activity.hour) + ":" + AppUtils.formatTwoDigits(activity.minute));
                    activity.remindLayout.setVisibility(View.VISIBLE);
                    activity.optionLayout.setVisibility(View.GONE);
                } else {
                    activity.remindLayout.setVisibility(View.GONE);
                    activity.optionLayout.setVisibility(View.VISIBLE);
                }

                // These two texts are refreshed whatever isRing is, so the picker rows show
                // current values when they are opened.
                activity.remindText.setText(activity.formatDate(activity.year, activity.month, activity.date,
                        activity.normalFlag == 1));
                activity.advanceText.setText(AppUtils.formatTime(activity.hour, activity.minute));
                break;

            case 3: // 显示日期选择
                activity.hideKeyboard();
                activity.ringLayout.setVisibility(View.VISIBLE);
                // The tinted background marks the row being edited and white marks the other; case
                // 4 swaps the two.
                activity.remindText.setBackgroundColor(0xffffe5eb);
                activity.advanceText.setBackgroundColor(0xffffffff);

                activity.advanceText.setText(AppUtils.formatTime(activity.hour, activity.minute));

                activity.datePicker = DatePickerFragment.newInstance(activity.normalFlag == 1,
                        activity.year == 0, false,
                        activity.year == 0 ? activity.todoBean.syear
                                : activity.year, activity.month, activity.date);
                activity.datePicker.setListener(new TodoDatePickListener(this));

                transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                // Both pickers replace each other in the same container, so only one is shown at a
                // time.
                transaction.replace(R.id.message_fragement, activity.datePicker);
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, in which case the change can be lost if the activity is later
                // restored.
                transaction.commitAllowingStateLoss();
                break;

            case 4: // 显示时间选择
                activity.hideKeyboard();
                activity.ringLayout.setVisibility(View.VISIBLE);
                activity.remindText.setBackgroundColor(0xffffffff);
                activity.advanceText.setBackgroundColor(0xffffe5eb);
                activity.advanceText.setText(AppUtils.formatTime(activity.hour, activity.minute));
                activity.timePicker = TimePickerFragment
                        .newInstance("HourMinuteFragment");
                activity.timePicker.setListener(new TodoTimePickListener(this));
                // The picker is set to the activity's current hour and minute before it is shown.
                activity.timePicker.setTime(activity.hour, activity.minute);

                transaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.message_fragement, activity.timePicker);
                transaction.commitAllowingStateLoss();
                break;
        }
    }
}

package cn.ralvitor.ecalendar.tools.notice;

import android.text.TextUtils;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddFragment;

/**
 * Each tab highlights its own label, builds its fragment once, later only refreshes it with the
 * activity's current values, then swaps it into the shared container.
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final NoticeAndTaskAddActivity activity;

    TabCheckedListener(NoticeAndTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.top_tab_rb1:
                activity.dateText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.repeatText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.timeText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.remindText.setTextColor(activity.getResources().getColor(R.color.text_black));
                // Created on first selection and reused afterwards; setNoticeData pushes the
                // latest date, time and title into the existing instance.
                if (activity.noticeFragment == null) {
                    activity.noticeFragment = NoticeEditFragment.newInstanceWithDate(activity.dataId, activity.year,
                            activity.month, activity.date, activity.hour, activity.minute, activity.title);
                } else {
                    activity.noticeFragment.setNoticeData(activity.dataId, activity.year, activity.month, activity.date, activity.hour,
                            activity.minute, activity.title);
                }
                // Typed content is carried over only when non-empty, so an empty box leaves the
                // fragment's title as set above.
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    activity.noticeFragment.setTitleText(activity.getContentText());
                }
                // commitAllowingStateLoss lets the switch run even after the activity has saved
                // its state; the change may then be lost on restore.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.noticeFragment).commitAllowingStateLoss();
                // categoryType records the shown tab: 0 date, 2 repeat, 1 time, 3 remind; the
                // numbers do not follow tab order.
                activity.categoryType = 0;
                break;
            case R.id.top_tab_rb3:
                activity.dateText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.repeatText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.timeText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.remindText.setTextColor(activity.getResources().getColor(R.color.text_black));
                if (activity.repeatFragment == null) {
                    activity.repeatFragment = AnniversaryEditFragment.newInstance(activity.dataId, activity.year, activity.month, activity.date,
                            activity.hour, activity.minute, activity.title);
                } else {
                    activity.repeatFragment.setInitialValues(activity.dataId, activity.year, activity.month, activity.date, activity.hour, activity
                            .minute, activity.title);
                }
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    // The repeat fragment takes the typed content through onDateLabelChanged
                    // rather than setTitleText.
                    activity.repeatFragment.onDateLabelChanged(activity.getContentText());
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.repeatFragment).commitAllowingStateLoss();
                activity.categoryType = 2;
                break;
            case R.id.top_tab_rb2:
                activity.dateText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.repeatText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.timeText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.remindText.setTextColor(activity.getResources().getColor(R.color.text_black));
                if (activity.contactsFragment == null) {
                    // The time tab passes true as the first argument on both creation and refresh.
                    activity.contactsFragment = BirthdayEditFragment.newInstance(true, activity.dataId, activity.year, activity.month,
                            activity.date, activity.hour, activity.minute, activity.title);
                } else {
                    activity.contactsFragment.setInitialValues(true, activity.dataId, activity.year, activity.month, activity.date, activity.hour,
                            activity.minute, activity.title);
                }
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    activity.contactsFragment.setTitleText(activity.getContentText());
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.contactsFragment).commitAllowingStateLoss();
                activity.categoryType = 1;
                break;
            case R.id.top_tab_rb4:
                activity.dateText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.remindText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.repeatText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.timeText.setTextColor(activity.getResources().getColor(R.color.text_black));
                if (activity.taskFragment == null) {
                    // The remind tab also hands over isRepeatOn and isRemindOn, in the same
                    // argument order for both calls.
                    activity.taskFragment = TaskAddFragment.newInstance(activity.isRepeatOn, activity.dataId, activity.year, activity.month, activity.date, activity.hour, activity.minute, activity.title, activity.isRemindOn);
                } else {
                    activity.taskFragment.setInitialValues(activity.isRepeatOn, activity.dataId, activity.year, activity.month, activity.date, activity.hour, activity.minute, activity.title, activity.isRemindOn);
                }
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    activity.taskFragment.setTitleText(activity.getContentText());
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.taskFragment).commitAllowingStateLoss();
                activity.categoryType = 3;
                break;
        }
    }
}

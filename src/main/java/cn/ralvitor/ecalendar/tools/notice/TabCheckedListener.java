/*
 * Handles tab changes on the add screen: the checked radio button picks one of four editors
 * (notice, anniversary, birthday, task), highlights its label and swaps that fragment into
 * fl_fragment_container. Each fragment is created on its first selection and kept on the activity.
 * Later selections refresh it with the activity's current dataId, date, time and title. Text
 * already typed, read from getContentText, is carried into the incoming fragment, so switching
 * tabs keeps it. categoryType is set last to match the tab shown.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.text.TextUtils;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddFragment;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final NoticeAndTaskAddActivity activity;

    TabCheckedListener(NoticeAndTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown checkedId matches no case and changes nothing, categoryType included.
        switch (checkedId) {
            case R.id.top_tab_rb1:
                // One label gets main_color and the other three get text_black; each case repeats
                // all four calls, so the highlight never depends on which tab was shown before.
                activity.noticeTabText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.anniversaryTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.birthdayTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.taskTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                // Lazy creation: the first visit builds the fragment from the activity's fields,
                // and later visits call setNoticeData instead, so the same instance is reused and
                // picks up any values changed since.
                if (activity.noticeFragment == null) {
                    activity.noticeFragment = NoticeEditFragment.newInstanceWithDate(activity.dataId, activity.year,
                            activity.month, activity.date, activity.hour, activity.minute, activity.title);
                } else {
                    activity.noticeFragment.setNoticeData(activity.dataId, activity.year, activity.month, activity.date, activity.hour,
                            activity.minute, activity.title);
                }
                // Empty content leaves the fragment's own title as it is; only non-empty text
                // overwrites it.
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    activity.noticeFragment.setTitleText(activity.getContentText());
                }
                // replace removes whichever editor is in the container; commitAllowingStateLoss
                // commits even after state is saved, at the risk of losing the change if the
                // activity is restored.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.noticeFragment).commitAllowingStateLoss();
                // categoryType records the shown tab: 0 notice, 2 anniversary, 1 birthday, 3 task; the
                // numbers do not follow tab order.
                activity.categoryType = 0;
                break;
            // top_tab_rb3 drives the anniversary editor and top_tab_rb2 the birthday editor; the
            // case order does not follow the id numbers.
            case R.id.top_tab_rb3:
                activity.noticeTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.anniversaryTabText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.birthdayTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.taskTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                // Same pattern of creating once and refreshing later, with setInitialValues for
                // the refresh.
                if (activity.anniversaryFragment == null) {
                    activity.anniversaryFragment = AnniversaryEditFragment.newInstance(activity.dataId, activity.year, activity.month, activity.date,
                            activity.hour, activity.minute, activity.title);
                } else {
                    activity.anniversaryFragment.setInitialValues(activity.dataId, activity.year, activity.month, activity.date, activity.hour, activity
                            .minute, activity.title);
                }
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    // The anniversary fragment takes the typed content through onDateLabelChanged
                    // rather than setTitleText.
                    activity.anniversaryFragment.onDateLabelChanged(activity.getContentText());
                }
                // The commit only schedules the transaction, so categoryType is already set before
                // the new fragment attaches.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.anniversaryFragment).commitAllowingStateLoss();
                activity.categoryType = 2;
                break;
            case R.id.top_tab_rb2:
                activity.noticeTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.anniversaryTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.birthdayTabText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.taskTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                if (activity.birthdayFragment == null) {
                    // The birthday tab passes true as the first argument on both creation and refresh.
                    activity.birthdayFragment = BirthdayEditFragment.newInstance(true, activity.dataId, activity.year, activity.month,
                            activity.date, activity.hour, activity.minute, activity.title);
                } else {
                    activity.birthdayFragment.setInitialValues(true, activity.dataId, activity.year, activity.month, activity.date, activity.hour,
                            activity.minute, activity.title);
                }
                if (!TextUtils.isEmpty(activity.getContentText())) {
                    activity.birthdayFragment.setTitleText(activity.getContentText());
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, activity.birthdayFragment).commitAllowingStateLoss();
                activity.categoryType = 1;
                break;
            case R.id.top_tab_rb4:
                // The labels are set in a different order here, but the result is the same: only
                // taskTabText is highlighted.
                activity.noticeTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.taskTabText.setTextColor(activity.getResources().getColor(R.color.main_color));
                activity.anniversaryTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                activity.birthdayTabText.setTextColor(activity.getResources().getColor(R.color.text_black));
                if (activity.taskFragment == null) {
                    // The task tab also hands over isRepeatOn and isRemindOn, in the same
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

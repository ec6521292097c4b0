/*
 * Lets the user add or edit one of four item kinds (notice, birthday, anniversary, task), chosen
 * through a top tab group. onCreate reads the item id, sub-category, date, time and title from the
 * intent, filling missing date and time fields from the current moment, and then calls initViews.
 * initViews picks the starting tab from subCatId and, for an existing item, disables the other
 * tabs. Tab changes go to TabCheckedListener and keyboard size changes go to
 * MeasureHeightListener, and both are built with this activity. The four fragment fields are used
 * here only when they are non-null: key events are offered to them in turn, and getContentText
 * reads a title from one of them.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyRelativeLayout;
import cn.ralvitor.ecalendar.common.SizeListener;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddFragment;

import java.util.Calendar;

public class NoticeAndTaskAddActivity extends EFragmentActivity {
    MyRelativeLayout rootLayout;
    BirthdayEditFragment birthdayFragment;
    NoticeEditFragment noticeFragment;
    TaskAddFragment taskFragment;
    AnniversaryEditFragment anniversaryFragment;
    boolean isRepeatOn;
    boolean isRemindOn;

    /**
     * month is 1-based: its default adds 1 to Calendar.MONTH, so a March default gives 3, not 2.
     */
    int year, month, date, hour, minute;

    /**
     * Both this initializer and the intent default are 5014, and initViews sends that value to its
     * default case, which selects the first tab.
     */
    private int subCatId = 5014;
    /**
     * -1 marks a new item. Any other value makes initViews disable every tab except the selected
     * one.
     */
    int dataId = -1;
    String title = "";
    BaseTextView noticeTabText, birthdayTabText, anniversaryTabText, taskTabText;
    private Calendar calendar;
    /**
     * categoryType starts at 0, so getContentText reads the notice fragment until the value
     * changes.
     */
    int categoryType = 0;

    private RadioGroup.OnCheckedChangeListener checkedListener = new TabCheckedListener(this);

    private SizeListener keyboardListener = new MeasureHeightListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_task_add_activity);
        // The calendar is read only once, so each missing extra falls back to the moment the
        // screen opened. For example, with no extras at 14:05, hour is 14 and minute is 5.
        calendar = Calendar.getInstance();
        dataId = getIntent().getIntExtra("dataId", -1);
        subCatId = getIntent().getIntExtra("sub_catId", 5014);
        year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        date = getIntent().getIntExtra("date", calendar.get(Calendar.DATE));
        hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
        // getStringExtra returns null when the extra is absent, which overwrites the ""
        // initializer.
        title = getIntent().getStringExtra("title");
        // initViews must run after subCatId and dataId are read, because the tab choice depends on
        // them.
        initViews();

    }

    private void initViews() {
        rootLayout = (MyRelativeLayout) findViewById(R.id.rl_root);
        RadioGroup ll = (RadioGroup) findViewById(R.id.top_tab);
        // The listener is attached before the setChecked calls below, so the initial tab selection
        // also reaches TabCheckedListener.
        ll.setOnCheckedChangeListener(checkedListener);
        RadioButton tab1 = (RadioButton) findViewById(R.id.top_tab_rb1);
        RadioButton tab2 = (RadioButton) findViewById(R.id.top_tab_rb2);
        RadioButton tab3 = (RadioButton) findViewById(R.id.top_tab_rb3);
        RadioButton tab4 = (RadioButton) findViewById(R.id.top_tab_rb4);
        noticeTabText = (BaseTextView) findViewById(R.id.tv_tab1);
        birthdayTabText = (BaseTextView) findViewById(R.id.tv_tab2);
        anniversaryTabText = (BaseTextView) findViewById(R.id.tv_tab3);
        taskTabText = (BaseTextView) findViewById(R.id.tv_tab4);
        rootLayout.setOnkbdStateListener(keyboardListener);
        // When editing an existing item, only its own tab stays selectable
        switch (subCatId) {
        case 1004:
            tab3.setChecked(true);
            if (dataId != -1) {
                tab1.setEnabled(false);
                tab2.setEnabled(false);
                tab4.setEnabled(false);
            }
            break;
        case 1000:
            tab4.setChecked(true);
            if (dataId != -1) {
                tab1.setEnabled(false);
                tab2.setEnabled(false);
                tab3.setEnabled(false);
            }
            break;
        case 1003:
            tab2.setChecked(true);
            if (dataId != -1) {
                tab1.setEnabled(false);
                tab3.setEnabled(false);
                tab4.setEnabled(false);
            }
            break;

        default:
            tab1.setChecked(true);
            if (dataId != -1) {
                tab2.setEnabled(false);
                tab3.setEnabled(false);
                tab4.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach super.onActivityResult. Any other result code is dropped
        // entirely here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1003:
                // The contacts result is dropped when the birthday fragment is null or not attached. data
                // is read without a null check.
                if (birthdayFragment != null && birthdayFragment.isAdded()) {
                    birthdayFragment.parseContactsJsonArray(data.getStringExtra("contacts"));
                }
                break;

            default:
                break;
            }
            // super runs after the birthday handling, for every OK result whatever its request
            // code.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    /**
     * Maps categoryType 0-3 to the notice, birthday, anniversary and task fragments in that order.
     * Returns "" for any other type or when the matching fragment is null.
     */
    final String getContentText() {
        String content = "";
        switch (categoryType) {
        case 0:
            if (noticeFragment != null) {
                content = noticeFragment.getTitleText();
            }
            break;
        case 1:
            if (birthdayFragment != null) {
                content = birthdayFragment.getTitleText();
            }
            break;
        case 2:
            if (anniversaryFragment != null) {
                content = anniversaryFragment.getTitleText();
            }
            break;
        case 3:
            if (taskFragment != null) {
                content = taskFragment.getTitleText();
            }
            break;
        }
        return content;
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first fragment that consumes the key stops the others from seeing it
        boolean isContinue = true;
        if (noticeFragment != null && !noticeFragment.handleBackKey(keyCode, event)) {
            isContinue = false;
        } else if (birthdayFragment != null && !birthdayFragment.handleBackKey(keyCode, event)) {
            isContinue = false;
        } else if (anniversaryFragment != null && !anniversaryFragment.handleBackKey(keyCode, event)) {
            isContinue = false;
        } else if (taskFragment != null && !taskFragment.handleBackKey(keyCode, event)) {
            isContinue = false;
        }
        // A handleBackKey result of false means the key was consumed, and then super is skipped.
        // The order checked is notice, birthday, anniversary, task.
        if (isContinue)
            return super.onKeyDown(keyCode, event);
        else
            return false;
    }
}

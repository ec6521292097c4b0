/*
 * Displays one task read from the database and lets the user edit, share or delete it or switch
 * its ring on and off. onCreate binds the views and then loads the row; loadTask posts message 0,
 * which PreviewHandler later turns into refreshViews. Slow work runs on ToggleRingThread and
 * RefreshRunnable, which change taskBean and post back through handler, and the menu and confirm
 * listeners call back into this activity. The ring state at load time is kept in wasRinging so
 * that back and pause can tell callers and ReminderManager whether the reminder changed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListPopup;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务预览页面
 * 
 */
public class TaskPreviewActivity extends EFragmentActivity implements
        View.OnClickListener {

    /**
     * Static listener set from outside; onPause tells it whether the reminder changed, and when it
     * is null nobody is told.
     */
    public static ReminderCallback reminderCallback;

    /**
     * Created with the activity on the main thread, so its messages run there; background threads
     * post through it to touch views.
     */
    Handler handler = new PreviewHandler(this);
    Activity activity;
    private AppSettings settingsManager;
    /**
     * Shared with PreviewHandler, ToggleRingThread and RefreshRunnable, which read and write it
     * from other threads.
     */
    EcalendarTableTaskAndMeetingBean taskBean;
    /**
     * Row id from the dataId intent extra, -1 when absent; RefreshRunnable reuses it to reload.
     */
    int taskId = -1;
    /**
     * Set by RefreshRunnable after an edit so back and pause report a change even when the ring
     * flag is unchanged.
     */
    boolean forceSave = false;
    static boolean taskChanged = false;

    private BaseTextView titleView;

    private BaseTextView startDateText;
    private BaseTextView startTimeText;
    private BaseTextView endDateText;
    private BaseTextView endTimeText;
    private BaseTextView advanceText;
    private BaseTextView cycleText;
    BaseTextView createdByText;
    CheckBox ringCheckBox;

    private FrameLayout reminderContainer;
    private BaseButton editButton;
    private BaseButton moreButton;
    private BaseButton shareButton;

    ShareDialog shareDialog;
    private ListPopup menuPopup;

    private boolean isAllDay = false;
    /**
     * Ring state captured at each loadTask; compared with taskBean.isRing on back and pause to
     * detect a toggle.
     */
    private boolean wasRinging = false;

    /**
     * More-menu labels, built on the first tap of the more button; MoreMenuItemClickListener uses
     * their length as its bound.
     */
    String[] menuItems;

    AdapterView.OnItemClickListener menuItemClickListener = new MoreMenuItemClickListener(this);

    /**
     * Reads the row into the existing taskBean by column position, turning null strings into empty
     * strings, then parses the data column into extra fields and posts message 0 so PreviewHandler
     * redraws. When no row matches, the bean keeps its old values and nothing is posted. It runs
     * on the main thread from initData and on a worker from RefreshRunnable.
     */
    void loadTask(int id) {
        CalendarDatabase database = CalendarDatabase
                .getInstance(activity);
        Cursor cursor = database.getTableDataById(id);
        if (cursor != null && cursor.moveToFirst()) {
            taskBean.id = cursor.getInt(0);
            taskBean.sid = cursor.getString(1) == null ? "" : cursor
                    .getString(1);
            taskBean.flag = cursor.getInt(2);
            taskBean.isSyn = cursor.getInt(3);
            taskBean.tx = cursor.getLong(4);
            taskBean.lineType = cursor.getInt(5);
            taskBean.title = cursor.getString(6) == null ? "" : cursor
                    .getString(6);
            taskBean.note = cursor.getString(7) == null ? "" : cursor
                    .getString(7);
            taskBean.catId = cursor.getInt(8);
            taskBean.isRing = cursor.getInt(9);
            taskBean.ring = cursor.getString(10) == null ? "" : cursor
                    .getString(10);
            taskBean.isNormal = cursor.getInt(11);
            taskBean.syear = cursor.getInt(12);
            taskBean.smonth = cursor.getInt(13);
            taskBean.sdate = cursor.getInt(14);
            taskBean.shour = cursor.getInt(15);
            taskBean.sminute = cursor.getInt(16);
            taskBean.nyear = cursor.getInt(17);
            taskBean.nmonth = cursor.getInt(18);
            taskBean.ndate = cursor.getInt(19);
            taskBean.nhour = cursor.getInt(20);
            taskBean.nminute = cursor.getInt(21);
            taskBean.advance = cursor.getLong(22);
            taskBean.cycle = cursor.getInt(23);
            taskBean.cycleWeek = cursor.getInt(24);
            taskBean.data = cursor.getString(25) == null ? "" : cursor
                    .getString(25);
            taskBean.otherData = cursor.getString(26) == null ? "" : cursor
                    .getString(26);
            taskBean.time = cursor.getLong(27);
            taskBean.sub_catId = cursor.getInt(28);

            taskBean.stirngToBeanData(taskBean.data);
            this.isAllDay = taskBean.isAllDayTask;
            handler.sendEmptyMessage(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        // 记录响铃状态
        if (taskBean.isRing == 0) {
            wasRinging = false;
        } else {
            wasRinging = true;
        }
    }

    private void toggleRing(Context context) {
        // 改变闹钟状态
        if (!AppUtils.isRingAllowed(taskBean.sub_catId,
                context)) {
            AppUtils.showRingTip(activity,
                    taskBean.sub_catId);
            return;
        }
        new ToggleRingThread(this, context).start();
    }

    /**
     * A missing dataId extra gives -1, which is still passed to loadTask; if no row comes back the
     * screen keeps the fresh empty bean and is not refreshed.
     */
    private void initData() {
        settingsManager = AppSettings.getInstance(getApplicationContext());
        taskBean = new EcalendarTableTaskAndMeetingBean();
        taskId = getIntent().getIntExtra("dataId", -1);
        loadTask(taskId);
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        editButton = (BaseButton) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        moreButton = (BaseButton) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        shareButton = (BaseButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        reminderContainer = (FrameLayout) findViewById(R.id.reminder_container);
        ringCheckBox = (CheckBox) findViewById(R.id.ring_checkBox);
        titleView = (BaseTextView) findViewById(R.id.title_text);

        startDateText = (BaseTextView) findViewById(R.id.start_date_text);
        startTimeText = (BaseTextView) findViewById(R.id.start_time_text);
        endDateText = (BaseTextView) findViewById(R.id.end_date_text);
        endTimeText = (BaseTextView) findViewById(R.id.end_time_text);
        advanceText = (BaseTextView) findViewById(R.id.advance_text);
        cycleText = (BaseTextView) findViewById(R.id.cycle_text);
        createdByText = (BaseTextView) findViewById(R.id.created_by_text);

        ringCheckBox.setOnClickListener(this);
    }

    /**
     * The checkbox follows taskBean.isRing only while isAutoUpdate is true; otherwise it is shown
     * unchecked whatever the stored flag.
     */
    private void refreshRingCheckBox() {
        if (settingsManager.isAutoUpdate()) {
            if (taskBean.isRing == 0) {
                ringCheckBox.setChecked(false);
            } else {
                ringCheckBox.setChecked(true);
            }
        } else {
            ringCheckBox.setChecked(false);
        }
    }

    /**
     * Fills the field views from taskBean; PreviewHandler calls it for message 0, so it runs on
     * the main thread.
     */
    final void refreshViews() {
        // A task with no title shows its note instead.
        titleView.setText(TextUtils.isEmpty(taskBean.title) ? taskBean.note
                : taskBean.title);
        // Any non-zero isRing counts as ringing, matching the 0 and 2 values ToggleRingThread
        // writes.
        advanceText.setText(AppUtils.getAdvanceText(
                (taskBean.isRing == 0 ? false : true), taskBean.advance));
        cycleText.setText(AppUtils.getCycleText(
                taskBean.isNormal == 0, taskBean.cycle,
                taskBean.cycleWeek));
        AppUtils.log("i", "TaskPreviewActivity", "mBean.cycle:"
                + taskBean.cycle + " mBean.cycleWeek:" + taskBean.cycleWeek);
        refreshRingCheckBox();

        startDateText.setText(AppUtils.formatDate(taskBean.syear,
                taskBean.smonth, taskBean.sdate, taskBean.isNormal, true));
        endDateText.setText(AppUtils.formatDate(taskBean.eyear, taskBean.emonth,
                taskBean.edate, taskBean.isNormal, true));
        // All-day tasks hide both time views and show only dates, while timed tasks show both
        // times; endDateText is made visible only in the all-day branch.
        if (taskBean.isAllDayTask) {
            endDateText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);

        } else {
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(AppUtils.formatTime(taskBean.shour,
                    taskBean.sminute));
            endTimeText.setText(AppUtils.formatTime(taskBean.ehour, taskBean.eminute));
        }

    }

    /**
     * A task with an empty sid is deleted from the table outright; one with a sid is kept and
     * marked with flag 7 and isSyn 0. Both paths then broadcast the change, set the data-changed
     * flag, update the reminder with code 7, set taskChanged, request a sync for the id, notify
     * chat activities and finish with RESULT_OK.
     */
    final void deleteTask() {
        CalendarDatabase database = CalendarDatabase
                .getInstance(activity);
        AppUtils.log("e", "TaskPreviewActivity", "bean.sid->"
                + taskBean.sid);
        if (TextUtils.isEmpty(taskBean.sid)) {
            database
                    .deleteTableDataById(taskBean.id);
        } else {
            database.updateFlagAndSyn(taskBean.id, 7, 0);
        }
        sendBroadcast(new Intent("CN_ETOUCH_TASK_CHANGED"));
        AppSettings.getInstance(activity).setDataChanged(true);
        ReminderManager.getInstance(getApplicationContext()).updateNotice(
                7, taskBean.id);
        taskChanged = true;
        SynService.requestSync(activity, taskBean.id);
        ChattingUtil.getInstance().updateActivities(4, null);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Builds the share text: the title line, an address line when address is non-empty, then a
     * send-to line of contact names joined by '，' with the trailing separator dropped; contacts
     * without a name are skipped and unreadable entries are logged and skipped. Text longer than
     * 80 characters is cut to its first 80 and given '...', so 100 characters become 83, before
     * the final trim.
     */
    public String buildShareText() {
        StringBuffer sb = new StringBuffer();
        sb.append(taskBean.title).append("\n");
        if (taskBean.address != null && !"".equals(taskBean.address)) {
            sb.append("\n");
            sb.append(
                    getResources().getString(R.string.meeting_address_tag) + "：")
                    .append(taskBean.address);
        }
        int contactLength = taskBean.contacts.length();
        if (taskBean.contacts != null && contactLength > 0) {
            sb.append("\n");
            sb.append(
                    getResources().getString(R.string.send_to_tag))
                    .append("：");
            for (int i = 0; i < contactLength; i++) {
                try {
                    JSONObject contact = taskBean.contacts
                            .getJSONObject(i);
                    if (contact.has("name"))
                        sb.append(contact.getString("name")).append("，");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (sb.charAt(sb.length() - 1) == '，') {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        if (sb.length() > 80) {
            sb = new StringBuffer(sb.substring(0, 80));
            sb.append("...");
        }
        return sb.toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the edit screen: the task is reloaded on a background thread and this
        // screen reports RESULT_OK to its own caller. Request 100 only refreshes the checkbox from
        // the current bean.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 刷新
            new Thread(new RefreshRunnable(this)).start();

            setResult(RESULT_OK);
        }

        if (resultCode == RESULT_OK && requestCode == 100) {
            refreshRingCheckBox();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AppUtils.log("i", "TaskPreviewActivity", "onBackPressed()");
        this.activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                this.activity.finish();
                break;
            }
            case R.id.btn_edit: {
                Intent intent = new Intent(activity,
                        TaskAddActivity.class);
                intent.putExtra("sub_catId", 1000);
                intent.putExtra("id", taskBean.id);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.btn_more: {
                // The popup and its labels are built on the first tap and reused afterwards.
                if (menuPopup == null) {
                    menuItems = new String[] {
                            getString(R.string.menu_share),
                            getString(R.string.menu_delete) };
                    menuPopup = new ListPopup(this, menuItems,
                            menuItemClickListener);
                }
                menuPopup.show(moreButton);
                break;
            }
            case R.id.btn_share: {
                shareDialog = new ShareDialog(activity);
                String iconPath = "";
                if (!TextUtils.isEmpty(taskBean.sid)) {
                    iconPath = taskBean.sid;
                }
                shareDialog.setShareContent(iconPath, buildShareText(), "", "");
                shareDialog.show();
                break;
            }
            case R.id.ring_checkBox: {
                toggleRing(getApplicationContext());
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_preview);
        activity = this;
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppUtils.log("i", "TaskPreviewActivity", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key-down, a ring flag that differs from wasRinging, or forceSave, sets RESULT_OK
        // and updates the task's reminder with code 6 before finishing. Example: loaded with
        // isRing 0 and toggled to 2, wasRinging is false while isRing is non-zero, which counts as
        // a change.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((wasRinging && taskBean.isRing == 0)
                    || (!wasRinging && taskBean.isRing != 0) || forceSave) {
                activity.setResult(RESULT_OK);
                ReminderManager.getInstance(getApplicationContext()).updateNotice(6,
                        taskBean.id);
            }
            this.activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        AppUtils.log("i", "TaskPreviewActivity", "onPause()");

        // Same change test as onKeyDown; reminderCallback, if set, gets true or false, and only a
        // change updates the reminder.
        if ((wasRinging && taskBean.isRing == 0)
                || (!wasRinging && taskBean.isRing != 0) || forceSave) {
            if (reminderCallback != null) {
                reminderCallback.onReminderChanged(true);
            }
            ReminderManager.getInstance(getApplicationContext()).updateNotice(6, taskBean.id);
        } else {
            if (reminderCallback != null) {
                reminderCallback.onReminderChanged(false);
            }
        }
        super.onPause();
    }

}

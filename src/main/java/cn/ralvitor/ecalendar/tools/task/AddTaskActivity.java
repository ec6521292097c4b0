/*
 * Creates or edits one task. The task is loaded from the database when a "taskId" extra is given,
 * otherwise parsed from a serialized "task" extra, otherwise started blank with the alarm five
 * minutes from now. The date, time, alarm, repeat, colour and text views are then filled from it.
 * Clicks on the date, time and repeat views go to DateTimeClickListener, and the time and date
 * pickers share the single wheelDialog field. saveTask inserts a task with a negative id and
 * updates any other, deleteTask removes one by id, and each then posts a message code to handler.
 * notifyTaskChanged sets static change flags read elsewhere, including MyDayActivity.needsRefresh.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.db.DataInitializer;
import cn.ralvitor.ecalendar.tools.myday.MyDayActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class AddTaskActivity extends EActivity {
    private Button dateButton;
    private Button timeButton;
    private Button repeatButton;
    private Button deleteButton;
    private ImageButton[] colorButtons;
    private TextView hintText;
    TextView startDateText;
    TextView startTimeText;
    TextView endDateText;
    TextView endTimeText;
    TextView alarmDateText;
    TextView alarmTimeText;
    TextView repeatText;
    EditText contentEdit;
    EditText noteEdit;
    private ToggleButton alarmToggle;
    private ToggleButton weekRepeatToggle;
    /**
     * Holds every value the form shows. A negative id marks a task not yet stored; it decides
     * insert versus update in saveTask and selects the new-task branches in onCreate.
     */
    TaskBean task;
    /**
     * Seven WeekDayItem entries built in onCreate. Position i lines up with weekFlags[i] and with
     * character i of the seven-digit weekday mask.
     */
    ArrayList weekItems;
    DatePickerDialog wheelDialog;
    RepeatAdapter listAdapter;
    private ViewGroup container;
    String[] repeatTypeNames;
    int selectedRepeat;
    private String[] weekNames;
    ProgressDialog progressDialog;
    boolean dirty;
    boolean saving;
    /**
     * Seven ASCII bytes, each '1' (49) or '0' (48), one per weekday in weekItems order.
     * weekFlagsToInt reads them as a binary number.
     */
    byte[] weekFlags;
    /**
     * Parallel to colorButtons: button i picks colorCodes[i]. selectedColor starts at the first
     * code, matching the button highlighted for a new task.
     */
    String[] colorCodes;
    String selectedColor;
    boolean isNewTask;
    int initYear;
    int initMonth;
    int initDate;
    int initWeek;
    Handler handler;
    
    public AddTaskActivity() {
        this.colorButtons = new ImageButton[5];
        this.task = new TaskBean();
        this.weekItems = new ArrayList();
        this.wheelDialog = null;
        this.listAdapter = null;
        this.selectedRepeat = 0;
        this.dirty = false;
        this.weekFlags = new byte[7];
        this.colorCodes = new String[] { "ffcc00", "ff4600", "cc0099", "86b300", "006ed2" };
        this.selectedColor = "ffcc00";
        this.handler = new TaskMessageHandler(this);
    }
    
    private View.OnClickListener createColorClickListener() {
        return new ColorPickClickListener(this);
    }
    
    /**
     * Each part is padded to two digits by prefixing "0" below 10. For example, (9, 5) gives
     * "09:05" and (14, 30) gives "14:30".
     */
    public static String formatTime(final int hour, final int minute) {
        Object hourText;
        if (hour < 10) {
            hourText = "0" + hour;
        }
        else {
            hourText = hour;
        }
        Object minuteText;
        if (minute < 10) {
            minuteText = "0" + minute;
        }
        else {
            minuteText = minute;
        }
        return new StringBuffer().append(hourText).append(":").append(minuteText).toString();
    }
    
    /**
     * Unlike formatTime there is no padding: month 3 and day 9 print as "3" and "9", not "03" and
     * "09".
     */
    public static String formatDate(final int year, final int month, final int day) {
        return new StringBuilder(String.valueOf(String.valueOf(year))).append("-").append(String.valueOf(month)).append("-").append(String.valueOf(day)).toString();
    }
    
    // Joins the third character of every comma-separated part, separated by commas.
    static String extractThirdChars(final String str) {
        // Each part must have at least three characters or substring throws. This includes an
        // empty input, which splits into one empty part. The trailing comma is dropped by keeping
        // everything before the last comma, so "abX,cdY" gives "X,Y".
        final StringBuffer sbf = new StringBuffer();
        final String[] parts = str.split(",");
        for (int i = 0; i < parts.length; ++i) {
            sbf.append(parts[i].substring(2, 3)).append(",");
        }
        return (String)sbf.subSequence(0, sbf.lastIndexOf(","));
    }
    
    /**
     * ECalendar.dataChanged and MyDayActivity.needsRefresh are set before the thread starts. A
     * MyDayActivity resumed afterwards therefore refreshes its calendar by itself.
     */
    static void notifyTaskChanged(final AddTaskActivity activity, final Context context) {
        ECalendar.dataChanged = true;
        MyDayActivity.needsRefresh = true;
        new TaskUpdateThread(activity, context).start();
    }
    
    private View.OnClickListener createDateClickListener() {
        return new DateTimeClickListener(this);
    }
    
    /**
     * Only the first seven characters are read, so the mask must be at least seven long; onCreate
     * pads shorter masks. Any character other than '1' unchecks that day.
     */
    private void applyWeekFlags(final String weekFlags) {
        final char[] flags = weekFlags.toCharArray();
        for (int i = 0; i < 7; ++i) {
            if (flags[i] == '1') {
                ((WeekDayItem)this.weekItems.get(i)).checked = true;
            }
            else {
                ((WeekDayItem)this.weekItems.get(i)).checked = false;
            }
        }
    }
    
    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new RepeatCheckedListener(this);
    }
    
    // End time is ten minutes after the start; the alarm is set to the start.
    final void fillLunarDate() {
        this.task.endYear = this.task.startYear;
        this.task.endMonth = this.task.startMonth;
        this.task.endDay = this.task.startDay;
        this.task.endHour = this.task.startHour;
        // Minutes 0 to 49 simply add ten. For 50 to 59, dropping the first digit gives the minute
        // minus 50, which is plus ten minus an hour: 14:55 gives 15:05.
        if (this.task.startMinute <= 49) {
            this.task.endMinute = this.task.startMinute + 10;
        }
        else {
            this.task.endMinute = Integer.parseInt(String.valueOf(this.task.startMinute).substring(1));
            TaskBean task = this.task;
            ++task.endHour;
            // Past 23:59 the end moves to 00:xx on the following day.
            if (task.endHour > 23) {
                // Calendar months are 0-based, hence the -1 and +1. Adding one DATE rolls over
                // month and year, so a start at 23:55 on a month's last day ends at 00:05 on the
                // first of the next month.
                final Calendar next = Calendar.getInstance();
                next.set(task.startYear, task.startMonth - 1, task.startDay);
                next.add(Calendar.DATE, 1);
                task.endHour = 0;
                task.endYear = next.get(Calendar.YEAR);
                task.endMonth = next.get(Calendar.MONTH) + 1;
                task.endDay = next.get(Calendar.DATE);
            }
        }
        this.task.alarmYear = this.task.startYear;
        this.task.alarmMonth = this.task.startMonth;
        this.task.alarmDay = this.task.startDay;
        this.task.alarmHour = this.task.startHour;
        this.task.alarmMinute = this.task.startMinute;
    }
    
    static AdapterView.OnItemClickListener createItemClickListener(final AddTaskActivity activity) {
        return new ListItemClickListener(activity);
    }
    
    static View.OnClickListener createDialogClickListener(final AddTaskActivity activity) {
        return new DialogClickListener(activity);
    }
    
    // Reads the '0'/'1' week flags as a binary number.
    static int weekFlagsToInt(final AddTaskActivity activity) {
        // Integer.valueOf with radix 2 reads the mask, and the hex round trip gives back the same
        // value, so "1000001" yields 65. A string that is not all '0' and '1' throws
        // NumberFormatException.
        return Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(activity.weekFlags), 2).intValue()), 16);
    }
    
    static void markDirty(final AddTaskActivity activity) {
        activity.dirty = true;
    }
    
    /**
     * DataInitializer.init runs with this activity before the delete, as in saveTask. Message 2 to
     * handler marks a delete, whereas a save sends message 1.
     */
    public final void deleteTask(final int taskId) {
        DataInitializer.init((Context)this);
        DataInitializer.deleteTask(taskId);
        this.handler.sendEmptyMessage(2);
    }
    
    public final void showTimePicker(final Context context, final int hour, final int minute) {
        // Nothing opens while the shared wheelDialog is still showing, so a second tap during that
        // time does nothing. The date picker reuses the same field under the same check.
        if (this.wheelDialog == null || !this.wheelDialog.isShowing()) {
            this.wheelDialog = new DatePickerDialog(context, hour, minute);
            this.wheelDialog.setPositiveButton(this.getResources().getString(R.string.btn_ok), new TimeSetListener(this));
            this.wheelDialog.setNegativeButton(this.getResources().getString(R.string.btn_cancel), null);
            this.wheelDialog.setTitleText(this.getResources().getString(R.string.str_choose_time));
            this.wheelDialog.show();
        }
    }
    
    public final void showDatePicker(final Context context, final int year, final int month, final int day) {
        if (this.wheelDialog == null || !this.wheelDialog.isShowing()) {
            // The cancel button has no listener, so cancelling only closes the dialog. Unlike the
            // time picker, no title is set.
            this.wheelDialog = new DatePickerDialog(context, true, year, month, day);
            this.wheelDialog.setPositiveButton(this.getResources().getString(R.string.btn_ok), new DateSetListener(this));
            this.wheelDialog.setNegativeButton(this.getResources().getString(R.string.btn_cancel), null);
            this.wheelDialog.show();
        }
    }
    
    public final void saveTask(final TaskBean taskBean) {
        DataInitializer.init((Context)this);
        // A negative id means the task was never stored, so it is inserted with syncStatus 1.
        // Otherwise it is updated with syncStatus 3. Message 1 goes to handler in either case.
        if (taskBean.id < 0) {
            taskBean.syncStatus = 1;
            DataInitializer.insertTask(taskBean);
        }
        else {
            taskBean.syncStatus = 3;
            DataInitializer.updateTask(taskBean);
        }
        this.handler.sendEmptyMessage(1);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_almanac_chooseday);
        this.repeatTypeNames = this.getResources().getStringArray(R.array.repeat_cycle_names);
        this.weekNames = this.getResources().getStringArray(R.array.weeks);
        Cursor cursor = null;
        // A "taskId" extra takes precedence over a "task" extra. The year, month, date and week
        // extras fall back to fixed defaults when absent.
        final String sTask = this.getIntent().getStringExtra("task");
        final int taskId = this.getIntent().getIntExtra("taskId", -1);
        this.initYear = this.getIntent().getIntExtra("year", 2012);
        this.initMonth = this.getIntent().getIntExtra("month", 3);
        this.initDate = this.getIntent().getIntExtra("date", 20);
        this.initWeek = this.getIntent().getIntExtra("week", 1);
        if (taskId == -1) {
            if (sTask != null && !sTask.equals("")) {
                // A parsed task that still has a negative id gets its end and alarm filled in from
                // its start by fillLunarDate.
                this.task = this.task.parse(sTask);
                if (this.task.id < 0) {
                    this.fillLunarDate();
                }
            }
            else {
                // Without any extras the task is blank except for the alarm time. Calendar field
                // 12 is MINUTE and 11 is HOUR_OF_DAY, so at 10:58 the alarm becomes 11:03.
                final Calendar now = Calendar.getInstance();
                now.add(12, 5);
                this.task.alarmHour = now.get(11);
                this.task.alarmMinute = now.get(12);
            }
        }
        else {
            DataInitializer.init((Context)this);
            cursor = DataInitializer.queryTask(taskId);
            // Column positions 0 to 27 must match the column order of the cursor
            // DataInitializer.queryTask returns. If no row is found, the default TaskBean stays in
            // place, and the cursor is closed either way.
            if (cursor != null && cursor.moveToFirst()) {
                this.task.id = cursor.getInt(0);
                this.task.syncId = cursor.getString(1);
                this.task.syncStatus = cursor.getInt(2);
                this.task.type = cursor.getInt(3);
                this.task.content = cursor.getString(4);
                this.task.startYear = cursor.getInt(5);
                this.task.startMonth = cursor.getInt(6);
                this.task.startDay = cursor.getInt(7);
                this.task.startHour = cursor.getInt(8);
                this.task.startMinute = cursor.getInt(9);
                this.task.endYear = cursor.getInt(10);
                this.task.endMonth = cursor.getInt(11);
                this.task.endDay = cursor.getInt(12);
                this.task.endHour = cursor.getInt(13);
                this.task.endMinute = cursor.getInt(14);
                this.task.alarmYear = cursor.getInt(15);
                this.task.alarmMonth = cursor.getInt(16);
                this.task.alarmDay = cursor.getInt(17);
                this.task.alarmHour = cursor.getInt(18);
                this.task.alarmMinute = cursor.getInt(19);
                this.task.repeatType = cursor.getInt(20);
                this.task.repeatWeekdays = cursor.getInt(21);
                this.task.weekRepeatEnabled = cursor.getInt(22);
                this.task.color = cursor.getString(23);
                this.task.alarmEnabled = cursor.getInt(24);
                this.task.note = cursor.getString(25);
                this.task.extraData = cursor.getString(26);
                this.task.timestamp = cursor.getLong(27);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // The seven items take weekNames entries 1 to 6 and then entry 0. List position i,
        // weekFlags[i] and mask character i therefore all refer to the same day.
        WeekDayItem weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[1];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[2];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[3];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[4];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[5];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[6];
        this.weekItems.add((Object)weekItem);
        weekItem = new WeekDayItem();
        weekItem.name = this.weekNames[0];
        this.weekItems.add((Object)weekItem);
        this.container = (ViewGroup)this.findViewById(R.id.ll_task_container);
        this.dateButton = (Button)this.findViewById(R.id.btn_task_date);
        this.timeButton = (Button)this.findViewById(R.id.btn_task_time);
        this.repeatButton = (Button)this.findViewById(R.id.btn_task_repeat);
        this.deleteButton = (Button)this.findViewById(R.id.btn_task_delete);
        this.colorButtons[0] = (ImageButton)this.findViewById(R.id.ib_task_color1);
        this.colorButtons[1] = (ImageButton)this.findViewById(R.id.ib_task_color2);
        this.colorButtons[2] = (ImageButton)this.findViewById(R.id.ib_task_color3);
        this.colorButtons[3] = (ImageButton)this.findViewById(R.id.ib_task_color4);
        this.colorButtons[4] = (ImageButton)this.findViewById(R.id.ib_task_color5);
        this.hintText = (TextView)this.findViewById(R.id.tv_title);
        (this.startDateText = (TextView)this.findViewById(R.id.tv_task_start_date)).setText((CharSequence)formatDate(this.task.startYear, this.task.startMonth, this.task.startDay));
        (this.startTimeText = (TextView)this.findViewById(R.id.tv_task_start_time)).setText((CharSequence)formatTime(this.task.startHour, this.task.startMinute));
        (this.endDateText = (TextView)this.findViewById(R.id.tv_task_end_date)).setText((CharSequence)formatDate(this.task.endYear, this.task.endMonth, this.task.endDay));
        (this.endTimeText = (TextView)this.findViewById(R.id.tv_task_end_time)).setText((CharSequence)formatTime(this.task.endHour, this.task.endMinute));
        (this.alarmDateText = (TextView)this.findViewById(R.id.tv_task_alarm_date)).setText((CharSequence)formatDate(this.task.alarmYear, this.task.alarmMonth, this.task.alarmDay));
        (this.alarmTimeText = (TextView)this.findViewById(R.id.tv_task_alarm_time)).setText((CharSequence)formatTime(this.task.alarmHour, this.task.alarmMinute));
        this.repeatText = (TextView)this.findViewById(R.id.tv_task_repeat);
        this.contentEdit = (EditText)this.findViewById(R.id.et_task_content);
        this.noteEdit = (EditText)this.findViewById(R.id.et_task_note);
        this.alarmToggle = (ToggleButton)this.findViewById(R.id.tb_task_alarm);
        this.weekRepeatToggle = (ToggleButton)this.findViewById(R.id.tb_task_week_repeat);
        // A new task starts with week repeat switched on in both the toggle and the task itself,
        // and is marked by isNewTask.
        if (this.task.id < 0) {
            this.hintText.setText((CharSequence)this.getResources().getString(R.string.task_new_hint));
            this.weekRepeatToggle.setChecked(true);
            this.task.weekRepeatEnabled = 1;
            this.isNewTask = true;
        }
        this.dateButton.setOnClickListener(this.createDateClickListener());
        this.timeButton.setOnClickListener(this.createDateClickListener());
        this.repeatButton.setOnClickListener(this.createDateClickListener());
        this.deleteButton.setOnClickListener(this.createDateClickListener());
        this.colorButtons[0].setOnClickListener(this.createColorClickListener());
        this.colorButtons[1].setOnClickListener(this.createColorClickListener());
        this.colorButtons[2].setOnClickListener(this.createColorClickListener());
        this.colorButtons[3].setOnClickListener(this.createColorClickListener());
        this.colorButtons[4].setOnClickListener(this.createColorClickListener());
        // A new task shows the first colour button as selected, matching the default
        // selectedColor.
        if (this.task.id < 0) {
            this.colorButtons[0].setImageResource(R.drawable.astro_logo_shuangzi);
        }
        this.startDateText.setOnClickListener(this.createDateClickListener());
        this.startTimeText.setOnClickListener(this.createDateClickListener());
        this.endDateText.setOnClickListener(this.createDateClickListener());
        this.endTimeText.setOnClickListener(this.createDateClickListener());
        this.alarmDateText.setOnClickListener(this.createDateClickListener());
        this.alarmTimeText.setOnClickListener(this.createDateClickListener());
        this.repeatText.setOnClickListener(this.createDateClickListener());
        this.alarmToggle.setOnCheckedChangeListener(this.createCheckedChangeListener());
        this.weekRepeatToggle.setOnCheckedChangeListener(this.createCheckedChangeListener());
        // For a stored task, colour, text, repeat and both toggles are restored. task.color and
        // task.content must not be null here, since equals and length are called on them.
        if (this.task.id >= 0) {
            for (int i = 0; i < this.colorCodes.length; ++i) {
                if (!this.task.color.equals("") && this.task.color.equals(this.colorCodes[i])) {
                    this.colorButtons[i].setImageResource(R.drawable.astro_logo_shuangzi);
                    this.selectedColor = this.colorCodes[i];
                }
            }
            this.contentEdit.setText((CharSequence)this.task.content);
            this.contentEdit.setSelection(this.task.content.length());
            this.noteEdit.setText((CharSequence)this.task.note);
            this.startDateText.setText((CharSequence)formatDate(this.task.startYear, this.task.startMonth, this.task.startDay));
            this.startTimeText.setText((CharSequence)formatTime(this.task.startHour, this.task.startMinute));
            this.endDateText.setText((CharSequence)formatDate(this.task.endYear, this.task.endMonth, this.task.endDay));
            this.endTimeText.setText((CharSequence)formatTime(this.task.endHour, this.task.endMinute));
            this.alarmDateText.setText((CharSequence)formatDate(this.task.alarmYear, this.task.alarmMonth, this.task.alarmDay));
            this.alarmTimeText.setText((CharSequence)formatTime(this.task.alarmHour, this.task.alarmMinute));
            // repeatType indexes repeatTypeNames directly, so it must lie within that array.
            this.repeatText.setText((CharSequence)this.repeatTypeNames[this.task.repeatType]);
            // For repeat type 3 the alarm date is hidden, and the weekday bitmask repeatWeekdays
            // is unpacked into weekItems and weekFlags.
            if (this.task.repeatType == 3) {
                this.alarmDateText.setVisibility(View.INVISIBLE);
                final String strMap = Integer.toBinaryString(this.task.repeatWeekdays);
                final int strLength = strMap.length();
                int i = 0;
                // Left-pad the weekday bitmask to seven digits.
                if (strLength != 7 && strLength < 7) {
                    // For example, a mask of 5 is "101", padded to "0000101", which checks the
                    // third-last and last items. Masks longer than seven digits skip padding, and
                    // only their first seven characters are used.
                    i = 7 - strLength;
                    final StringBuffer sbf = new StringBuffer();
                    for (int j = 0; j < i; ++j) {
                        sbf.append("0");
                    }
                    sbf.append(strMap);
                    this.applyWeekFlags(sbf.toString());
                }
                else {
                    this.applyWeekFlags(strMap);
                }
                // The checked states are copied into weekFlags so that weekFlagsToInt rebuilds the
                // same mask. Message 3 to handler follows.
                for (int k = 0; k < 7; ++k) {
                    if (((WeekDayItem)this.weekItems.get(k)).checked) {
                        this.weekFlags[k] = 49;
                    }
                    else {
                        this.weekFlags[k] = 48;
                    }
                }
                this.handler.sendEmptyMessage(3);
            }
            // Any alarmEnabled value other than 1 turns the alarm toggle off, whereas for week
            // repeat only 0 turns it off.
            if (this.task.alarmEnabled == 1) {
                this.alarmToggle.setChecked(true);
            }
            else {
                this.alarmToggle.setChecked(false);
            }
            if (this.task.weekRepeatEnabled == 0) {
                this.weekRepeatToggle.setChecked(false);
            }
            else {
                this.weekRepeatToggle.setChecked(true);
            }
        }
        else {
            // A task not yet stored has nothing to delete, so the button is removed from the
            // layout.
            this.deleteButton.setVisibility(View.GONE);
        }
        final ViewGroup contentView = this.container;
        this.applySkin();
    }
}

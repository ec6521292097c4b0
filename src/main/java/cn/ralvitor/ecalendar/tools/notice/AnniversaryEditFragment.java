/*
 * Edits an anniversary-style notice: it collects a title, a solar or lunar date, a time, a
 * reminder lead time and a repeat cycle. It then inserts or updates the record in
 * CalendarDatabase, requests a sync, refreshes reminders and finishes the activity. Row and tab
 * clicks land in onClick, which opens a bottom panel and swaps one of five picker fragments into
 * it. Picker callbacks write pending values into year, month, day, hour, minute, advanceType and
 * cycleType, and the confirm button copies them into noticeData. Existing records are read on a
 * background thread and shown through the handler, and noticeData is cloned in onDestroyView so a
 * rebuilt view keeps unsaved edits.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.DateCallback;
import cn.ralvitor.ecalendar.tools.picker.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;
import cn.ralvitor.ecalendar.tools.picker.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelFragment;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;
import cn.ralvitor.ecalendar.tools.picker.TimePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;
import cn.ralvitor.ecalendar.tools.picker.WheelPickerFragment;

import java.util.Calendar;

import org.json.JSONArray;

public class AnniversaryEditFragment extends Fragment implements View.OnClickListener {
	/**
	 * Which picker the panel is showing; onClick uses it to decide where the tabs lead and which
	 * fields confirm writes back.
	 */
	public int pickerState = 0; // 1为date 2为time 3为advance 4为cycle 5为interval
	private LinearLayout leftTab, rightTab;
	BaseTextView mainValueText, subValueText;
	private BaseTextView mainLabelText, subLabelText;
	// footer 中conform和reset
	private ImageButton saveButton;
	private ImageButton closeButton, confirmButton, cancelButton;
	private BaseTextView headerText;
	private BaseButton resetButton;
	/**
	 * Working copy of the record; the pickers never write to it directly, only confirm, reset, the
	 * load thread and the restore in initViews change it.
	 */
	EcalendarTableDataBean noticeData = new EcalendarTableDataBean();
	/**
	 * Clone taken in onDestroyView; initViews reuses it for a new notice so edits survive the view
	 * being rebuilt.
	 */
	private EcalendarTableDataBean savedData;
	public BaseEditText titleEdit;
	BaseTextView summaryText, dateText, timeText;
	String[] cycleNames, advanceNames;
	private String dateTitle, timeTitle, advanceTitle, cycleTitle;
	// picker fragments
	DatePickerFragment datePicker;
	private TimePickerFragment timePicker;
	private SingleWheelFragment advancePicker;
	private WheelPickerFragment cyclePicker;
	private IntervalPickerFragment weekPicker;
	private View rootView;
	private Context context;
	private RelativeLayout headerLayout, advanceRow;
	private LinearLayout dateRow, timeRow;
	private LinearLayout pickerPanel;
	public JSONArray jsonData = null;
	/**
	 * Pending picker values, committed to noticeData on confirm; noticeId -1 means a new notice.
	 */
	int noticeId = -1, year = -1, month = -1, day = -1, hour = -1, minute = -1;
	/**
	 * advanceType and cycleType are picker indices, not stored values; normalFlag is 1 for a solar
	 * date and 0 for lunar.
	 */
	int cycleType = 0, advanceType = 0, normalFlag = 1;
	// weekFlags:0-6星期一----星期日
	private boolean[] weekFlags = { true, true, true, true, true, false, false };
	public String extraText1 = "", extraText2 = "", extraText3 = "", extraText4 = "";
	/**
	 * Message 1 follows a load and message 2 focuses the title; see EditNoticeHandler.
	 */
	Handler handler = new EditNoticeHandler(this);
	/**
	 * Each callback holds this fragment and writes straight into its package-private fields.
	 */
	DateCallback datePickListener = new DatePickCallback(this);
	TimeCallback timePickListener = new TimePickListener(this);
	SingleWheelCallback advancePickListener = new AdvancePickListener(this);
	ValueChangeListener cyclePickListener = new CyclePickListener(this);
	IntervalCallback weekPickListener = new WeekPickListener(this);

	/**
	 * 通过秒获得提醒时间索引
	 */
	private int getAdvanceIndex(long advance) {
		// Index 0 means no reminder and is returned whenever isRing is 0. Otherwise 0 s gives 1,
		// 300 s gives 2 and so on up to 259200 s giving 7. Any other value also falls back to 0,
		// e.g. 1800 gives 4 but 1200 gives 0.
		int result = 0;
		if (noticeData.isRing == 0)
			return result;
		if (advance == 0) {
			result = 1;
		} else if (advance == 5 * 60) {
			result = 2;
		} else if (advance == 10 * 60) {
			result = 3;
		} else if (advance == 30 * 60) {
			result = 4;
		} else if (advance == 60 * 60) {
			result = 5;
		} else if (advance == 24 * 60 * 60) {
			result = 6;
		} else if (advance == 3 * 24 * 60 * 60) {
			result = 7;
		}
		return result;
	}

	/**
	 * Package-level entry so EditNoticeHandler can reach the private index lookup.
	 */
	static int advanceIndexOf(AnniversaryEditFragment fragment, long advance) {
		return fragment.getAdvanceIndex(advance);
	}

	/**
	 * Packs the start values into arguments, which onCreate reads back under the same keys.
	 */
	public static AnniversaryEditFragment newInstance(int id, int year, int month, int date, int hour, int min,
			String titleText) {
		AnniversaryEditFragment f = new AnniversaryEditFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("date", date);
		args.putInt("hour", hour);
		args.putInt("min", min);
		args.putString("title", titleText);
		f.setArguments(args);
		return f;
	}

	/**
	 * Lets CancelClickListener hide the panel.
	 */
	static void showPanel(AnniversaryEditFragment fragment, boolean show) {
		fragment.setPanelVisible(show);
	}

	private void setPanelVisible(boolean show) {
		// Animates only on a real change of visibility, so repeated show or hide calls don't
		// replay the slide.
		if (show) {
			if (pickerPanel.getVisibility() == View.GONE) {
				pickerPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
				pickerPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (pickerPanel.getVisibility() == View.VISIBLE) {
				pickerPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom));
				pickerPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs rootView and context set first, as onCreateView does. It binds the views and fills the
	 * labels from noticeData, then picks a data source. An existing id starts the background load;
	 * otherwise a clone saved from an earlier view replaces noticeData.
	 */
	private void initViews() {
		cycleNames = context.getResources().getStringArray(R.array.repeat_cycle_names);
		advanceNames = context.getResources().getStringArray(R.array.advance_time_names);
		dateTitle = getString(R.string.notice_date);
		timeTitle = getString(R.string.notice_time);
		advanceTitle = getString(R.string.remind);
		cycleTitle = getString(R.string.repeat_cycle);

		titleEdit = (BaseEditText) rootView.findViewById(R.id.edit_notice_title);
		// Tapping the title field collapses the picker panel.
		titleEdit.setOnClickListener(new CancelClickListener(this));
		titleEdit.setHint(getString(R.string.hint_write_anything));
		saveButton = (ImageButton) rootView.findViewById(R.id.ib_save);
		saveButton.setOnClickListener(this);
		closeButton = (ImageButton) rootView.findViewById(R.id.ib_cancel);
		closeButton.setOnClickListener(this);
		confirmButton = (ImageButton) rootView.findViewById(R.id.ib_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (ImageButton) rootView.findViewById(R.id.ib_reset);
		cancelButton.setOnClickListener(this);
		resetButton = (BaseButton) rootView.findViewById(R.id.btn_reset_tag);
		resetButton.setOnClickListener(this);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.edit_header);
		advanceRow = (RelativeLayout) rootView.findViewById(R.id.row_advance);
		advanceRow.setOnClickListener(this);
		dateRow = (LinearLayout) rootView.findViewById(R.id.row_date);
		dateRow.setOnClickListener(this);
		timeRow = (LinearLayout) rootView.findViewById(R.id.row_time);
		timeRow.setOnClickListener(this);

		pickerPanel = (LinearLayout) rootView.findViewById(R.id.footer_panel);
		leftTab = (LinearLayout) rootView.findViewById(R.id.panel_tab_left);
		leftTab.setOnClickListener(this);
		rightTab = (LinearLayout) rootView.findViewById(R.id.panel_tab_right);
		rightTab.setOnClickListener(this);
		mainValueText = (BaseTextView) rootView.findViewById(R.id.row_label_bottom);
		subValueText = (BaseTextView) rootView.findViewById(R.id.row_label_right_bottom);
		mainLabelText = (BaseTextView) rootView.findViewById(R.id.panel_label_left);
		subLabelText = (BaseTextView) rootView.findViewById(R.id.panel_label_right);
		headerText = (BaseTextView) rootView.findViewById(R.id.edit_header_tv_title);
		dateText = (BaseTextView) rootView.findViewById(R.id.row_label_top);
		dateText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
		timeText = (BaseTextView) rootView.findViewById(R.id.row_label_right_top);
		timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
		summaryText = (BaseTextView) rootView.findViewById(R.id.row_label_right_bottom2);
		summaryText.setText(buildSummaryText());

		if (!TextUtils.isEmpty(noticeData.title)) {
			titleEdit.setText(noticeData.title);
			titleEdit.setSelection(noticeData.title.length());// 位置在最后
		}
		// Focus is requested through the message queue rather than immediately.
		handler.sendEmptyMessage(2);
		// already exsit
		if (noticeId != -1) {
			headerText.setText(getString(R.string.notice));
			loadNotice();
		} else if (savedData != null) {
			this.noticeData = savedData;
			refreshViews();
		}
	}

	/**
	 * Resyncs the pending picker fields and indices from noticeData and redraws the date, time and
	 * summary rows.
	 */
	private void refreshViews() {
		this.year = noticeData.syear;
		this.month = noticeData.smonth;
		this.day = noticeData.sdate;
		this.hour = noticeData.shour;
		this.minute = noticeData.sminute;
		this.dateText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
		this.timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
		this.advanceType = getAdvanceIndex(noticeData.advance);
		this.cycleType = getCycleIndex();
		this.summaryText.setText(buildSummaryText());
	}

	/**
	 * The query runs off the main thread; results come back as handler message 1.
	 */
	private void loadNotice() {
		LoadAnniversaryThread loadTableDataThread = new LoadAnniversaryThread(this);
		loadTableDataThread.start();
	}

	private void hideKeyboard() {
		// hidden keyboard
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * A pending year of 0 means the date has no year, so the picker is told so and opened on the
	 * current calendar year.
	 */
	private void showDatePicker() {
		pickerState = 1;
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
		rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		datePicker = DatePickerFragment.newInstance(this.normalFlag == 1, this.year == 0, false,
				this.year == 0 ? Calendar.getInstance().get(Calendar.YEAR) : year, month, day);
		datePicker.setListener(datePickListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.panel_content, datePicker)
				.commitAllowingStateLoss();

	}

	/**
	 * The picker starts from the pending hour and minute.
	 */
	private void showTimePicker() {
		pickerState = 2;
		rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		timePicker = TimePickerFragment.newInstance("HourMinuteFragment");
		timePicker.setListener(timePickListener);
		timePicker.setTime(hour, minute);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.panel_content, timePicker)
				.commitAllowingStateLoss();
	}

	/**
	 * The wheel starts on the current advance index.
	 */
	private void showAdvancePicker() {
		pickerState = 3;
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
		rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		advancePicker = SingleWheelFragment.newInstance("AlarmAdvanceFragment");
		advancePicker.setChangeListener(advancePickListener);
		advancePicker.setSelectedIndex(advanceType);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.panel_content, advancePicker)
				.commitAllowingStateLoss();
	}

	/**
	 * Used for solar dates that have a year; the wheel starts on getCycleIndex of the committed
	 * record, not on the pending cycleType.
	 */
	private void showCyclePicker() {
		pickerState = 4;
		setPanelVisible(true);
		rightTab.setVisibility(View.VISIBLE);
		rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		cyclePicker = WheelPickerFragment.newInstance(getCycleIndex());
		cyclePicker.setListener(cyclePickListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.panel_content, cyclePicker)
				.commitAllowingStateLoss();
	}

	/**
	 * Used for lunar or year-less dates; the picker starts on the pending cycleType.
	 */
	private void showWeekPicker() {
		pickerState = 5;
		setPanelVisible(true);
		rightTab.setVisibility(View.VISIBLE);
		rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
		weekPicker = IntervalPickerFragment.newInstance(cycleType);
		weekPicker.setListener(weekPickListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.panel_content, weekPicker)
				.commitAllowingStateLoss();
	}

	private void saveNotice() {
		// A positive noticeId updates the row with flag 6. Anything else inserts with flag 5,
		// adopts the new row id (cast to int) and sends a change broadcast. Both paths request a
		// sync and update the reminder for the final flag and id. The method then returns
		// RESULT_OK with isTask false and finishes the activity.
		noticeData.isSyn = 0;
		noticeData.title = titleEdit.getText().toString().trim();
		noticeData.flag = 5;
		noticeData.getReminderTime(noticeData);
		CalendarDatabase db = CalendarDatabase.getInstance(context);
		if (noticeId > 0) {
			noticeData.flag = 6;
			db.updateTableData(noticeData);
			SynService.requestSync(context, noticeId);
		} else {
			long taskId = db.insertTableData(noticeData);
			noticeData.id = (int) taskId;
			context.sendBroadcast(new Intent("CN_ETOUCH_NOTICE_CHANGED"));
			SynService.requestSync(context, (int) taskId);
		}
		ReminderManager.getInstance(context).updateNotice(noticeData.flag, noticeData.id);
		Intent resultData = new Intent();
		resultData.putExtra("isTask", false);
		getActivity().setResult(Activity.RESULT_OK, resultData);
		getActivity().finish();
	}

	final String buildSummaryText() {
		// Produces "reminder,cycle" from the two name arrays. For weekly records (cycle 3) it
		// decodes cycleWeek: isAll ends true when any day is unset, giving cycleNames[3], while
		// all seven set gives cycleNames[4]. Other cycle values index cycleNames directly.
		StringBuffer sb = new StringBuffer();
		sb.append(advanceNames[getAdvanceIndex(noticeData.advance)]);
		sb.append(",");
		if (noticeData.cycle == 3) {
			boolean isAll = false;
			boolean[] temp = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] == false) {
					isAll = true;
				}
			}
			if (isAll == false)
				sb.append(cycleNames[4]);
			else
				sb.append(cycleNames[3]);
		} else {
			sb.append(cycleNames[noticeData.cycle]);
		}
		return sb.toString();
	}

	public int getCycleIndex() {
		// Turns the stored cycle into a picker index: 0 and 1 map to themselves and 2 and 4 both
		// map to 2. Cycle 3 maps to 4 when all seven week flags are set, or to 3 otherwise, e.g.
		// only Monday set gives 3. Unlisted values give 0, and weekFlags is replaced as a side
		// effect.
		int result = 0;
		if (noticeData.cycle == 0) {
			return 0;
		} else if (noticeData.cycle == 1) {
			return 1;
		} else if (noticeData.cycle == 4 || noticeData.cycle == 2) {
			return 2;
		} else if (noticeData.cycle == 3) {
			weekFlags = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
			int count = 0;
			for (int i = 0; i < weekFlags.length; i++) {
				if (weekFlags[i] == true)
					count++;
			}
			if (count == 7)
				result = 4;
			else
				result = 3;
		}

		return result;
	}

	public String formatDate(int year, int month, int day, Boolean isDateNormal) {
		// Solar dates print with year, month and day suffixes and drop the year when it is 0.
		// Lunar dates look up names at month-1 and day-1, so a month or day of 0 yields an empty
		// string instead of an index of -1.
		String strYear = context.getString(R.string.sl_year);
		String strMonth = context.getString(R.string.month);
		String strDay = context.getString(R.string.day_str);
		if (isDateNormal) {
			if (year == 0)
				return AppUtils.formatTwoDigits(month) + strMonth + AppUtils.formatTwoDigits(day) + strDay;
			else
				return year + strYear + AppUtils.formatTwoDigits(month) + strMonth + AppUtils.formatTwoDigits(day) + strDay;
		} else if (month != 0 && day != 0) {
			if (year == 0)
				return CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
			else
				return year + strYear + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
		} else
			return "";
	}

	/**
	 * 把标题文字存入 arguments，onResume 时填入输入框
	 */
	public void onDateLabelChanged(String titleText) {
		// Stored under titleText, a different key from the title argument onCreate reads; onResume
		// applies it.
		Bundle temp = getArguments();
		if (temp == null)
			temp = new Bundle();
		temp.putString("titleText", titleText);
		this.setArguments(temp);
	}

	/**
	 * 返回键：面板可见时先收起面板并返回 false
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Only the first press of back counts; other keys and repeats return true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (pickerPanel.getVisibility() == View.VISIBLE) {
				setPanelVisible(false);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public String getTitleText() {
		// Returns an empty string until the view exists.
		return titleEdit != null ? titleEdit.getText().toString().trim() : "";
	}

	/**
	 * Same effect as the argument path in onCreate, filling both the pending fields and
	 * noticeData.
	 */
	public void setInitialValues(int noticeId, int year, int month, int day, int hour, int minute, String titleText) {
		this.noticeId = noticeId;
		this.noticeData.syear = this.year = year;
		this.noticeData.smonth = this.month = month;
		this.noticeData.sdate = this.day = day;
		this.noticeData.shour = this.hour = hour;
		this.noticeData.sminute = this.minute = minute;
		this.noticeData.title = titleText;
	}

	@Override
	public void onClick(View v) {
		// Every click hides the keyboard first.
		hideKeyboard();
		// Opens the reminder and cycle panel: the labels read ring and cycle, cycleType is reset
		// from the committed record, and the advance picker opens.
		if (v == advanceRow) {
			setPanelVisible(true);
			rightTab.setVisibility(View.VISIBLE);
			rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
			leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
			this.mainLabelText.setText(getString(R.string.is_ring));
			this.subLabelText.setText(getString(R.string.cycle));
			this.mainValueText.setText(advanceNames[getAdvanceIndex(noticeData.advance)]);
			this.subValueText.setText(cycleNames[getCycleIndex()]);
			cycleType = getCycleIndex();
			leftTab.setVisibility(View.VISIBLE);
			showAdvancePicker();
		} else if (v == dateRow) {
			setPanelVisible(true);
			rightTab.setVisibility(View.VISIBLE);
			leftTab.setVisibility(View.VISIBLE);
			leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
			rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
			this.mainLabelText.setText(getString(R.string.date));
			this.subLabelText.setText(getString(R.string.time));
			this.mainValueText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate,
					noticeData.isNormal == 1));
			this.subValueText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
			showDatePicker();
		} else if (v == timeRow) {
			setPanelVisible(true);
			rightTab.setVisibility(View.VISIBLE);
			leftTab.setVisibility(View.VISIBLE);
			rightTab.setBackgroundColor(context.getResources().getColor(R.color.white_light));
			leftTab.setBackgroundColor(context.getResources().getColor(R.color.white_heavy));
			this.mainLabelText.setText(getString(R.string.date));
			this.subLabelText.setText(getString(R.string.time));
			this.mainValueText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate,
					noticeData.isNormal == 1));
			this.subValueText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
			showTimePicker();
		} else if (v == leftTab) {
			if (pickerState == 2)
				showDatePicker();
			else if (pickerState == 4 || pickerState == 5)
				showAdvancePicker();
		} else if (v == rightTab) {
			// From date the right tab goes to time; from advance it goes to the cycle wheel for
			// solar dates with a year, or the week picker otherwise.
			if (pickerState == 1)
				showTimePicker();
			else if (pickerState == 3) {
				if (noticeData.isNormal == 1 && noticeData.syear != 0) {
					showCyclePicker();
				} else {
					showWeekPicker();
				}
			}
		} else if (v == confirmButton) {
			setPanelVisible(false);
			// The time always commits, but the date fields commit only once a date picker exists.
			// Switching to lunar clears the week mask and drops cycle values above 2 back to 0.
			if (pickerState == 1 || pickerState == 2) {
				noticeData.shour = hour;
				noticeData.sminute = minute;
				if (datePicker != null) {
					noticeData.smonth = month;
					noticeData.sdate = day;
					if (datePicker.isSolar) {
						noticeData.isNormal = 1;
					} else {
						noticeData.isNormal = 0;
						noticeData.cycleWeek = 0;
						if (noticeData.cycle > 2)
							noticeData.cycle = 0;
						summaryText.setText(buildSummaryText());
					}
					noticeData.syear = year;
					dateText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate,
							noticeData.isNormal == 1));
				}

				timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));

				// A one-day weekly repeat follows the new start date. Calendar gives Sunday=1 to
				// Saturday=7, and (i+5)%7 turns that into Monday=0 to Sunday=6; a Wednesday (4)
				// sets position 2, giving 0010000.
				if (noticeData.cycle == 3 && cycleType == 3) {
					Calendar c = Calendar.getInstance();
					// The stored month is 1-based and Calendar's is 0-based, hence the -1.
					c.set(noticeData.syear, noticeData.smonth - 1, noticeData.sdate);
					int i = c.get(Calendar.DAY_OF_WEEK);
					AppUtils.log("set周" + i);
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < 7; j++) {
						// 位 0 为星期一，位 6 为星期日
						if (j == (i + 5) % 7)
							sb.append("1");
						else
							sb.append("0");
					}
					noticeData.cycleWeek = AppUtils.parseCycleWeek(sb.toString());

				}
			} else if (pickerState == 3 || pickerState == 4 || pickerState == 5 || pickerState == 6) {
				// Advance index 0 switches ringing off; any other index sets isRing to 2 and turns
				// the index back into seconds.
				if (advanceType == 0) {
					noticeData.advance = 0;
					noticeData.isRing = 0;
				} else {
					noticeData.isRing = 2;
					noticeData.advance = noticeData.getAdvanceTime(advanceType);
				}

				// cycleType 3 repeats weekly on the start date's weekday only, 4 repeats weekly on
				// all seven days, and 2 keeps cycle 2. Values 0 and 1 are stored as they are with
				// no week mask.
				if (cycleType == 2) {
					noticeData.cycle = 2;
					noticeData.cycleWeek = 0;

				} else if (cycleType == 3) {
					noticeData.cycle = 3;
					Calendar c = Calendar.getInstance();
					c.set(noticeData.syear, noticeData.smonth - 1, noticeData.sdate);
					int i = c.get(Calendar.DAY_OF_WEEK);

					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < 7; j++) {
						// 位 0 为星期一，位 6 为星期日
						if (j == (i + 5) % 7)
							sb.append("1");
						else
							sb.append("0");
					}
					noticeData.cycleWeek = AppUtils.parseCycleWeek(sb.toString());
				} else if (cycleType == 4) {
					noticeData.cycle = 3;
					noticeData.cycleWeek = AppUtils.parseCycleWeek("1111111");
				} else {
					noticeData.cycle = cycleType;
					noticeData.cycleWeek = 0;
				}

				// 对于农历显示的notice
				if (noticeData.isNormal == 0 && cycleType == 2) {
					noticeData.cycle = 2;
					noticeData.cycleWeek = 0;
				}
				summaryText.setText(buildSummaryText());
			}
		} else if (v == cancelButton) {
			setPanelVisible(false);
		} else if (v == saveButton) {
			saveNotice();
		} else if (v == closeButton) {
			getActivity().finish();
		} else if (v == resetButton) {
			// Sets the stored lead time to 0 and the cycle to 1 with no week mask, sets the picker
			// indices, and redraws the summary.
			setPanelVisible(false);
			noticeData.advance = 0;
			noticeData.cycle = 1;
			noticeData.cycleWeek = 0;
			advanceType = 1;
			noticeData.advance = 0;
			cycleType = 0;
			summaryText.setText(buildSummaryText());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults for a new notice are lineType 2, sub_catId 1004 and cycle 1. Arguments then
		// override the id, date, time and title; without arguments noticeId stays -1.
		Bundle b = getArguments();
		noticeData.lineType = 2;
		noticeData.sub_catId = 1004;
		noticeData.cycle = 1;
		cycleType = 1;
		noticeData.cycleWeek = 0;
		advanceType = getAdvanceIndex(noticeData.advance);
		if (b != null) {
			this.noticeId = b.getInt("id");
			this.noticeData.syear = this.year = b.getInt("year");
			this.noticeData.smonth = this.month = b.getInt("month");
			this.noticeData.sdate = this.day = b.getInt("date");
			this.noticeData.shour = this.hour = b.getInt("hour");
			this.noticeData.sminute = this.minute = b.getInt("min");
			this.noticeData.title = b.getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_edit_notice2, container, false);
		// initViews reads context, so it must be set before the call.
		context = getActivity();
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// initViews restores this copy when the view is built again for a new notice.
		this.savedData = noticeData.clone();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Applies a title stored by onDateLabelChanged with the cursor at the end; an empty or
		// absent value leaves the field as it is.
		Bundle temp = getArguments();
		if (temp != null) {
			String str = temp.getString("titleText");
			if (!TextUtils.isEmpty(str) && titleEdit != null) {
				titleEdit.setText(str);
				titleEdit.setSelection(str.length());
			}
		}
		super.onResume();
	}
}

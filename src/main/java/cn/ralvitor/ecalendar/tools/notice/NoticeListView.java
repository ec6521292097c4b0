/*
 * A LinearLayout that loads stored notices from CalendarDatabase on a NoticeListLoadThread, works
 * out each notice's next occurrence and display text, and hands the sorted list to
 * NoticeMessageHandler as message 2. The constructor records today's date and its values from
 * calGongliToNongli before it starts the loader. loadNotices turns cursor rows into beans.
 * setUsedBean fills their next-date fields through updateNextTime, adds festival notices by month,
 * moves notices whose time has passed on to tomorrow, then sorts and trims the list. Deletes go
 * through confirmation dialogs whose listeners receive this view, and removeItem either edits the
 * adapter's upcoming list or reloads on a NoticeListReloadThread.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListView extends LinearLayout implements View.OnClickListener {
	int day;
	ArrayList<EcalendarNoticeLightBean> laterBeans;
	private boolean isLunarLeap;
	Activity activity;
	int month;
	NoticeListAdapter adapter;
	int year;
	private String weekWord;
	private String monthWord;
	private String dayWord;
	MyListView listView;
	LayoutInflater inflater;
	NoticeMessageHandler handler;
	int showCount;
	int lunarYear;
	int lunarMonth;
	boolean expanded;
	AppSettings prefs;
	ProgressDialog progressDialog;
	int lunarDate;
	private RelativeLayout root;
	Typeface typeface;
	ImageButton toggleButton;
	ImageButton clearButton;
	/**
	 * getTime reads the first entry of todayBeans, so it needs this list to be non-empty.
	 */
	ArrayList<EcalendarNoticeLightBean> todayBeans;
	ArrayList<EcalendarNoticeLightBean> tomorrowBeans;
	int lastSelected;
	boolean loading;
	int hour;
	/**
	 * Read in loadNotices from AppSettings and passed to NoticeLightComparator for sorting.
	 */
	private int pinnedFestivalId;
	int minute;
	CnNongLiManager lunarManager;
	CalendarDataLoader calculator;
	/**
	 * Set at the start of loadNotices, so each view loads from the database only once.
	 */
	boolean loaded;
	/**
	 * Count of loaded notices with sub_catId at most 999; setUsedBean trims the list when this is
	 * above four, then resets it to 0.
	 */
	int usedCount;
	boolean initialized;
	boolean ringEnabled;

	/**
	 * Sets defaults, reads today's date, loads the font from the asset etouch_cg.ttf and the date
	 * words, then starts the loader thread before inflating notice_list_view into this layout.
	 */
	public NoticeListView(Activity activity) {
		super(activity);
		loading = false;
		todayBeans = new ArrayList<>();
		tomorrowBeans = new ArrayList<>();
		laterBeans = new ArrayList();
		isLunarLeap = false;
		year = 0;
		month = 0;
		day = 0;
		lunarYear = 0;
		lunarMonth = 0;
		lunarDate = 0;
		hour = 0;
		minute = 0;
		showCount = 0;
		lastSelected = -3;
		pinnedFestivalId = 0;
		lunarManager = new CnNongLiManager();
		calculator = new CalendarDataLoader();
		loaded = false;
		usedCount = 0;
		initialized = false;
		ringEnabled = true;
		prefs = AppSettings.getInstance(activity);
		expanded = true;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		handler = new NoticeMessageHandler(this);
		typeface = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
		getTodayInfo();
		weekWord = getResources().getString(R.string.week);
		monthWord = getResources().getString(R.string.month);
		dayWord = getResources().getString(R.string.day);
		// started after today's date and the date words, which the loader thread reads
		new NoticeListLoadThread(this).start();
		root = ((RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.notice_list_view, null));
		listView = ((MyListView) root.findViewById(R.id.listview));
		initialized = true;
		addView(root);
	}

	/**
	 * Builds a notice's date text: the year plus weekWord, then month and day. When isNormal they
	 * are numbers followed by monthWord and dayWord; otherwise they come from the 1-based lookups
	 * lunarMonth[month - 1] and lunarDate[date - 1], with the R.string.run prefix for a leap
	 * month. For example isNormal, 2024, 5, 1 gives "2024" + weekWord + "5" + monthWord + "1" +
	 * dayWord.
	 */
	private String formatLunarDate(boolean isNormal, int year, int month, int date, boolean isLeap) {
		if (!isNormal) {
			// In the non-normal branch, day 31 is clamped to 30 before it indexes lunarDate.
			if (date == 31)
				date = 30;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(year) + weekWord);
		if (isNormal) {
			builder.append(String.valueOf(month) + monthWord);
		} else {
			builder.append((isLeap ? getResources().getString(R.string.run) : "")
					+ CnNongLiManager.lunarMonth[month - 1]);
		}
		if (isNormal) {
			builder.append(String.valueOf(date) + dayWord);
		} else {
			builder.append(CnNongLiManager.lunarDate[date - 1]);
		}
		return builder.toString();
	}

	void deleteNotice(EcalendarNoticeLightBean bean, int position) {
		// Notices with sub_catId 998 or 999 are never deleted here; only a toast is shown.
		if (bean.sub_catId == 998 || bean.sub_catId == 999) {
			AppUtils.showToast(activity, activity.getString(R.string.deleteDefaultNoticeTips));
		} else {
			TwoButtonDialog dialog = new TwoButtonDialog(activity);
			dialog.setTitle(R.string.toast);
			dialog.setMessage(R.string.deleteNoticeConfirm);
			// The delete listener gets this view, the bean and its list position, and acts on
			// confirmation.
			dialog.setPositiveButton(R.string.btn_delete, new NoticeDeleteListener(this, bean, position));
			dialog.setNegativeButton(R.string.btn_cancel, null);
			dialog.show();
		}
	}

	/**
	 * Fills the bean's next-occurrence fields from calcNextOccurrence: result[0] becomes
	 * jiangeDays and result[1..3] the next year, month and date. It then sets catName and
	 * nextString. When setFlag is true the now values are tomorrow's, so jiangeDays is raised by
	 * one to count from today.
	 */
	private void updateNextTime(EcalendarNoticeLightBean bean, int nowYear, int nowMonth, int nowDate, int nowLYear,
			int nowLMonth, int nowLDate, boolean isLeapMonth, boolean setFlag) {
		if (bean.isNormal == 1) {
			int[] result = calculator.calcNextOccurrence(true, nowYear, nowMonth, nowDate, false, bean.syear,
					bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
			// Cycle 6 notices due today take their time from the times list in bean.data instead
			// of shour and sminute; a minute of day of 510 becomes 8:30.
			if (bean.cycle == 6 && result[0] == 0) {
				int[] time = getNextTimeSlot(bean);
				// -1 means no listed time is left today, so the first slot is placed on tomorrow's
				// date.
				if (time[0] == -1) {
					int[] tomorrow = getTomorrowDate();
					bean.jiangeDays = 1;
					bean.nextYear = tomorrow[0];
					bean.nextMonth = tomorrow[1];
					bean.nextDate = tomorrow[2];
					bean.nextHour = (time[1] / 60);
					bean.nextMinute = (time[1] % 60);
				} else {
					bean.jiangeDays = 0;
					bean.nextYear = nowYear;
					bean.nextMonth = nowMonth;
					bean.nextDate = nowDate;
					bean.nextHour = (time[1] / 60);
					bean.nextMinute = (time[1] % 60);
				}
			} else {
				bean.jiangeDays = result[0];
				bean.nextYear = result[1];
				bean.nextMonth = result[2];
				bean.nextDate = result[3];
				bean.nextHour = bean.shour;
				bean.nextMinute = bean.sminute;
			}
		} else {
			// An isNormal other than 1 uses the converted today values and the leap-month flag.
			int[] result = calculator.calcNextOccurrence(false, nowLYear, nowLMonth, nowLDate, isLeapMonth, bean.syear,
					bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
			bean.jiangeDays = result[0];
			bean.nextYear = result[1];
			bean.nextMonth = result[2];
			bean.nextDate = result[3];
			bean.nextHour = bean.shour;
			bean.nextMinute = bean.sminute;
		}
		bean.catName = AppUtils.getSubCatName(activity, bean.sub_catId);
		switch (bean.sub_catId) {
		case 5017:
		case 5018:
			// These two sub categories show their times list instead of a date.
			bean.nextString = calculator.formatTimesList(bean.data);
			break;
		default:
			bean.nextString = formatLunarDate(bean.isNormal == 1, bean.nextYear, bean.nextMonth, bean.nextDate,
					bean.isNextLeapMonth);
			break;
		}
		if (setFlag) {
			// Only cycle 0 notices that were moved to tomorrow are marked isMark2Tomorrow;
			// repeating ones are cleared.
			if (bean.cycle == 0) {
				bean.isMark2Tomorrow = true;
			} else {
				bean.isMark2Tomorrow = false;
			}
			bean.jiangeDays++;
		}
	}

	void deleteFromDb(EcalendarTableDataBean dataBean) {
		CalendarDatabase db = CalendarDatabase.getInstance(activity);
		// A row without sid is deleted outright; a row with sid is kept and updated through
		// updateFlagAndSyn with 7 and 0.
		if (TextUtils.isEmpty(dataBean.sid)) {
			db.deleteTableDataById(dataBean.id);
		} else {
			db.updateFlagAndSyn(dataBean.id, 7, 0);
		}
	}

	// Returns {-1 if the next slot is tomorrow else 0, minute of day of the next slot}
	private int[] getNextTimeSlot(EcalendarNoticeLightBean bean) {
		Date date = Calendar.getInstance().getTime();
		int time = date.getHours() * 60 + date.getMinutes();
		JSONObject noteObj = null;
		String[] times = null;
		int[] result = new int[2];
		result[0] = 0;
		try {
			noteObj = new JSONObject(bean.data);
			// Splits the comma-separated minutes of day under "times" and keeps the first one
			// later than now; this is the next slot only when the list is ascending.
			times = noteObj.getString("times").split(",");
			for (String s : times) {
				int t = Integer.parseInt(s);
				if (t > time) {
					result[1] = t;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON parse failure returns {0, 0}.
		if (noteObj == null || times == null)
			return result;
		// When no later slot exists, result[1] is still 0, so the slot wraps to the first listed
		// time tomorrow. With "480,1200", at 1260 (21:00) the result is {-1, 480}, while at 840 it
		// is {0, 1200}.
		if (time >= result[1]) {
			result[0] = -1;
			result[1] = Integer.parseInt(times[0]);
		}
		return result;
	}

	final String buildNoticeText(EcalendarNoticeLightBean bean) {
		StringBuffer noticeText = new StringBuffer();
		// sub_catId 998 and 999 get the anniversary label, 5001 the birthday label, and all others
		// the notice word.
		if ((bean.sub_catId == 999) || (bean.sub_catId == 998)) {
			noticeText.append(getResources().getString(R.string.anniversary) + "：");
		} else if (bean.sub_catId == 5001) {
			noticeText.append(getResources().getString(R.string.remind_birthday) + "：");
		} else {
			noticeText.append(getResources().getString(R.string.noticeword) + "：");
		}
		if (bean.title.length() >= 1) {
			noticeText.append(bean.title).append("\n");
		} else {
			noticeText.append(AppUtils.getSubCatName(activity, bean.sub_catId)).append("\n");
		}
		// Text over 80 characters is cut to its first 80 and followed by "...".
		if (noticeText.length() > 80) {
			noticeText = new StringBuffer(noticeText.substring(0, 80));
			noticeText.append("...");
		}
		return noticeText.toString();
	}

	public void onDataChanged() {
	}

	public void removeItem(int position, boolean isShowProgress) {
		// With isShowProgress the item is dropped from the adapter's upcoming list in place;
		// otherwise the whole list is rebuilt on a reload thread.
		if (isShowProgress) {
			adapter.getUpcomingItems().remove(position);
			adapter.notifyDataSetChanged();
		} else {
			new NoticeListReloadThread(this).start();
		}
	}

	/**
	 * Runs at most once per view. Reads rows from getTypedTableData(startLimit), fills one bean
	 * per row by column index, applies setUsedBean and posts the list to handler as message 2.
	 */
	public void loadNotices(Context context, int startLimit) {
		ArrayList<EcalendarNoticeLightBean> beans = new ArrayList();
		if (!loaded) {
			loaded = true;
			pinnedFestivalId = AppSettings.getInstance(getContext()).getPinnedFestivalId();
			ringEnabled = prefs.isShowTips();
			boolean showGuide = prefs.isShowGuide();
			Cursor cursor = CalendarDatabase.getInstance(context).getTypedTableData(startLimit);
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
					bean.id = cursor.getInt(0);
					bean.sid = cursor.getString(1);
					bean.title = cursor.getString(2);
					bean.note = cursor.getString(3);
					bean.catId = cursor.getInt(4);
					bean.isNormal = cursor.getInt(6);
					bean.syear = cursor.getInt(7);
					bean.smonth = cursor.getInt(8);
					bean.sdate = cursor.getInt(9);
					bean.shour = cursor.getInt(10);
					bean.sminute = cursor.getInt(11);
					bean.nyear = cursor.getInt(12);
					bean.nmonth = cursor.getInt(13);
					bean.ndate = cursor.getInt(14);
					bean.nhour = cursor.getInt(15);
					bean.nminute = cursor.getInt(16);
					bean.cycle = cursor.getInt(17);
					bean.cycleWeek = cursor.getInt(18);
					bean.sub_catId = cursor.getInt(20);
					// For isNormal 0, a start date above 30 is clamped to 30, the same bound
					// formatLunarDate uses.
					if ((bean.isNormal == 0) && (bean.sdate > 30)) {
						bean.sdate = 30;
					}
					bean.data = cursor.getString(19);
					// sub_catId 1003 stores the icon from the "peoples" object of its JSON data in
					// otherData; a parse failure leaves otherData unset.
					if (bean.sub_catId == 1003) {
						try {
							JSONObject json = new JSONObject(bean.data);
							JSONObject inDatas = json.getJSONObject("peoples");
							bean.otherData = inDatas.getString("icon");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					bean.isRing = cursor.getInt(5);
					// Titles over 12 characters are cut: a 15-character title keeps its first 12
					// and gains "...", or keeps 8 for sub_catId 1003 and 1004.
					if (bean.title.length() > 12) {
						if ((bean.sub_catId == 1003) || (bean.sub_catId == 1004)) {
							bean.title = (bean.title.substring(0, 8) + "...");
						} else {
							bean.title = (bean.title.substring(0, 12) + "...");
						}
					}
					// Ringing is switched off for 998 and 999 when tips are off, and for sub_catId
					// above 1000 other than 5001 when the guide is off.
					if ((!ringEnabled) && ((bean.sub_catId == 998) || (bean.sub_catId == 999))) {
						bean.isRing = 0;
					} else if ((!showGuide) && (bean.sub_catId > 1000) && (bean.sub_catId != 5001)) {
						bean.isRing = 0;
					}
					// This count drives the four-item trim at the end of setUsedBean.
					if (bean.sub_catId <= 999) {
						usedCount += 1;
					}
					beans.add(bean);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// setUsedBean edits and extends this list in place before it is sent.
			beans.trimToSize();
			setUsedBean(beans);
			Message message = handler.obtainMessage();
			message.what = 2;
			message.obj = beans;
			handler.sendMessage(message);
		}
	}

	private void showClearDialog() {
		TwoButtonDialog dialog = new TwoButtonDialog(activity);
		dialog.setTitle(R.string.toast);
		dialog.setMessage(R.string.deleteAllNoticeConfirm);
		dialog.setPositiveButton(R.string.btn_delete, new DeleteAllListener(this));
		dialog.setNegativeButton(R.string.btn_cancel, null);
		dialog.show();
	}

	/**
	 * Same slot search as getNextTimeSlot, but on the data of the first todayBeans entry, which
	 * must exist.
	 */
	private int[] getTime() {
		Date date = Calendar.getInstance().getTime();
		int time = date.getHours() * 60 + date.getMinutes();
		JSONObject noteObj = null;
		String[] times = null;
		int[] result = new int[2];
		result[0] = 0;
		try {
			noteObj = new JSONObject(todayBeans.get(0).data);
			times = noteObj.getString("times").split(",");
			for (String s : times) {
				int t = Integer.parseInt(s);
				if (t > time) {
					result[1] = t;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (noteObj == null || times == null) {
				return result;
		}
		if (time >= result[1]) {
			result[0] = -1;
			result[1] = Integer.parseInt(times[0]);
		}
		return result;
	}

	/**
	 * Date's deprecated getters count years from 1900 and months from 0, hence the offsets. The
	 * converted values come from calGongliToNongli, where index 6 equal to 1 marks a leap month.
	 */
	private void getTodayInfo() {
		Date date = new Date();
		year = (date.getYear() + 1900);
		month = (date.getMonth() + 1);
		day = date.getDate();
		hour = date.getHours();
		minute = date.getMinutes();
		long[] lunar = lunarManager.calGongliToNongli(year, month, day);
		lunarYear = (int) lunar[0];
		lunarMonth = (int) lunar[1];
		lunarDate = (int) lunar[2];
		isLunarLeap = lunar[6] == 1;
	}

	/**
	 * Calendar.add rolls the month and year over, so on December 31 this returns January 1 of the
	 * next year. Field 1 is YEAR, 2 is the 0-based MONTH and 5 is DAY_OF_MONTH.
	 */
	public static int[] getTomorrowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		return new int[] { calendar.get(1), calendar.get(2) + 1, calendar.get(5) };
	}

	/**
	 * Completes the loaded list: computes each bean's next occurrence from today, adds the
	 * festival notices, moves passed notices on, sorts and trims. The current hour and minute are
	 * read once at the start and used for every passed check.
	 */
	private void setUsedBean(ArrayList<EcalendarNoticeLightBean> items) {
		int i = 0;
		Date date = new Date();
		int curHour = date.getHours();
		int curMinute = date.getMinutes();
		try {
			for (i = 0; i < items.size(); i++) {
				EcalendarNoticeLightBean bean = items.get(i);
				updateNextTime(bean, year, month, day, lunarYear, lunarMonth, lunarDate, isLunarLeap, false);
			}
		} catch (Exception e) {
			return;
		}
		EcalendarPrefs flags = EcalendarPrefs.create(activity);
		String nongli;
		// Festival ids -1 to -4 are added only up to month 5, 6, 11 and 4 respectively. Each rings
		// only if both ringEnabled and its EcalendarPrefs flag, keyed by the id as a string, are
		// true.
		if (month <= 5) {
			EcalendarNoticeLightBean dragonBoatBean = calculator.buildFestivalNotice(-1, year, month, day, activity);
			if (!flags.getFlag("-1")) {
				dragonBoatBean.isRing = 0;
			}
			if (!ringEnabled) {
				dragonBoatBean.isRing = 0;
			}
			nongli = formatLunarDate(dragonBoatBean.isNormal == 1, dragonBoatBean.nextYear, dragonBoatBean.nextMonth,
					dragonBoatBean.nextDate, dragonBoatBean.isNextLeapMonth);
			dragonBoatBean.nextString = nongli;
			items.add(dragonBoatBean);
		}
		if (month <= 6) {
			EcalendarNoticeLightBean qixiBean = calculator.buildFestivalNotice(-2, year, month, day, activity);
			if (!flags.getFlag("-2")) {
				qixiBean.isRing = 0;
			}
			if (!ringEnabled) {
				qixiBean.isRing = 0;
			}
			nongli = formatLunarDate(qixiBean.isNormal == 1, qixiBean.nextYear, qixiBean.nextMonth, qixiBean.nextDate,
					qixiBean.isNextLeapMonth);
			qixiBean.nextString = nongli;
			items.add(qixiBean);
		}
		if (month <= 11) {
			EcalendarNoticeLightBean middleBean = calculator.buildFestivalNotice(-3, year, month, day, activity);
			if (!flags.getFlag("-3")) {
				middleBean.isRing = 0;
			}
			if (!ringEnabled) {
				middleBean.isRing = 0;
			}
			nongli = formatLunarDate(middleBean.isNormal == 1, middleBean.nextYear, middleBean.nextMonth,
					middleBean.nextDate, middleBean.isNextLeapMonth);
			middleBean.nextString = nongli;
			items.add(middleBean);
		}
		if (month <= 4) {
			EcalendarNoticeLightBean manMonthBean = calculator.buildFestivalNotice(-4, year, month, day, activity);
			if (!flags.getFlag("-4")) {
				manMonthBean.isRing = 0;
			}
			if (!ringEnabled) {
				manMonthBean.isRing = 0;
			}
			nongli = formatLunarDate(manMonthBean.isNormal == 1, manMonthBean.nextYear, manMonthBean.nextMonth,
					manMonthBean.nextDate, manMonthBean.isNextLeapMonth);
			manMonthBean.nextString = nongli;
			items.add(manMonthBean);
		}
		NoticeLightComparator lightComparator = new NoticeLightComparator(pinnedFestivalId);
		// Notices whose time today has already passed move on to their next occurrence from tomorrow
		for (EcalendarNoticeLightBean bean : items) {
			// Example: at 10:30, a notice due today at 9:00, or at 10:30 itself, is recomputed
			// from tomorrow's date with setFlag, and its day count is then raised by one.
			if (bean.jiangeDays == 0 && (bean.nextHour < curHour || bean.nextHour == curHour && bean.nextMinute <= curMinute)) {
				int[] tomorrowDate = getTomorrowDate();
				long[] nextLunar = lunarManager.calGongliToNongli(tomorrowDate[0], tomorrowDate[1], tomorrowDate[2]);
				updateNextTime(bean, tomorrowDate[0], tomorrowDate[1], tomorrowDate[2], (int) nextLunar[0],
						(int) nextLunar[1], (int) nextLunar[2], nextLunar[6] == 1, true);
			}
		}
		// Sorting comes before the trim, so the low sub_catId notices that are kept are the first
		// ones in sorted order.
		Collections.sort(items, lightComparator);
		// Keep at most four notices with sub_catId <= 999
		if (usedCount > 4) {
			usedCount = 0;
			for (i = 0; i < items.size(); i++) {
				EcalendarNoticeLightBean tempBean = items.get(i);
				if (tempBean.sub_catId <= 999) {
					if (usedCount < 4) {
						usedCount += 1;
					} else {
						// Stepping i back after a removal keeps the next element from being
						// skipped.
						items.remove(i);
						i -= 1;
					}
				}
			}
		}
		// Reset so that a later load counts from zero.
		usedCount = 0;
	}

	@Override
	public void onClick(View v) {
		// The toggle flips expanded and its arrow icon, and the adapter redraws with the new
		// state.
		if (v == toggleButton) {
			expanded = !expanded;
			if (expanded) {
				toggleButton.setImageResource(R.drawable.notice_up);
			} else {
				toggleButton.setImageResource(R.drawable.notice_down);
			}
			adapter.notifyDataSetChanged();
		} else if (v == clearButton) {
			// Clearing all notices goes through a confirmation dialog whose delete button runs
			// DeleteAllListener.
			showClearDialog();
		}
	}
}

/*
 * Shows one reminder or anniversary in detail, with a live countdown to its next occurrence.
 * onCreate builds the notice either from a built-in festival (dataId -1 to -4) or from a database
 * row, then wires the views. onResume calls refreshUi, which calls bindDateInfo. That method works
 * out the next solar or lunar occurrence, stores it in the shared calendar field, posts message 0
 * to uiHandler and fills in the date, age and zodiac texts. updateCountdown turns the gap between
 * now and calendar into two number/unit pairs. Editing, toggling the ring and sharing all feed
 * back through finishWithResult and ReminderManager.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.ListPopup;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends EFragmentActivity implements View.OnClickListener{
	private FrameLayout rootLayout;
	private String dayUnit, hourUnit, minuteUnit, secondUnit;
	private String pastLabel, upcomingLabel;

	private BaseTextView titleView;
	private BaseTextView dateView;
	private BaseTextView subtitleView;
	private BaseTextView ageDetailView;
	private BaseTextView lunarTagView;
	private BaseTextView labelView;
	private BaseTextView daysView;
	private BaseTextView daysUnitView;
	private BaseTextView hoursView;
	private BaseTextView minutesView;

	private ImageViewCustom coverImage;
	private BaseButton shareButton;
	private BaseButton backButton;
	private BaseButton bottomShareButton;
	private BaseButton editButton;
	private BaseButton moreButton;
	private BaseButton ringToggleButton;
	private RelativeLayout titlePanel;
	private RelativeLayout detailPanel;
	/**
	 * Countdown texts last built by updateCountdown; the "Days" pair holds the larger unit and the
	 * "Hours" pair the next smaller one, whatever units those are.
	 */
	String countdownLabel = "";
	String countdownDays = "00", countdownDaysUnit = "";
	String countdownHours = "00", countdownHoursUnit = "";
	String menuItems[];
	/**
	 * Split parts of the absolute gap to the target time, rebuilt on every updateCountdown call.
	 */
	private int remainingDays, remainingHours, remainingMinutes, remainingSeconds;
	PopupWindow menuPopup;
	private PhoneContact contact = null;
	private AppSettings settingsManager;
	TwoButtonDialog permissionChecker;
	private JSONArray attendees = null;
	private JSONArray peoples;
	private String note = "";
	/**
	 * List position passed in by the caller; it is returned only when the notice was deleted.
	 */
	private int position = -1;
	int subCategoryId;
	/**
	 * Row id of the notice; -1 to -4 select built-in festivals kept in alarmState instead of the
	 * database, and a missing extra defaults to -10, which takes the database path.
	 */
	private int dataId;
	private int extraYear, extraMonth, extraDate;
	/**
	 * Target time of the next occurrence, set by bindDateInfo and read by updateCountdown.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Ring flag from the intent or database row, read by initViews before refreshUi overwrites the
	 * icon from notice.isRing.
	 */
	private int ringState = 0;
	EcalendarNoticeLightBean notice;
	ArrayList<PhoneContact> contactList = new ArrayList<PhoneContact>();
	private ListPopup actionMenu;
	CnNongLiManager lunarManager;
	CustomLinearLayout timeList;
	EcalendarPrefs alarmState;
	/**
	 * Last texts written to daysView and hoursView, so updateCountdown can skip redundant setText
	 * calls.
	 */
	private String lastDays = "";
	private String lastHours = "";
	private FrameLayout contentFrame;
	ShareDialog shareDialog;

	AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
	/**
	 * ui handler
	 */
	Handler uiHandler = new CountdownHandler(this);

	/**
	 * 更新下一个时间参数
	 * @param nextYear
	 * @param nextMonth
	 * @param nextDay
	 * @param currentLunarYear
	 * @param currentLunarMonth
	 * @param currentLunarDay
	 * @param isLunarLeapMonth
	 */
	private void updateNextOccurrence(int nextYear, int nextMonth, int nextDay,
									  int currentLunarYear, int currentLunarMonth,
									  int currentLunarDay, boolean isLunarLeapMonth) {
		// Fills notice.jiangeDays and notice.next* from either the solar or the lunar date of the
		// given day. Solar notices use the solar arguments and lunar notices use the lunar ones,
		// so callers must pass both for the same day. nextResult is read as {days until next,
		// year, month, date}.
		CalendarDataLoader calendarLoader = new CalendarDataLoader();
		if (notice.isNormal == 1) {
			int[] nextResult;
			nextResult = calendarLoader.calcNextOccurrence(true, nextYear, nextMonth,
					nextDay, false, notice.syear, notice.smonth, notice.sdate,
					notice.cycle, notice.cycleWeek);
			// Cycle 6 with a zero-day result means the notice is due today, so the exact minute
			// comes from the "times" list instead of shour/sminute.
			if (notice.cycle == 6 && nextResult[0] == 0) {
				int[] ts = nextReminderTime(notice);
				// -1 means every time of day has already passed today, so the first time slot is
				// used tomorrow. For example, ts[1] = 510 gives nextHour 8 and nextMinute 30.
				if (ts[0] == -1) {
					int[] d = tomorrowDate();
					notice.jiangeDays = 1;
					notice.nextYear = d[0];
					notice.nextMonth = d[1];
					notice.nextDate = d[2];
					notice.nextHour = ts[1]/60;
					notice.nextMinute = ts[1]%60;
				} else {
					notice.jiangeDays = 0;
					notice.nextYear = nextYear;
					notice.nextMonth = nextMonth;
					notice.nextDate = nextDay;
					notice.nextHour = ts[1]/60;
					notice.nextMinute = ts[1]%60;
				}
			} else {
				notice.jiangeDays = nextResult[0];
				notice.nextYear = nextResult[1];
				notice.nextMonth = nextResult[2];
				notice.nextDate = nextResult[3];
				notice.nextHour = notice.shour;
				notice.nextMinute = notice.sminute;
			}
		} else {
			int[] nextResult = calendarLoader.calcNextOccurrence(false, currentLunarYear, currentLunarMonth,
					currentLunarDay, isLunarLeapMonth, notice.syear, notice.smonth, notice.sdate,
					notice.cycle, notice.cycleWeek);
			notice.jiangeDays = nextResult[0];
			notice.nextYear = nextResult[1];
			notice.nextMonth = nextResult[2];
			notice.nextDate = nextResult[3];
			notice.nextHour = notice.shour;
			notice.nextMinute = notice.sminute;
		}
	}

	/**
	 * 显示联系人电话菜单
	 * @param anchor
	 * @param contact
	 */
	private void showContactMenu(View anchor, PhoneContact contact) {
		View popupContent = LayoutInflater.from(this).inflate(R.layout.item_contact_permission, null);
		// Fixed 220x110 popup anchored to the timeline layout; a background drawable is set so
		// that touches outside it dismiss it.
		menuPopup = new PopupWindow(findViewById(R.id.TimeLineLayout), 220, 110);
		menuPopup.setContentView(popupContent);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		BaseButton callButton;
		BaseButton messageButton;
		callButton = (BaseButton) popupContent.findViewById(R.id.btn_call);
		callButton.setOnClickListener(new CallClickListener(this,contact));
		messageButton = (BaseButton) popupContent.findViewById(R.id.btn_sms);
		messageButton.setOnClickListener(new SmsClickListener(this,contact));
		menuPopup.setFocusable(true);
		menuPopup.showAsDropDown(anchor);
	}

	/**
	 * Sets RESULT_OK with the notice id and delete flag, and adds the list position only for
	 * deletions. When onlyDatabaseUpdate is false, it also syncs ReminderManager: sub-category
	 * 5001 is removed outright, and other notices are updated with code 7 on delete or 6
	 * otherwise. The activity is not finished here.
	 */
	void finishWithResult(boolean isDeleted, boolean onlyDatabaseUpdate) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("alarmId", notice.id);
		resultIntent.putExtra("isDelete", isDeleted);
		setResult(RESULT_OK, resultIntent);
		if (isDeleted)
			resultIntent.putExtra("position", position);
		if (!onlyDatabaseUpdate) {
			if (notice.sub_catId == 5001) {
				ReminderManager.getInstance(this).deleteNotice(notice.id);
			} else {
				ReminderManager.getInstance(this).updateNotice(isDeleted ? 7 : 6,
						notice.id);
			}
		}
	}



	/**
	 * Returns tomorrow as {year, 1-based month, day}; Calendar.add rolls over month and year ends.
	 */
	public static int[] tomorrowDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * Finds the first minute-of-day in the comma-separated "times" of bean.data that is later than
	 * now. The list is scanned in stored order. With "480,720,1200" at 13:05 (785), it returns {0,
	 * 1200}. At 21:00 (1260) nothing is later, so it returns {-1, 480}, the first slot. If the
	 * JSON cannot be read, times stays null and {0, 0} is returned.
	 */
	private int[] nextReminderTime(EcalendarNoticeLightBean bean) {
		Date d = Calendar.getInstance().getTime();
		int currentMinutes = d.getHours()*60 + d.getMinutes();
		int[] result = { 0, 0 };
		String times[] = null;
		try {
			times = new JSONObject(bean.data).getString("times").split(",");
			int l = times.length;
			for (int i = 0; i < l; i++) {
				int m = Integer.parseInt(times[i]);
				if (m > currentMinutes) {
					result[1] = m;
					return result;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (times != null) {
			result[0] = -1;
			result[1] = Integer.parseInt(times[0]);
		}
		return result;
	}

	private void initViews() {
		rootLayout = (FrameLayout) findViewById(R.id.root_layout);
		dayUnit = getResources().getString(R.string.day);
		hourUnit = getResources().getString(R.string.hour);
		minuteUnit = getResources().getString(R.string.minute);
		secondUnit = getResources().getString(R.string.second);
		pastLabel = getResources().getString(R.string.time_have_passed);
		upcomingLabel = getString(R.string.time_count_down);

		titleView = (BaseTextView) findViewById(R.id.textView_title);
		ageDetailView = (BaseTextView) findViewById(R.id.textView_age_detail);
		lunarTagView = (BaseTextView) findViewById(R.id.iv_lunar_flag);
		// Birthday notices (1003) keep their name and phone in data; the title becomes tappable
		// for the call/SMS menu only when a phone number is present.
		if (notice.sub_catId == 1003) {
			EcalendarTableBirthday bean = new EcalendarTableBirthday();
			bean.stirngToBirthdayBean(notice.data);
			if (contact == null)
				contact = new PhoneContact(this);
			contact.name = bean.name;
			contact.phone = bean.phone;
			if (!"".equals(bean.phone))
				titleView.setOnClickListener(this);
			bean.advance = notice.advance;
			bean.isRing = notice.isRing;
			bean.isNormal = notice.isNormal;
			bean.cycle = notice.cycle;
		}
		dateView = (BaseTextView) findViewById(R.id.textView_date);
		subtitleView = (BaseTextView) findViewById(R.id.textView_date_smaller);
		// The days and hours numbers use a custom font loaded from assets.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "etouch_cg.ttf");
		daysView = (BaseTextView) findViewById(R.id.textView_day);
		daysView.setTypeface(typeface);
		daysUnitView = (BaseTextView) findViewById(R.id.textView_day_unit);
		hoursView = (BaseTextView) findViewById(R.id.textView_hour);
		hoursView.setTypeface(typeface);
		minutesView = (BaseTextView) findViewById(R.id.textView_hour_unit);
		labelView = (BaseTextView) findViewById(R.id.textView_count_down);
		coverImage = (ImageViewCustom) findViewById(R.id.imageView_cover);
		findViewById(R.id.iv_close).setOnClickListener(this);
		editButton = (BaseButton) findViewById(R.id.iv_edit);
		editButton.setOnClickListener(this);
		moreButton = (BaseButton) findViewById(R.id.iv_more);
		moreButton.setOnClickListener(this);
		shareButton = (BaseButton) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
		titlePanel = (RelativeLayout) findViewById(R.id.layout_title);
		detailPanel = (RelativeLayout) findViewById(R.id.layout_detail);
		backButton = (BaseButton) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		bottomShareButton = (BaseButton) findViewById(R.id.iv_share_bottom);
		bottomShareButton.setOnClickListener(this);
		timeList = (CustomLinearLayout) findViewById(R.id.customlist_detail);
		ringToggleButton = (BaseButton) findViewById(R.id.imageView_event_ring);
		// Sets the initial ring icon from ringState; refreshUi later redraws it from
		// notice.isRing.
		if (ringState==0)
			ringToggleButton.setBackgroundResource(R.drawable.tixing_no);
		else
			ringToggleButton.setBackgroundResource(R.drawable.tixing_icon);
		ringToggleButton.setOnClickListener(this);
		contentFrame = (FrameLayout) findViewById(R.id.textView_20sp);
	}

	/**
	 * Sets the title and ring icon, then fills the date views according to the sub-category. Every
	 * branch ends up in bindDateInfo. The title falls back to the sub-category name when it is
	 * null or empty.
	 */
	final void refreshUi() {
		if (notice.title!=null && !"".equals(notice.title))
			titleView.setText(notice.title);
		else
			titleView.setText(AppUtils.getSubCatName(this, subCategoryId));
		if (notice.isRing == 0)
			ringToggleButton.setBackgroundResource(R.drawable.tixing_no);
		else
			ringToggleButton.setBackgroundResource(R.drawable.tixing_icon);
		switch (subCategoryId) {
			case 1003: {
				bindDateInfo();
				break;
			}
			case 1004: {
				bindDateInfo();
				break;
			}
			case 1005: {
				bindDateInfo();
				break;
			}
			case 5001: {
				bindDateInfo();
				break;
			}
			case 5002:
			case 5003:
			case 5004:
			case 5005: {
				bindDateInfo();
				break;
			}
			case 5006:
			case 5007: {
				// These two sub-categories also attach a NoticeDetailAdapter to the time list
				// before the date binding.
				NoticeDetailAdapter adapter = new NoticeDetailAdapter(NoticeDetailActivity.this);
				timeList.setAdapter(adapter);
				bindDateInfo();
				break;
			}
			case 5008:
			case 5009:
			case 5010:
			case 5011:
			case 5012:
			case 5013:
			case 5014: {
				bindDateInfo();
				break;
			}
			case 5015:
			case 5016: {
				bindDateInfo();
				break;
			}
			case 5017:
			case 5018: {
				bindDateInfo();
				// Replaces the date text from bindDateInfo with the daily time slots. For example,
				// "times" of "480,1230" becomes the loop label followed by "08:00,20:30". Each
				// value is minutes since midnight, padded to two digits, and the substring drops
				// the trailing comma.
				try {
					String times[] = new JSONObject(notice.data).getString("times").split(",");
					StringBuilder timeBuilder = new StringBuilder();
					timeBuilder.append(getString(R.string.time_loop)).append(" ");
					for (String timeString : times) {
						int m = Integer.parseInt(timeString);
						int h = m / 60;
						int min = m % 60;
						timeBuilder.append((h > 9 ? "" : "0") + h + ":" + (min > 9 ? "" : "0") + min);
						timeBuilder.append(",");
					}
					dateView.setText(timeBuilder.substring(0, timeBuilder.length() - 1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			default: {
				// Sub-categories that are not listed hide the title panel and show the detail
				// panel instead.
				titlePanel.setVisibility(View.GONE);
				detailPanel.setVisibility(View.VISIBLE);
				bindDateInfo();
				break;
			}
		}
	}

	/**
	 * 绑定日期类型显示
	 */
	private void bindDateInfo() {
		// The first pass computes the next occurrence from today, using today's solar date
		// together with its lunar equivalent.
		Calendar today = Calendar.getInstance();
		int currentYear = today.get(Calendar.YEAR);
		int currentMonth = today.get(Calendar.MONTH) + 1;
		int currentDay = today.get(Calendar.DATE);
		int currentHour = today.get(Calendar.HOUR_OF_DAY);
		int currentMinute = today.get(Calendar.MINUTE);
		long lunarData[] = lunarManager.calGongliToNongli(currentYear, currentMonth, currentDay);
		/*
		 * data[0] = lunarYear; data[1] = lunarMonth; data[2] = lunarDay;
		 * data[6] == 1 for a leap month
		 */
		updateNextOccurrence(currentYear, currentMonth, currentDay, (int) lunarData[0], (int) lunarData[1],
				(int) lunarData[2], lunarData[6] == 1);
		// For a repeating notice, other than cycle 6, that falls today (jiangeDays 0), the time is
		// compared with now. If the start time has already passed, the search is redone from
		// tomorrow. For example, shour 8 at 09:15, or 8:30 at 08:30, both move to the next cycle.
		// If the time is still ahead, today stays.
		if (!(notice.cycle == 0 || notice.jiangeDays != 0) && notice.cycle != 6) {
			if (notice.shour < currentHour) {
				int currentDate[] = AppUtils.getTomorrowDate();
				currentYear = currentDate[0];
				currentMonth = currentDate[1];
				currentDay = currentDate[2];
				lunarData = lunarManager.calGongliToNongli(currentDate[0], currentDate[1], currentDate[2]);
				updateNextOccurrence(currentYear, currentMonth, currentDay, (int)lunarData[0], (int)lunarData[1], (int)lunarData[2], lunarData[6] == 1);
			} else if (notice.shour == currentHour) {
				if (notice.sminute <= currentMinute) {
					int[] currentDate = AppUtils.getTomorrowDate();
					currentYear = currentDate[0];
					currentMonth = currentDate[1];
					currentDay = currentDate[2];
					lunarData = lunarManager.calGongliToNongli(currentDate[0], currentDate[1], currentDate[2]);
					updateNextOccurrence(currentYear, currentMonth, currentDay, (int)lunarData[0], (int)lunarData[1], (int)lunarData[2], lunarData[6] == 1);
				}
			}
		}
		// Lunar next dates are converted back to solar before being set; Calendar months are
		// zero-based, hence the -1.
		if (notice.isNormal == 1) {
			calendar.set(notice.nextYear, notice.nextMonth - 1, notice.nextDate, notice.nextHour, notice.nextMinute, 0);
		} else {
			long[] r = lunarManager.nongliToGongli(notice.nextYear, notice.nextMonth, notice.nextDate, false);
			calendar.set((int)r[0], (int)r[1]-1, (int)r[2], notice.nextHour, notice.nextMinute, 0);
		}
		// Posts message 0 to uiHandler once calendar holds the target time; onPause removes any
		// pending message 0.
		uiHandler.sendEmptyMessage(0);
		StringBuilder dateBuilder = new StringBuilder();
		if (notice.isNormal == 1) {
			dateBuilder.append(notice.nextYear + getString(R.string.year));
			dateBuilder.append(notice.nextMonth + getString(R.string.month));
			dateBuilder.append(notice.nextDate + getString(R.string.date_day));
		} else {
			dateBuilder.append(notice.nextYear + getString(R.string.year));
			// The lunar month and day name tables are zero-based, while nextMonth and nextDate are
			// one-based.
			dateBuilder.append(CnNongLiManager.lunarMonth[notice.nextMonth - 1]);
			dateBuilder.append(CnNongLiManager.lunarDate[notice.nextDate - 1]);
		}
		dateBuilder.append(" ");
		dateBuilder.append(AppUtils.formatTwoDigits(notice.shour) + getString(R.string.time_hour));
		dateBuilder.append(AppUtils.formatTwoDigits(notice.sminute) + getString(R.string.time_minute));
		dateView.setText(dateBuilder.toString());
		dateBuilder.setLength(0);
		if (notice.title!=null && !"".equals(notice.title))
			dateBuilder.append(notice.title);
		else
			dateBuilder.append(AppUtils.getSubCatName(this, subCategoryId));
		// Birthdays with a known start year show the age as nextYear minus syear, so a start year
		// 30 years before the next occurrence gives 30. They also show the Chinese zodiac animal
		// and the constellation. Lunar birthdays are first converted to their solar date, which
		// those lookups need.
		if (subCategoryId == 1003 && notice.syear > 0) {
			dateBuilder.append(AppUtils.getAgeText(notice.nextYear - notice.syear, notice.sub_catId));
			titleView.setText(dateBuilder.toString());
			dateBuilder.setLength(0);
			String c[] = getResources().getStringArray(R.array.contellation);
			if (notice.isNormal == 1) {
				dateBuilder.append("  属" + AppUtils.getAnimalYear(notice.syear, notice.smonth, notice.sdate, 1));
				dateBuilder.append("  " + c[AppUtils.getAstroIndex(notice.smonth, notice.sdate)]);
			} else {
				long nongliData[] = lunarManager.nongliToGongli(notice.syear, notice.smonth, notice.sdate, false);
				dateBuilder.append("  属"
						+ AppUtils.getAnimalYear((int) nongliData[0], (int) nongliData[1], (int) nongliData[2], 1));
				dateBuilder.append("  " + c[AppUtils.getAstroIndex((int) nongliData[1], (int) nongliData[2])]);
			}
			ageDetailView.setVisibility(View.VISIBLE);
			ageDetailView.setText(dateBuilder.toString());
		} else if (subCategoryId == 1004 && notice.syear > 0) {
			dateBuilder.append(AppUtils.getAgeText(notice.nextYear - notice.syear, notice.sub_catId));
			titleView.setText(dateBuilder.toString());
			ageDetailView.setVisibility(View.GONE);
		} else {
			titleView.setText(dateBuilder.toString());
			ageDetailView.setVisibility(View.GONE);
		}
		subtitleView.setText(AppUtils.formatDate(notice.syear, notice.smonth, notice.sdate, notice.isNormal, true)
				+ " " + AppUtils.formatTime(notice.shour, notice.sminute));
		if (notice.isNormal == 0)
			lunarTagView.setVisibility(View.VISIBLE);
		else
			lunarTagView.setVisibility(View.GONE);
	}

	private void loadNoticeFromDb() {
		// Fills notice from the row for dataId, reading columns by fixed index in table order;
		// nothing changes if the row is missing.
		Cursor cursor = CalendarDatabase.getInstance(getApplicationContext()).getTableDataById(dataId);
		if (cursor != null && cursor.moveToFirst()) {
			// columns in table order
			notice.id = cursor.getInt(0);
			notice.sid = cursor.getString(1);
			notice.flag = cursor.getInt(2);
			notice.isSyn = cursor.getInt(3);
			notice.tx = cursor.getLong(4);
			notice.lineType = cursor.getInt(5);
			notice.title = cursor.getString(6);
			notice.note = cursor.getString(7);
			notice.catId = cursor.getInt(8);
			notice.isRing = cursor.getInt(9);
			notice.ring = cursor.getString(10);
			notice.isNormal = cursor.getInt(11);
			notice.syear = cursor.getInt(12);
			notice.smonth = cursor.getInt(13);
			notice.sdate = cursor.getInt(14);
			notice.shour = cursor.getInt(15);
			notice.sminute = cursor.getInt(16);
			notice.nyear = cursor.getInt(17);
			notice.nmonth = cursor.getInt(18);
			notice.ndate = cursor.getInt(19);
			notice.nhour = cursor.getInt(20);
			notice.nminute = cursor.getInt(21);
			notice.advance = cursor.getLong(22);
			notice.cycle = cursor.getInt(23);
			notice.cycleWeek = cursor.getInt(24);
			notice.data = cursor.getString(25);
			notice.otherData = cursor.getString(26);
			notice.time = cursor.getLong(27);
			notice.sub_catId = cursor.getInt(28);
			// Lunar months have at most 30 days, so a larger stored day is clamped to 30.
			if (notice.isNormal==0 && notice.sdate > 30)
				notice.sdate = 30;
			// Non-birthday data may carry a "peoples" contact list; birthday data has a different
			// format parsed in initViews.
			if (!notice.data.equals("") && notice.sub_catId != 1003)
				parseContacts(notice.data);
			boolean showTips = settingsManager.isShowTips();
			boolean showGuide = settingsManager.isShowGuide();
			// When the matching settings are off, the ring is shown as off: tips for
			// sub-categories 998/999, and the guide for sub-categories above 1000 except 5001.
			if (!showTips && (notice.sub_catId==998 || notice.sub_catId==999))
				notice.isRing = 0;
			else
				if (!showGuide && notice.sub_catId > 1000 && notice.sub_catId != 5001)
					notice.isRing = 0;
			subCategoryId = notice.sub_catId;
			ringState = notice.isRing;
			AppUtils.log("bean.syer----->" + notice.syear);
		}
		if (cursor != null)
			cursor.close();
	}

	final String buildShareText() {
		// Builds the share text: the title (or sub-category name), then the note, then the
		// attendee names separated by Chinese commas. Anything past 80 characters is cut and "..."
		// is appended. attendees comes from peoples, so the names appear only after parseContacts
		// has run.
		StringBuffer sb = new StringBuffer();
		new CnNongLiManager();
		getResources().getString(R.string.notice_share_title);
		note = notice.note;
		attendees = peoples;
		if (notice.title!=null && notice.title.length()>=1)
			sb.append(notice.title).append("\n");
		else
			sb.append(AppUtils.getSubCatName(this, notice.sub_catId)).append("\n");
		if (note!=null && !"".equals(note)) {
			sb.append("\n");
			sb.append(getResources().getString(R.string.note_title) + "：").append(note);
		}
		if (attendees!=null) {
			int l = attendees.length();
			if (attendees!=null && l>0) {
				sb.append("\n");
				sb.append(getResources().getString(R.string.attendees_title) + "：");
				for (int i=0; i<l; i++)
					try {
						JSONObject o = attendees.getJSONObject(i);
						if (o.has("name"))
							sb.append(o.getString("name")).append("，");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				// Removes the separator left after the last name.
				if (sb.charAt(sb.length()-1) == '，')
					sb.deleteCharAt(sb.length()-1);
			}
		}
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.append("\n").toString().trim();
	}

	/**
	 * Rebuilds contactList from the "peoples" array of data. The list is cleared first, so
	 * repeated calls do not duplicate entries. An entry without name or phone throws inside the
	 * loop, so only the entries before it are kept.
	 */
	public void parseContacts(String data) {
		try {
			contactList.clear();
			JSONObject contentObject = new JSONObject(data);
			peoples = contentObject.has("peoples") ? contentObject.getJSONArray("peoples") : null;
			if (peoples != null && peoples.length() > 0) {
				for (int i = 0; i < peoples.length(); i++) {
					JSONObject object = peoples.getJSONObject(i);
					PhoneContact contact = new PhoneContact(this);
					contact.name = object.getString("name");
					contact.phone = object.getString("phone");
					contactList.add(contact);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Measures the gap between now and the target in calendar. A target in the past flips the
	 * label and uses the absolute value. Only the two most significant nonzero units are shown.
	 * For example, 90,061,000 ms is 1 d 1 h 1 m 1 s and shows "01" days "01" hours. 3,725,000 ms
	 * shows "01" hours "02" minutes, and 65,000 ms shows "01" minutes "05" seconds.
	 */
	public void updateCountdown() {
		Calendar now = Calendar.getInstance();
		countdownLabel = upcomingLabel;
		long duration = calendar.getTimeInMillis() - now.getTimeInMillis();
		if (duration < 0) {
			duration = -duration;
			countdownLabel = pastLabel;
		}
		/**
		 * 1000毫秒 = 1秒 24小时 = 1天
		 */
		remainingDays = (int) (duration /24L/ 60L/ 60L/ 1000L);
		remainingHours = (int) ((duration % (24L* 60L* 60L* 1000L))
				/ (60L* 60L* 1000L));
		remainingMinutes = (int) ((duration % (24L* 60L* 60L* 1000L)
				% (60L* 60L* 1000L)) / (60L* 1000L));
		remainingSeconds = (int) ((duration % (24L* 60L* 60L* 1000L)
				% (60L* 60L* 1000L) % (60L* 1000L)) / 1000L);
		if (remainingDays > 0) {
			countdownDays = AppUtils.formatTwoDigits(remainingDays);
			countdownDaysUnit = dayUnit;
			countdownHours = AppUtils.formatTwoDigits(remainingHours);
			countdownHoursUnit = hourUnit;
		} else if (remainingHours > 0) {
			countdownDays = AppUtils.formatTwoDigits(remainingHours);
			countdownDaysUnit = hourUnit;
			countdownHours = AppUtils.formatTwoDigits(remainingMinutes);
			countdownHoursUnit = minuteUnit;
		} else {
			countdownDays = AppUtils.formatTwoDigits(remainingMinutes);
			countdownDaysUnit = minuteUnit;
			countdownHours = AppUtils.formatTwoDigits(remainingSeconds);
			countdownHoursUnit = secondUnit;
		}
		// The views are written only when the displayed numbers change. Because the label is not
		// compared, a pass across the target that yields the same numbers keeps the old label.
		if (lastDays.equals(countdownDays) && lastHours.equals(countdownHours))
			return;
		labelView.setText(countdownLabel);
		daysView.setText(countdownDays);
		daysUnitView.setText(countdownDaysUnit);
		hoursView.setText(countdownHours);
		minutesView.setText(countdownHoursUnit);
		lastDays = countdownDays;
		lastHours = countdownHours;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 1 is the edit screen launched from onClick. On success the notice is rebuilt
			// from the same source as in onCreate, message 1 is posted, and only the result is
			// set; ReminderManager is not touched.
			if (requestCode == 1 || requestCode == 100) {
				if (dataId == -1 || dataId == -2 || dataId == -3 || dataId == -4) {
					Calendar today = Calendar.getInstance();
					CalendarDataLoader loader = new CalendarDataLoader();
					notice = loader.buildFestivalNotice(dataId, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 
							today.get(Calendar.DAY_OF_MONTH), getApplicationContext());
					if (settingsManager.isShowTips()==false)
						notice.isRing = 0;
					if (!alarmState.getFlag(""+dataId))
						notice.isRing = 0;
				} else
					loadNoticeFromDb();
				uiHandler.sendEmptyMessage(1);
				finishWithResult(false, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_close) {
			finish();
		} else if (v == backButton) {
			finish();
		} else if (v.getId() == R.id.iv_share) {
			// Shares using the notice's sid, the text from buildShareText and an image path in the
			// temp cache; a runnable is posted 100 ms later.
			shareDialog = new ShareDialog(this);
			shareDialog.setShareContent(notice.sid, buildShareText(), CachePaths.tempCacheDir + "shot.jpg", "");
			shareDialog.show();
			uiHandler.postDelayed(new DelayedRefreshRunnable(this), 100);
		} else if (v.getId() == R.id.iv_edit) {
			Intent intent = new Intent(this, NoticeAndTaskAddActivity.class);
			intent.putExtra("dataId", notice.id);
			intent.putExtra("sub_catId", notice.sub_catId);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.iv_more) {
			// The action menu is created once on first tap and reused afterwards.
			if (actionMenu==null) {
				menuItems = new String[]{ getString(R.string.item_share), getString(R.string.item_delete)};
				actionMenu = new ListPopup(this, menuItems, itemClickListener);
			}
			actionMenu.show(moreButton);
		} else if (v == bottomShareButton) {
			shareDialog = new ShareDialog(this);
			shareDialog.setShareContent(notice.sid, buildShareText(), CachePaths.tempCacheDir + "shot.jpg", "");
			shareDialog.show();
			uiHandler.postDelayed(new DelayedReloadRunnable(this), 100);
		} else if (v == titleView) {
			showContactMenu(v, contact);
		} else if (v == ringToggleButton) {
			// If the relevant setting is off, the tap shows a hint and the ring state stays
			// unchanged; these are the same conditions loadNoticeFromDb uses to force the ring
			// off.
			boolean showTips = settingsManager.isShowTips();
			boolean showGuide = settingsManager.isShowGuide();
			if (!showTips && (notice.sub_catId==998 || notice.sub_catId==999))
				AppUtils.showRingTip(this, notice.sub_catId);
			else if (!showGuide && notice.sub_catId> 1000 && notice.sub_catId != 5001)
				AppUtils.showRingTip(this, notice.sub_catId);
			else {
				String eventName = "";
				if (notice.title!=null && !"".equals(notice.title))
					eventName = notice.title;
				else
					eventName = AppUtils.getSubCatName(this, subCategoryId);
				if (notice.sub_catId != 5001)
					eventName += getResources().getString(R.string.confirm_event);
				// Turning the ring on stores 2 in isRing, not 1; every other check in this
				// activity only tests against 0.
				if (notice.isRing == 0) {
					ringToggleButton.setBackgroundResource(R.drawable.tixing_icon);
					notice.isRing = 2;
					AppUtils.showToast(this, getResources().getString(R.string.reminder_on_hint_1) + eventName);
				} else {
					ringToggleButton.setBackgroundResource(R.drawable.tixing_no);
					notice.isRing = 0;
					AppUtils.showToast(this, getResources().getString(R.string.reminder_off_hint_1) + eventName);
				}
				// Festival notices keep their ring state in alarmState keyed by the id string.
				// Database notices update flag, isSyn and isRing in their row, with 998/999 using
				// flag 5 and isSyn 1.
				if (dataId == -1 || dataId == -2 || dataId == -3 || dataId == -4)
					alarmState.setFlag(""+dataId, notice.isRing!=0);
				else {
					if (notice.sub_catId == 999 || notice.sub_catId == 998) {
						notice.flag = 5;
						notice.isSyn = 1;
					} else {
						notice.flag = 6;
						notice.isSyn = 0;
					}
					CalendarDatabase.getInstance(this).updateFlagSynRing(notice.id, notice.flag, notice.isSyn, notice.isRing);
				}
				// Reports the change and updates ReminderManager; the activity stays open.
				finishWithResult(false, false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail_v_3);
		Intent intent = getIntent();
		subCategoryId = intent.getIntExtra("sub_catId", -1);
		// The ids must be read before the notice is loaded, since they decide between a festival
		// and the database.
		dataId = intent.getIntExtra("dataId", -10);
		extraYear = intent.getIntExtra("year", -1);
		extraMonth = intent.getIntExtra("month", -1);
		extraDate = intent.getIntExtra("date", -1);
		lunarManager = new CnNongLiManager();
		ringState = intent.getIntExtra("isRing", 0);
		position = intent.getIntExtra("position", -1);
		notice = new EcalendarNoticeLightBean();
		// A blank bean is created first and keeps the intent's sub-category, in case no database
		// row is found.
		notice.getInitTime(0L, 6);
		settingsManager = AppSettings.getInstance(this);
		notice.sub_catId = subCategoryId;
		alarmState = EcalendarPrefs.create(this);
		if (dataId == -1 || dataId == -2 || dataId == -3 || dataId == -4) {
			Calendar today = Calendar.getInstance();
			CalendarDataLoader loader = new CalendarDataLoader();
			notice = loader.buildFestivalNotice(dataId, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
					today.get(Calendar.DAY_OF_MONTH), getApplicationContext());
			// Festival rings stay on only if tips are enabled and the stored flag for this id is
			// true.
			if (settingsManager.isShowTips()==false)
				notice.isRing = 0;
			if (!alarmState.getFlag(""+dataId))
				notice.isRing = 0;
		} else {
			loadNoticeFromDb();
		}
		// initViews reads notice.sub_catId, notice.data and ringState, so it must run after the
		// notice is loaded.
		initViews();
		setOnScrollStateChanged(new ScreenOnToggleListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Dropping pending message 0 stops further countdown posts while paused; onResume's
		// refreshUi posts it again through bindDateInfo.
		uiHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The whole view is refreshed on every resume, so the next occurrence is recomputed
		// against the current time.
		refreshUi();
	}
}

/*
 * Lists the user's festivals with a countdown for each and shows the first one in a header.
 * onCreate stores today's solar date and its lunar equivalent, wires the views and listeners, and
 * starts a FestivalLoader thread. refreshFestivals computes daysLeft for every entry through
 * computeDays, which also writes each entry's dateText and nextYear by list index. It then drops
 * near-term-only entries more than 30 days away and sorts the list with FestivalComparator.
 * updateTopFestival renders entry 0 into the header. The static needReload flag makes onResume
 * load the list again.
 */
package cn.ralvitor.ecalendar.tools.festival;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.a.FestivalData;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class FestivalActivity extends EActivity {
	private Button backButton;
	private Button addButton;
	private ViewGroup contentLayout;
	
	ListView festivalList;
	private TextView nameView;
	private TextView dateView;
	private TextView infoView;
	private TextView countView;
	Typeface typeface;
	private String dateSeparator;
	private String monthUnit;
	private String dayUnit;
	/**
	 * Five count colors read from resources in onCreate.
	 */
	int[] colors;
	ProgressDialog progressDialog;
	FestivalAdapter adapter;
	/**
	 * Changed in place: computeDays writes fields by index, refreshFestivals removes and sorts,
	 * and updateTopFestival reads entry 0.
	 */
	ArrayList<FestivalData> festivals;
	/**
	 * Static, so any code can request a reload; onResume clears it and reloads.
	 */
	public static boolean needReload = false;
	
	/**
	 * Today's solar date, then its lunar date, all 0 until onCreate fills them.
	 */
	int currentYear;
	int currentMonth;
	int currentDay;
	int lunarYear;
	int lunarMonth;
	int lunarDay;
	private boolean isLeapMonth;
	
	Handler handler;
	
	public FestivalActivity() {
		festivals = new ArrayList<FestivalData>();
		currentYear = 0;
		currentMonth = 0;
		currentDay = 0;
		lunarYear = 0;
		lunarMonth = 0;
		lunarDay = 0;
		isLeapMonth = false;
		handler = new FestivalHandler(this);
	}
	
	/**
	 * Returns days from the given current date to the festival's next occurrence, negative if it
	 * has passed. It also stores the occurrence's text and year on festivals.get(index), so index
	 * must be the entry's position. Solar repeatType 0 counts to the stored date, 1 repeats
	 * yearly, 2 monthly and 3 weekly. Lunar handles only 0 and 1. Any other value gives 0 days
	 * with the stored date's text.
	 */
	private int computeDays(boolean isSolar, int currentYear, int currentMonth, int currentDay, boolean isLeapMonth, int festivalYear, int festivalMonth, int festivalDay, int repeatType, int index) {
		int days;
		if(isSolar) {
			switch(repeatType) {
			case 0: {
				// Dates are built at local midnight, and the millisecond difference is divided by
				// one day and rounded, so a daylight-saving shift does not lose a day.
				Date today = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				days = (int)Math.round((new Date(festivalYear - 1900, festivalMonth - 1, festivalDay).getTime() - today.getTime()) / 86400000.0);
				break;
			}
			// Yearly: a stored date still in the future is counted as is; otherwise this year's
			// date is tried, then next year's.
			case 1: {
				Date today = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				Date festivalDate = new Date(festivalYear - 1900, festivalMonth - 1, festivalDay);
				if(festivalDate.after(today)) {
					days = (int)Math.round((festivalDate.getTime() - today.getTime()) / 86400000.0);
					break;
				}
				Date start = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				// the festival day is clamped to the length of the target month
				int dayInMonth = AppUtils.getMonthDays(isSolar, currentYear, festivalMonth, 0);
				days = (int)Math.round(((festivalDay > dayInMonth ? new Date(currentYear - 1900, festivalMonth - 1, dayInMonth) : new Date(currentYear - 1900, festivalMonth - 1, festivalDay)).getTime() - start.getTime()) / 86400000.0);
				// Keeps the clamped day only when this year's occurrence is still ahead; otherwise
				// restores the stored day for the next-year attempt.
				if(days < 0 || festivalDay <= dayInMonth) {
					dayInMonth = festivalDay;
				}
				// Example: stored Feb 29 2020, today Mar 1 2023. Feb 28 2023 has passed, so the
				// year becomes 2024, which has 29 days in February, and the count reaches Feb 29
				// 2024.
				if(days < 0) {
					festivalYear = currentYear + 1;
					festivalDay = AppUtils.getMonthDays(isSolar, festivalYear, festivalMonth, 0);
					days = (int)Math.round(((dayInMonth > festivalDay ? new Date(festivalYear - 1900, festivalMonth - 1, festivalDay) : new Date(festivalYear - 1900, festivalMonth - 1, dayInMonth)).getTime() - start.getTime()) / 86400000.0);
					// Breaking here keeps festivalDay as the shorter month's length, which is the
					// clamped day.
					if(days >= 0 && dayInMonth > festivalDay) {
						break;
					}
					festivalDay = dayInMonth;
					break;
				}
				festivalDay = dayInMonth;
				festivalYear = currentYear;
				break;
			}
			// Monthly: the same approach, but it clamps against the current month and rolls to the
			// following month when the day has passed.
			case 2: {
				Date today = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				Date festivalDate = new Date(festivalYear - 1900, festivalMonth - 1, festivalDay);
				if(festivalDate.after(today)) {
					days = (int)Math.round((festivalDate.getTime() - today.getTime()) / 86400000.0);
					break;
				}
				Date start = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				int dayInMonth = AppUtils.getMonthDays(isSolar, currentYear, currentMonth, 0);
				days = (int)Math.round(((festivalDay > dayInMonth ? new Date(currentYear - 1900, currentMonth - 1, dayInMonth) : new Date(currentYear - 1900, currentMonth - 1, festivalDay)).getTime() - start.getTime()) / 86400000.0);
				if(days < 0 || festivalDay <= dayInMonth) {
					dayInMonth = festivalDay;
				}
				// Example: day 15, today Dec 20. The month becomes 13, so it wraps to January of
				// the next year and counts to Jan 15.
				if(days < 0) {
					festivalMonth = currentMonth + 1;
					if(festivalMonth > 12) {
						// currentYear is a local parameter, so this only changes the rest of this
						// call; start was already built from the original year.
						currentYear++;
						festivalMonth = 1;
					}
					festivalDay = AppUtils.getMonthDays(isSolar, currentYear, festivalMonth, 0);
					days = (int)Math.round(((dayInMonth > festivalDay ? new Date(currentYear - 1900, festivalMonth - 1, festivalDay) : new Date(currentYear - 1900, festivalMonth - 1, dayInMonth)).getTime() - start.getTime()) / 86400000.0);
					if(days >= 0 && dayInMonth > festivalDay) {
						festivalYear = currentYear;
						break;
					}
					festivalDay = dayInMonth;
					festivalYear = currentYear;
					break;
				}
				festivalDay = dayInMonth;
				festivalMonth = currentMonth;
				festivalYear = currentYear;
				break;
			}
			// Weekly: a future stored date is counted directly; otherwise today is advanced to the
			// next day with the stored date's weekday.
			case 3: {
				Date today = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				Date festivalDate = new Date(festivalYear - 1900, festivalMonth - 1, festivalDay);
				if(festivalDate.after(today)) {
					days = (int)Math.round((festivalDate.getTime() - today.getTime()) / 86400000.0);
					break;
				}
				Calendar current = Calendar.getInstance();
				current.set(currentYear, currentMonth - 1, currentDay);
				Calendar target = Calendar.getInstance();
				target.set(festivalYear, festivalMonth - 1, festivalDay);
				int daysToWeekEnd = 7 - current.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs 1 to 7. Example: today Wednesday (4), festival on Friday (6): 7
				// - 4 = 3, and (6 + 3) % 7 = 2 days ahead. The same weekday gives 0, meaning
				// today.
				current.add(Calendar.DATE, (target.get(Calendar.DAY_OF_WEEK) + daysToWeekEnd) % 7);
				festivalYear = current.get(Calendar.YEAR);
				festivalMonth = current.get(Calendar.MONTH) + 1;
				festivalDay = current.get(Calendar.DATE);
				Date start = new Date(currentYear - 1900, currentMonth - 1, currentDay);
				days = (int)Math.round((new Date(festivalYear - 1900, festivalMonth - 1, festivalDay).getTime() - start.getTime()) / 86400000.0);
				break;
			}
			default:
				days = 0;
				break;
			}
			
			// Records the computed occurrence so the list row and the header show that date and
			// year.
			festivals.get(index).dateText = formatDate(isSolar, festivalYear, festivalMonth, festivalDay);
			festivals.get(index).nextYear = festivalYear;
		} else {
			new LunarCalendar();
			switch(repeatType) {
			case 0:
				days = LunarCalendar.daysBetween(currentYear, currentMonth, currentDay, isLeapMonth, festivalYear, festivalMonth, festivalDay);
				break;
			// Lunar yearly: only the years are compared; the leap flag applies to the current date
			// only.
			case 1:
				if(festivalYear > currentYear) {
					days = LunarCalendar.daysBetween(currentYear, currentMonth, currentDay, isLeapMonth, festivalYear, festivalMonth, festivalDay);
					break;
				}
				days = LunarCalendar.daysBetween(currentYear, currentMonth, currentDay, isLeapMonth, currentYear, festivalMonth, festivalDay);
				if(days < 0) {
					festivalYear = currentYear + 1;
					days = LunarCalendar.daysBetween(currentYear, currentMonth, currentDay, isLeapMonth, festivalYear, festivalMonth, festivalDay);
					break;
				}
				festivalYear = currentYear;
				break;
			default:
				days = 0;
				break;
			}
			
			festivals.get(index).dateText = this.formatDate(isSolar, festivalYear, festivalMonth, festivalDay);
			festivals.get(index).nextYear = festivalYear;
		}
		
		return days;
	}
	
	/**
	 * Solar text is the year, dateSeparator, the month plus monthUnit, then the day plus dayUnit,
	 * with no padding. Lunar text uses 1-based month and day indexes into the LunarCalendar name
	 * tables.
	 */
	private String formatDate(boolean isSolar, int year, int month, int day) {
		StringBuilder builder = new StringBuilder(String.valueOf(String.valueOf(year)));
		StringBuilder withYear = builder.append(dateSeparator);
		String monthText;
		if(isSolar) {
			monthText = new StringBuilder(String.valueOf(String.valueOf(month))).append(monthUnit).toString();
		} else {
			monthText = LunarCalendar.monthNames[month - 1];
		}
		
		StringBuilder withMonth = withYear.append(monthText);
		String dayText;
		if(isSolar) {
			dayText = new StringBuilder(String.valueOf(String.valueOf(day))).append(dayUnit).toString();
		} else {
			dayText = LunarCalendar.dayNames[day - 1];
		}
		
		return withMonth.append(dayText).toString();
	}
	
	private void loadFestivals(Context context) {
		new FestivalLoader(this, context).start();
	}
	
	private View.OnClickListener createClickListener() {
		return new FestivalClickListener(this);
	}
	
	/**
	 * Reads entry 0, so it shows the first entry by FestivalComparator order only after
	 * refreshFestivals has run.
	 */
	public final void updateTopFestival() {
		FestivalData topFestival = null;
		if(festivals != null && festivals.size() > 0) {
			topFestival = festivals.get(0);
		}
		
		if(topFestival != null) {
			String label = "";
			StringBuilder builder;
			if(topFestival.type == 2) {
				builder = new StringBuilder("[");
				int year = topFestival.nextYear;
				// Example: startYear 2000 and nextYear 2024 give "[24", the year unit, then "] ".
				label = builder.append(year - topFestival.startYear).append(getResources().getString(R.string.festival_year)).append("] ").toString();
			} else if(topFestival.type == 3) {
				builder = new StringBuilder("[");
				int year = topFestival.nextYear;
				label = builder.append(year - topFestival.startYear).append(getResources().getString(R.string.zhouniang)).append("] ").toString();
			}
			
			// A negative count replaces the whole label, the bracket prefix included, with the
			// yesterday string; the count is shown as an absolute value.
			if(topFestival.daysLeft >= 0) {
				StringBuilder labelBuilder = new StringBuilder(String.valueOf(label));
				String suffix = getResources().getString(R.string.today);
				label = labelBuilder.append(suffix).toString();
			} else {
				label = getResources().getString(R.string.yesterday);
			}
			
			nameView.setText(topFestival.content);
			dateView.setText(label);
			infoView.setText(topFestival.dateText);
			countView.setText(String.valueOf(Math.abs(topFestival.daysLeft)));
		} else {
			// With no entries the header shows the add tip and a count of 0.
			nameView.setText(getResources().getString(R.string.add_festival_tip));
			dateView.setText("");
			infoView.setText("");
			countView.setText(String.valueOf(0));
		}
	}
	
	/**
	 * Must run after the current dates are set in onCreate; the solar branch ignores the leap flag
	 * it is passed.
	 */
	public final void refreshFestivals() {
		int size = festivals.size();
		
		for(int i = 0; i < size; i++) {
			FestivalData fest = festivals.get(i);
			if(fest.calendarType == 0) {
				fest.daysLeft = computeDays(true, currentYear, currentMonth, currentDay, isLeapMonth, fest.startYear, fest.startMonth, fest.startDay, fest.repeatType, i);
			} else {
				fest.daysLeft = computeDays(false, lunarYear, lunarMonth, lunarDay, isLeapMonth, fest.startYear, fest.startMonth, fest.startDay, fest.repeatType, i);
			}
			
			fest = festivals.get(i);
			// Types 0 and 1 are kept only within 30 days. Example: a type 1 entry with daysLeft 45
			// is removed. Stepping i and size back keeps the loop on the element that shifted into
			// slot i.
			if(fest.type <= 1 && fest.daysLeft > 30) {
				festivals.remove(i);
				i--;
				size--;
			}
		}
		
		// Sorting comes after all counts are final, so the order reflects fresh daysLeft values.
		FestivalComparator comparator = new FestivalComparator(this);
		Collections.sort(festivals, comparator);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival);
		
		dateSeparator = getResources().getString(R.string.festival_date_separator);
		monthUnit = getResources().getString(R.string.festival_month);
		dayUnit = getResources().getString(R.string.festival_day);
		// The deprecated getters return years since 1900 and a 0-based month, hence the
		// adjustments.
		Date now = new Date();
		currentYear = now.getYear() + 1900;
		currentMonth = now.getMonth() + 1;
		currentDay = now.getDate();
		new LunarCalendar();
		// Elements 0 to 2 hold the lunar year, month and day; a nonzero element 6 marks a leap
		// month.
		long[] lunarDate = LunarCalendar.toLunar(currentYear, currentMonth, currentDay);
		lunarYear = (int)lunarDate[0];
		lunarMonth = (int)lunarDate[1];
		lunarDay = (int)lunarDate[2];
		boolean leap;
		if(lunarDate[6] != 0L) {
			leap = true;
		} else {
			leap = false;
		}
		
		isLeapMonth = leap;
		colors = new int[]{
				getResources().getColor(R.color.count_black),
				getResources().getColor(R.color.count_gray),
				getResources().getColor(R.color.count_green),
				getResources().getColor(R.color.count_dark_yellow),
				getResources().getColor(R.color.count_orange)
		};
		
		contentLayout = (ViewGroup)findViewById(R.id.topLayout);
		nameView = (TextView)findViewById(R.id.nameTextView);
		dateView = (TextView)findViewById(R.id.dateTextView);
		infoView = (TextView)findViewById(R.id.infoTextView);
		// The big countdown number uses the tv_title view, drawn with a bundled font and fake
		// bold.
		countView = (TextView)findViewById(R.id.tv_title);
		typeface = Typeface.createFromAsset(getAssets(), "etouch_cg.ttf");
		countView.setTypeface(typeface);
		countView.getPaint().setFakeBoldText(true);
		backButton = (Button)findViewById(R.id.backButton);
		View.OnClickListener backListener = createClickListener();
		backButton.setOnClickListener(backListener);
		addButton = (Button)findViewById(R.id.addButton);
		View.OnClickListener addListener = createClickListener();
		addButton.setOnClickListener(addListener);
		festivalList = (ListView)findViewById(R.id.festivalListView);
		FestivalItemClickListener listener = new FestivalItemClickListener(this);
		festivalList.setOnItemClickListener(listener);
		// Cleared before the first load, so a flag set earlier does not trigger a second load in
		// the onResume that follows.
		this.needReload = false;
		this.loadFestivals(this);
		
		ViewGroup layout = contentLayout;
		applySkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when another screen has set the flag since the last load.
		if(this.needReload) {
			this.needReload = false;
			this.loadFestivals(this);
		}
	}
}

/*
 * Result screen for the period tracker. onCreate loads period length, cycle length and start date
 * from AppSettings, wires the list and its listeners, starts McDayLoadThread, then calls
 * refreshCalendar. refreshCalendar builds DayBeans for the previous, current and next month and
 * lets DateCalculator.calculateTypes assign each a type. It then walks them in date order as runs
 * of equal type. That gives which day of its run today is, and how many days remain before the
 * next run. onActivityResult reloads days when a request-code-1 child returns OK. The handler,
 * page, loading flags and item list are fields that the helper listener and thread classes, built
 * with this activity, can use.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.model.DayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class MCResult extends EActivity {
	LinearLayout contentLayout;
	AppSettings settings;
	int year;
	int month;
	int day;
	int periodDays;
	int cycleDays;
	LayoutInflater inflater;
	Button prevButton;
	Button nextButton;

	/**
	 * Day loading runs on McDayLoadThread; loadType is passed through unchanged.
	 */
	final void loadDays(Context context, int loadType) {
		McDayLoadThread dayLoadThread = new McDayLoadThread(this, loadType,
				context);
		dayLoadThread.start();
	}

	private TextView titleText;
	private TextView statusText;

	private TextView resultText;
	LinearLayout dayLayout;
	TextView todayText;
	TextView secondCountText;
	TextView lunarText;
	ListView listView;
	McResultAdapter adapter;
	ProgressDialog progressDialog;

	/**
	 * Fills titleText with today, statusText with today's day within its run, and resultText with
	 * days left until the next run, which starts with type 1, type 2 or another type.
	 */
	public final void refreshCalendar() {
		Calendar calendar = Calendar.getInstance();
		int currYear = calendar.get(Calendar.YEAR);
		int currMonth = calendar.get(Calendar.MONTH) + 1;
		int currDay = calendar.get(Calendar.DAY_OF_MONTH);
		titleText.setText(currYear + "-" + AppUtils.formatTwoDigits(currMonth)
				+ "-" + AppUtils.formatTwoDigits(currDay));
		// Both texts are cleared first, so resultText stays empty if no type change follows today
		// within the three months.
		statusText.setText("");
		resultText.setText("");
		// Moving to day 1 before subtracting a month avoids month-length clamping, so the first
		// loop starts on the first of the previous month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		ArrayList prevDays = new ArrayList();
		ArrayList currDays = new ArrayList();
		ArrayList nextDays = new ArrayList();
		int m = calendar.get(Calendar.MONTH) + 1;
		// Each loop walks one whole month, e.g. 28 beans for a non-leap February, and ends on the
		// first of the following month.
		for (; (calendar.get(Calendar.MONTH) + 1) == m; calendar.add(
				Calendar.DATE, 1)) {
			DayBean db = new DayBean();
			db.year = calendar.get(Calendar.YEAR);
			db.month = calendar.get(Calendar.MONTH) + 1;
			db.day = calendar.get(Calendar.DAY_OF_MONTH);
			prevDays.add(db);
		}

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		m = calendar.get(Calendar.MONTH) + 1;
		for (; (calendar.get(Calendar.MONTH) + 1) == m; calendar.add(
				Calendar.DATE, 1)) {
			DayBean db = new DayBean();
			db.year = calendar.get(Calendar.YEAR);
			db.month = calendar.get(Calendar.MONTH) + 1;
			db.day = calendar.get(Calendar.DAY_OF_MONTH);
			currDays.add(db);
		}

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		m = calendar.get(Calendar.MONTH) + 1;
		for (; (calendar.get(Calendar.MONTH) + 1) == m; calendar.add(
				Calendar.DATE, 1)) {
			DayBean db = new DayBean();
			db.year = calendar.get(Calendar.YEAR);
			db.month = calendar.get(Calendar.MONTH) + 1;
			db.day = calendar.get(Calendar.DAY_OF_MONTH);
			nextDays.add(db);
		}

		DateCalculator dateCalc = new DateCalculator();
		DateCalculator.calculateTypes(this, prevDays);
		DateCalculator.calculateTypes(this, currDays);
		DateCalculator.calculateTypes(this, nextDays);
		// days is the same list as prevDays, so prevDays itself grows to hold all three months in
		// order.
		ArrayList days = prevDays;
		days.addAll(currDays);
		days.addAll(nextDays);
		// 统计今天所处阶段的第几天, 以及该阶段从今天起的剩余天数
		boolean isCurrTerm = false;
		// -1 makes the first bean always start a new run with day = 1.
		int lastType = -1;
		int leftDays = 0;
		int day = -1;
		Iterator iterator = days.iterator();
		for (; iterator.hasNext();) {
			DayBean db = (DayBean) iterator.next();
			if (db.type == lastType) {
				// day is the 1-based position of this bean within its run of equal type.
				day++;
			} else {
				// The first type change after today ends the scan. The text is picked by the type
				// of the run that starts here.
				if (isCurrTerm) {
					int nextType = db.type;
					// Trace: run types 1,1,1,2 with today second. Today gives day 2 and leftDays
					// 1, the third day gives leftDays 2, and the type-2 bean reports 2.
					if (nextType == 1) {
						resultText.setText(Html.fromHtml(getResources().getString(
								0x7f070035) + " <big><big>" + leftDays + "</big></big> 天"));
						return;
					}
					if (nextType == 2) {
						resultText.setText(Html.fromHtml(getResources().getString(
								0x7f070036) + " <big><big>" + leftDays + "</big></big> 天"));
						return;
					}
					resultText.setText(Html.fromHtml(getResources().getString(
							0x7f070037) + " <big><big>" + leftDays + "</big></big> 天"));
					return;
				}
				lastType = db.type;
				day = 1;
			}

			// Today's status text and the background of dayLayout are chosen by the type of the
			// run today belongs to.
			if (db.year == currYear && db.month == currMonth && db.day == currDay) {
				if (lastType == 1) {
					statusText.setText(Html.fromHtml(getResources().getString(
							0x7f070038) + " <big><big>" + day + "</big></big> 天"));
					dayLayout.setBackgroundResource(R.drawable.dialog_btn);
				} else if (lastType == 2) {
					statusText.setText(Html.fromHtml(getResources().getString(
							0x7f070039) + " <big><big>" + day + "</big></big> 天"));
					dayLayout.setBackgroundResource(R.drawable.dialog_btn_sel);
				} else {
					statusText.setText(Html.fromHtml(getResources().getString(
							0x7f07003a) + " <big><big>" + day + "</big></big> 天"));
					dayLayout.setBackgroundResource(R.drawable.desk_alert_bg);
				}
				isCurrTerm = true;
				// Reset and then incremented below, so leftDays counts today as well.
				leftDays = 0;
			}
			if (isCurrTerm) {
				leftDays++;
			}
		}
	}

	/**
	 * Detail loading for one id runs on McDetailThread.
	 */
	public final void fetchDetail(Context context, int id) {
		McDetailThread mcDetailThread = new McDetailThread(this, context, id);
		mcDetailThread.start();
	}

	Handler handler = new MCResultHandler(this);
	private TextView headerText;
	private ProgressBar headerProgress;
	Calendar calendar = Calendar.getInstance();
	ArrayList items = new ArrayList();

	int page = 1;
	boolean isLoading = false;
	boolean hasMore = false;
	View headerView = null;
	int selectedPos = 0;

	View.OnClickListener clickListener = new MCResultClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so only a successful return from request 1 reloads the days.
		if (resultCode == -1 && requestCode == 1) {
			loadDays(this, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_result);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		settings = AppSettings.getInstance(this);
		periodDays = settings.getPeriodDays();
		cycleDays = settings.getCycleDays();
		// The stored settings time is applied without a check, unlike MCActivity.
		calendar.setTimeInMillis(settings.getPeriodSettingsTime());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		inflater = LayoutInflater.from(this);
		headerView = this.getLayoutInflater().inflate(
				R.layout.mc_result_header, null);
		headerText = (TextView) headerView.findViewById(R.id.load_header_text);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.load_header_progressbar);
		prevButton = (Button) findViewById(R.id.btn_confirm);
		nextButton = (Button) findViewById(R.id.btn_cancel);
		listView = (ListView) findViewById(R.id.result_list);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.title_text);
		statusText = (TextView) findViewById(R.id.status);
		resultText = (TextView) findViewById(R.id.result_days);
		dayLayout = (LinearLayout) findViewById(R.id.mc_day);
		todayText = (TextView) findViewById(R.id.today_text);
		secondCountText = (TextView) findViewById(R.id.second_count);
		lunarText = (TextView) findViewById(R.id.lunar_text);
		listView.setOnItemClickListener(new McItemClickListener(this));
		listView.setOnItemLongClickListener(new McItemLongClickListener(this));
		listView.setOnScrollListener(new McScrollListener(this));
		todayText.setText(String.valueOf(periodDays));
		secondCountText.setText(String.valueOf(cycleDays));
		lunarText.setText(year + "-" + AppUtils.formatTwoDigits(month) + "-"
				+ AppUtils.formatTwoDigits(day));
		// loadDays returns once its thread starts, so refreshCalendar runs without waiting for it.
		loadDays(this, 1);
		refreshCalendar();
	}
}

/*
 * Draws a month grid into a bitmap and pushes it, with per-cell and toolbar click targets, to
 * every instance of this widget. onReceive dispatches on the broadcast action. A system update
 * keeps the stored month. Date, time and sync broadcasts reset it to the current month. LASTMONTH
 * and NEXTMONTH step the year/month kept in EcalendarPrefs, and FASTADD jumps back to today's
 * month. Each path then calls loadAndRefresh. That reads the stored month, fills the static
 * cachedDays list through loadMonthDays, and calls updateWidgetViews, which renders via
 * renderMonthBitmap and hands the RemoteViews to AppWidgetManager.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.IconStorage;
import cn.ralvitor.ecalendar.tools.keepaccounts.KeepAccountActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class NewWidget_Month extends AppWidgetProvider {
	/**
	 * Application context set at the start of each onReceive. Every refresh path passes it on to
	 * loadAndRefresh.
	 */
	private Context appContext;

	private AppSettings settings;
	private EcalendarPrefs prefs;

	/**
	 * Created lazily on the first loadMonthDays call and reused afterwards.
	 */
	CalendarDataLoader dataProvider;
	/**
	 * Static, so every instance of this provider shares the day list of the last loaded month.
	 * loadMonthDays replaces it, and updateWidgetViews reads it.
	 */
	private static ArrayList<CnDayBean> cachedDays = new ArrayList<CnDayBean>();
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int todayDay;

	/**
	 * Two render targets that alternate. renderMonthBitmap draws into whichever is null and
	 * recycles the other, so at most one is held after a render.
	 */
	Bitmap frontBitmap, backBitmap;

	/**
	 * Month currently shown, 1-based. It is read from prefs in loadAndRefresh and falls back to
	 * the current month when prefs hold 0.
	 */
	private int displayYear;
	private int displayMonth;
	Uri imageUri;

	/**
	 * Rebuilt from the layout on every updateWidgetViews call. renderMonthBitmap writes the image
	 * into it, so that method must run after the rebuild.
	 */
	private RemoteViews remoteViews = null;

	/**
	 * Build.VERSION.SDK is a string. If it cannot be parsed, this returns 0, which fails the API
	 * 14 check in renderMonthBitmap and sends the image through the file path.
	 */
	private int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * Gives the header text: the year, a hyphen, then the month as formatted by
	 * AppUtils.formatTwoDigits.
	 */
	private String formatMonthKey(int year, int month) {
		return year + "-" + AppUtils.formatTwoDigits(month);
	}

	/**
	 * Requires settings to be non-null. loadAndRefresh assigns it before calling here.
	 */
	private void loadMonthDays(Context context, int year, int month) {
		cachedDays.clear();

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so the 1-based month is shifted down.
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used to count the blank leading
		// cells.
		int firstof = cal.get(Calendar.DAY_OF_WEEK);

		int weekStart = settings.getWeekStart();

		if (dataProvider == null)
			dataProvider = new CalendarDataLoader();
		// Replaces the list object outright. The clear above only empties the previous list.
		cachedDays = dataProvider.buildMonthDays(context, year, month, true);

		// Sunday-first layout prepends firstof - 1 blanks. For example, a month starting on
		// Wednesday (firstof 4) gets 3 blanks.
		if (weekStart == 0) {
			// 周日开始
			for (int i = 1; i < firstof; i++) {
				cachedDays.add(0, new CnDayBean(context));
			}
		} else {
			// 周一开始
			int weekDay;

			// Remaps the day to Monday = 1 through Sunday = 7, then prepends weekDay - 1 blanks.
			// Wednesday (4) becomes 3 and gets 2 blanks, while Sunday (1) becomes 7 and gets 6
			// blanks.
			if (firstof == 1) {
				weekDay = 7;
			} else {
				weekDay = firstof - 1;
			}

			for (int i = 0; i < weekDay - 1; i++) {
				cachedDays.add(0, new CnDayBean(context));
			}

		}

	}

	@SuppressWarnings("deprecation")
	private void renderMonthBitmap(MyMonthView home, int year, int month,
			int width, int height) {
		home.setViewSize(width, height);
		home.setDayBeans(cachedDays, 0);
		// Alternates targets on each call. With front held and back null, it draws into back and
		// recycles front; on the next call it draws into front again. If both were non-null,
		// nothing would be drawn.
		if (frontBitmap == null) {
			frontBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvasTop = new Canvas(frontBitmap);
			home.layout(0, 0, width, height);
			home.draw(canvasTop);
			frontBitmap = Bitmap.createScaledBitmap(frontBitmap, width, height,
					true);
			// Sends the bitmap directly only on API 14+ when IconStorage.isSupported(). Otherwise
			// it writes a PNG and points the view at its file Uri.
			if (getSdkVersion() >= 14 && IconStorage.isSupported()) {
				remoteViews.setImageViewBitmap(R.id.home_widget_4_4_img,
						frontBitmap);
			} else {
				saveBitmapToFile(frontBitmap);
				File file1 = new File(CachePaths.widgetDir
						+ "monthwidget1.png");
				File file2 = new File(CachePaths.widgetDir
						+ "monthwidget2.png");
				// saveBitmapToFile leaves at most one of the two files, so whichever exists is the
				// one just written. If neither exists, the write failed and the bitmap is sent
				// instead.
				if (file1.exists()) {
					imageUri = Uri.fromFile(file1);
					remoteViews.setImageViewUri(R.id.home_widget_4_4_img,
							imageUri);
				} else if (file2.exists()) {
					imageUri = Uri.fromFile(file2);
					remoteViews.setImageViewUri(R.id.home_widget_4_4_img,
							imageUri);
				} else {
					remoteViews.setImageViewBitmap(R.id.home_widget_4_4_img,
							frontBitmap);
				}
			}
			if (backBitmap != null) {
				backBitmap.recycle();
				backBitmap = null;
			}

		} else {
			if (backBitmap == null) {
				backBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvasTop = new Canvas(backBitmap);
				home.layout(0, 0, width, height);
				home.draw(canvasTop);
				backBitmap = Bitmap
						.createScaledBitmap(backBitmap, width, height, true);
				if (getSdkVersion() >= 14 && IconStorage.isSupported()) {
					remoteViews.setImageViewBitmap(R.id.home_widget_4_4_img,
							backBitmap);
				} else {
					saveBitmapToFile(backBitmap);
					File file1 = new File(CachePaths.widgetDir
							+ "monthwidget1.png");
					File file2 = new File(CachePaths.widgetDir
							+ "monthwidget2.png");
					if (file1.exists()) {
						imageUri = Uri.fromFile(file1);
						remoteViews.setImageViewUri(R.id.home_widget_4_4_img,
								imageUri);
					} else if (file2.exists()) {
						imageUri = Uri.fromFile(file2);
						remoteViews.setImageViewUri(R.id.home_widget_4_4_img,
								imageUri);
					} else {
						remoteViews.setImageViewBitmap(R.id.home_widget_4_4_img,
								backBitmap);
					}
				}

				if (frontBitmap != null) {
					frontBitmap.recycle();
					frontBitmap = null;
				}
			}
		}

	}

	/**
	 * Synchronized because it rewrites the shared date fields and the static cachedDays before
	 * rendering. currentYear and currentMonth must be set here before updateWidgetViews compares
	 * them with the stored month.
	 */
	private synchronized void loadAndRefresh(Context context) {
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH) + 1;
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
		todayDay = currentDay;
		if (prefs == null)
			prefs = EcalendarPrefs.create(context);
		// A 0 year or month means unset, for example after APPWIDGET_DELETED writes (0, 0). The
		// current month is shown and saved instead.
		if (prefs.getNowYearWidgetMonth4x4() == 0 || prefs.getNowMonthWidgetMonth4x4() == 0) {
			displayYear = currentYear;
			displayMonth = currentMonth;
			prefs.setWidgetMonth4x4(displayYear, displayMonth);
		} else {
			displayYear = prefs.getNowYearWidgetMonth4x4();
			displayMonth = prefs.getNowMonthWidgetMonth4x4();
		}

		if (settings == null)
			settings = AppSettings.getInstance(context);

		loadMonthDays(context, displayYear, displayMonth);

		updateWidgetViews(context);
	}

	/**
	 * Uses the full display size, not the widget's own bounds. It subtracts 12 times dipToPx(2)
	 * from the height. If dipToPx returned 6, a 1920-pixel-high display would give 1920 - 72 =
	 * 1848.
	 */
	private int[] getWidgetSize(Context context) {
		int[] widgetSize = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		int height = dm.heightPixels;
		int tatusBar = AppUtils.dipToPx(ApplicationManager.appContext, 2) * 12;
		int screenHeight = height - tatusBar;
		widgetSize[0] = screenWidth;
		widgetSize[1] = screenHeight;
		return widgetSize;
	}

	/**
	 * Depends on loadAndRefresh having set displayYear, displayMonth, currentYear, currentMonth
	 * and cachedDays. Called on its own, the fast-add test compares against whatever those fields
	 * last held.
	 */
	public void updateWidgetViews(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget4x4);
		int weekStart = AppSettings.getInstance(context).getWeekStart();
		// Value 1 puts Monday in the first header column. Any other value puts Sunday first and
		// shifts Monday through Saturday to columns 2 to 7.
		if (weekStart == 1) {
			remoteViews.setTextViewText(R.id.week1, context.getResources()
					.getString(R.string.stringMonday));
			remoteViews.setTextViewText(R.id.week2, context.getResources()
					.getString(R.string.stringTuesday));
			remoteViews.setTextViewText(R.id.week3, context.getResources()
					.getString(R.string.stringWednesday));
			remoteViews.setTextViewText(R.id.week4, context.getResources()
					.getString(R.string.stringThursday));
			remoteViews.setTextViewText(R.id.week5, context.getResources()
					.getString(R.string.stringFriday));
			remoteViews.setTextViewText(R.id.week6, context.getResources()
					.getString(R.string.stringSaturday));
			remoteViews.setTextViewText(R.id.week7, context.getResources()
					.getString(R.string.stringSunday));
		} else {
			remoteViews.setTextViewText(R.id.week2, context.getResources()
					.getString(R.string.stringMonday));
			remoteViews.setTextViewText(R.id.week3, context.getResources()
					.getString(R.string.stringTuesday));
			remoteViews.setTextViewText(R.id.week4, context.getResources()
					.getString(R.string.stringWednesday));
			remoteViews.setTextViewText(R.id.week5, context.getResources()
					.getString(R.string.stringThursday));
			remoteViews.setTextViewText(R.id.week6, context.getResources()
					.getString(R.string.stringFriday));
			remoteViews.setTextViewText(R.id.week7, context.getResources()
					.getString(R.string.stringSaturday));
			remoteViews.setTextViewText(R.id.week1, context.getResources()
					.getString(R.string.stringSunday));
		}

		remoteViews.setTextViewText(R.id.home_widget_4_4_month,
				formatMonthKey(displayYear, displayMonth));

		MyMonthView home = new MyMonthView(context);

		int[] widgetSize = new int[2];
		widgetSize = getWidgetSize(context);

		int width = widgetSize[0];
		int height = widgetSize[1];
		// 尺寸无效时不更新
		if (width <= 0 || height <= 0) {
			return;
		}
		renderMonthBitmap(home, displayYear, displayMonth, width, height);
		// Forty-two cells, six rows of seven. Indexing into this array requires cachedDays to hold
		// at most 42 entries, or an ArrayIndexOutOfBoundsException is thrown.
		int ids[] = { R.id.home_widget_4_4_date0, R.id.home_widget_4_4_date1,
				R.id.home_widget_4_4_date2, R.id.home_widget_4_4_date3,
				R.id.home_widget_4_4_date4, R.id.home_widget_4_4_date5,
				R.id.home_widget_4_4_date6, R.id.home_widget_4_4_date7,
				R.id.home_widget_4_4_date8, R.id.home_widget_4_4_date9,
				R.id.home_widget_4_4_date10, R.id.home_widget_4_4_date11,
				R.id.home_widget_4_4_date12, R.id.home_widget_4_4_date13,
				R.id.home_widget_4_4_date14, R.id.home_widget_4_4_date15,
				R.id.home_widget_4_4_date16, R.id.home_widget_4_4_date17,
				R.id.home_widget_4_4_date18, R.id.home_widget_4_4_date19,
				R.id.home_widget_4_4_date20, R.id.home_widget_4_4_date21,
				R.id.home_widget_4_4_date22, R.id.home_widget_4_4_date23,
				R.id.home_widget_4_4_date24, R.id.home_widget_4_4_date25,
				R.id.home_widget_4_4_date26, R.id.home_widget_4_4_date27,
				R.id.home_widget_4_4_date28, R.id.home_widget_4_4_date29,
				R.id.home_widget_4_4_date30, R.id.home_widget_4_4_date31,
				R.id.home_widget_4_4_date32, R.id.home_widget_4_4_date33,
				R.id.home_widget_4_4_date34, R.id.home_widget_4_4_date35,
				R.id.home_widget_4_4_date36, R.id.home_widget_4_4_date37,
				R.id.home_widget_4_4_date38, R.id.home_widget_4_4_date39,
				R.id.home_widget_4_4_date40, R.id.home_widget_4_4_date41 };

		int totalDaySize = ids.length;
		int monthDaySize = cachedDays.size();
		// Counts the unused cells to decide which row separators show. For example, 30 entries
		// leave 12 unused: the last row is empty, so only the final separator is hidden. 28
		// entries leave 14, two empty rows, so both are hidden. Fewer than 7 unused means all six
		// rows are used and both separators show.
		int leftDay = totalDaySize - monthDaySize;
		if (leftDay >= 7 && leftDay < 14) {
			remoteViews.setViewVisibility(
					R.id.home_appwidget_4x4_today_separate, View.VISIBLE);
			remoteViews.setViewVisibility(
					R.id.home_widget_month_separate_last, View.GONE);
		} else if (leftDay >= 14) {
			remoteViews.setViewVisibility(
					R.id.home_appwidget_4x4_today_separate, View.GONE);
			remoteViews.setViewVisibility(
					R.id.home_widget_month_separate_last, View.GONE);
		} else {
			remoteViews.setViewVisibility(
					R.id.home_appwidget_4x4_today_separate, View.VISIBLE);
			remoteViews.setViewVisibility(
					R.id.home_widget_month_separate_last, View.VISIBLE);
		}

		for (int i = 0; i < cachedDays.size(); i++) {
			CnDayBean day = cachedDays.get(i);

			if (day.normalDate != 0) {
				if (prefs == null)
					prefs = EcalendarPrefs.create(context);

				Intent itemintent = new Intent(context, ECalendar.class);
				// A distinct action for each cell and each time keeps the PendingIntents apart.
				// They share request code 0, and intents that differ only in extras would be
				// matched as one, so every cell would open the same date.
				itemintent.setAction("WidgetMonth4x4"
						+ System.currentTimeMillis() + "_" + i);
				itemintent.putExtra("bootInterfaceFromWidget", 2);
				itemintent.putExtra("yearFromWidget", day.normalYear);
				itemintent.putExtra("monthFromWidget", day.normalMonth);
				itemintent.putExtra("dateFromWidget", day.normalDate);

				PendingIntent pintent = PendingIntent.getActivity(context, 0,
						itemintent, 0);

				remoteViews.setOnClickPendingIntent(ids[i], pintent);
			} else {
				// A cell with normalDate 0 shows the line drawable. Its click target is an empty
				// broadcast, which replaces any click target left from an earlier month.
				remoteViews.setImageViewResource(ids[i],
						R.drawable.home_widget_month_line);
				remoteViews.setOnClickPendingIntent(ids[i],
						PendingIntent.getBroadcast(context, 0, new Intent(), 0));
			}

		}

		// Cells past the end of the list get the same line image and empty click target.
		for (int i = cachedDays.size(); i < ids.length; i++) {
			remoteViews.setImageViewResource(ids[i],
					R.drawable.home_widget_month_line);
			remoteViews.setOnClickPendingIntent(ids[i],
					PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		}

		if (prefs == null)
			prefs = EcalendarPrefs.create(context);

		int currentWidgetYear = prefs.getNowYearWidgetMonth4x4();
		int currentWidgetMonth = prefs.getNowMonthWidgetMonth4x4();
		// Hides the fast-add button while the widget already shows the current month. Its
		// broadcast would otherwise change nothing, because FASTADD only refreshes when the months
		// differ.
		if (currentWidgetYear == currentYear
				&& currentWidgetMonth == currentMonth) {
			remoteViews.setViewVisibility(R.id.home_widget_4_4_fast_add,
					View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.home_widget_4_4_fast_add,
					View.VISIBLE);
		}

		// The three toolbar buttons broadcast custom actions that come back to onReceive, where
		// the stored month is changed.
		Intent lastClick = new Intent(
				"cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.LASTMONTH");
		PendingIntent lastBtnPendingIntent = PendingIntent.getBroadcast(
				context, 0, lastClick, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_widget_4_4_last,
				lastBtnPendingIntent);

		Intent nextClick = new Intent(
				"cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.NEXTMONTH");
		PendingIntent nextBtnPendingIntent = PendingIntent.getBroadcast(
				context, 0, nextClick, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_widget_4_4_next,
				nextBtnPendingIntent);

		Intent fastAddClick = new Intent(
				"cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.FASTADD");
		PendingIntent fastAddPendingIntent = PendingIntent.getBroadcast(
				context, 0, fastAddClick, 0);
		remoteViews.setOnClickPendingIntent(R.id.home_widget_4_4_fast_add,
				fastAddPendingIntent);

		Intent color_add = new Intent(context, NoticeAndTaskAddActivity.class);
		// The action gets a timestamp so each refresh builds a fresh PendingIntent.
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
		color_add.setAction("action_weather_" + System.currentTimeMillis());
		color_add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi_color_add = PendingIntent.getActivity(context, 0,
				color_add, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_title_task, pi_color_add);

		Intent color_note = new Intent(context, AddRichNoteActivity.class);
		color_note.setAction("action_weather_" + System.currentTimeMillis());
		color_note.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi_color_addnote = PendingIntent.getActivity(context, 0,
				color_note, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_title_note,
				pi_color_addnote);

		Intent health_add = new Intent(context, EcalendarHealthActivity.class);
		health_add.setAction("action_weather_" + System.currentTimeMillis());
		health_add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi_color_addhealth = PendingIntent.getActivity(context,
				0, health_add, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_title_health,
				pi_color_addhealth);

		Intent color_account = new Intent(context, KeepAccountActivity.class);
		color_account.setAction("action_weather_" + System.currentTimeMillis());
		color_account.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi_color_account = PendingIntent.getActivity(context, 0,
				color_account, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_title_account,
				pi_color_account);

		AppWidgetManager widgetmanage = AppWidgetManager.getInstance(context);
		// Updating by ComponentName applies the same RemoteViews to every placed instance of this
		// provider.
		ComponentName thisWidget4_4 = new ComponentName(context,
				NewWidget_Month.class);

		try {
			widgetmanage.updateAppWidget(thisWidget4_4, remoteViews);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Alternates between two file names so each save gets a different Uri from the previous one.
	 * If file 1 is present, it is deleted and file 2 is written; if file 2 is present, it is
	 * deleted and file 1 is written; if neither or both are present, file 1 is written. A failed
	 * write leaves neither file, so the caller passes the bitmap itself.
	 */
	public void saveBitmapToFile(Bitmap bmp) {
		File tempFile = new File(CachePaths.widgetDir + "monthwidget1.png");
		File tempFile2 = new File(CachePaths.widgetDir + "monthwidget2.png");
		File dir = tempFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		int index = 0;
		if (tempFile.exists()) {
			tempFile.delete();
			index = 2;
		} else {
			index = 1;
		}
		if (tempFile2.exists()) {
			tempFile2.delete();
			index = 1;
		}
		FileOutputStream fos = null;
		try {
			if (index == 1) {
				tempFile.createNewFile();
				fos = new FileOutputStream(tempFile);
			} else {
				tempFile2.createNewFile();
				fos = new FileOutputStream(tempFile2);
			}
			// The quality argument is ignored for lossless PNG output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
			// Removes any partial file after a failed write.
			tempFile.delete();
			tempFile2.delete();
		}
	}

	/**
	 * super.onReceive is never called, so AppWidgetProvider's onUpdate, onDeleted and onDisabled
	 * callbacks do not run. All handling happens here.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		this.appContext = context.getApplicationContext();
		String action = intent.getAction();
		if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
			if (prefs == null)
				prefs = EcalendarPrefs.create(context);

			// Clears the stored month so the next loadAndRefresh falls back to the current month.
			prefs.setWidgetMonth4x4(0, 0);
		} else if (action.equals("android.appwidget.action.APPWIDGET_DISABLED")) {
			// The disabled broadcast arrives when no instances remain. It deletes both cached PNG
			// files and recycles the bitmaps this instance holds.
			File file1 = new File(CachePaths.widgetDir + "monthwidget1.png");
			File file2 = new File(CachePaths.widgetDir + "monthwidget2.png");
			if (file1.exists()) {
				file1.delete();
			}
			if (file2.exists()) {
				file2.delete();
			}
			if (frontBitmap != null) {
				frontBitmap.recycle();
				frontBitmap = null;
			}
			if (backBitmap != null) {
				backBitmap.recycle();
				backBitmap = null;
			}
		}

		AppWidgetManager widgetmanage = android.appwidget.AppWidgetManager
				.getInstance(appContext);
		ComponentName cn = new ComponentName(appContext,
				NewWidget_Month.class);
		int[] WidgetIds = widgetmanage.getAppWidgetIds(cn);
		// Refresh actions are ignored when no instance of this widget is placed.
		if (WidgetIds.length > 0) {
			if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// The plain system update keeps whatever month the user navigated to.
				loadAndRefresh(appContext);
			} else if (action
					.equals("cn.ralvitor.ecalendar.ladies_CC_ETOUC_CALENDAR_WIDGET_UPDATE")
					|| action
							.equals("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
					|| action
							.equals("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
					|| action.equals("android.intent.action.DATE_CHANGED")
					|| action.equals(Intent.ACTION_USER_PRESENT)
					|| action.equals("android.intent.action.PHONE_STATE")
					|| action
							.equals("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_TimeChanged")) {

				if (prefs == null)
					prefs = EcalendarPrefs.create(context);

				Calendar cal = Calendar.getInstance();
				currentYear = cal.get(Calendar.YEAR);
				currentMonth = cal.get(Calendar.MONTH) + 1;
				// These date, time and data broadcasts snap the widget back to the current month
				// before redrawing.
				prefs.setWidgetMonth4x4(currentYear, currentMonth);
				loadAndRefresh(appContext);
			} else if (action
					.equals("cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.LASTMONTH")) {

				if (prefs == null)
					prefs = EcalendarPrefs.create(context);

				int currentWidgetYear = prefs.getNowYearWidgetMonth4x4();
				int currentWidgetMonth = prefs.getNowMonthWidgetMonth4x4();
				int currentWidgetYear_new = 0;
				int currentWidgetMonth_new = 0;

				// January steps back to December of the previous year, so 2024-1 becomes 2023-12.
				// If the stored pair is (0, 0), this writes (0, -1), which loadAndRefresh treats
				// as unset and replaces with the current month.
				if (currentWidgetMonth == 1) {
					currentWidgetYear_new = currentWidgetYear - 1;
					currentWidgetMonth_new = 12;
				} else {
					currentWidgetYear_new = currentWidgetYear;
					currentWidgetMonth_new = currentWidgetMonth - 1;
				}

				prefs.setWidgetMonth4x4(currentWidgetYear_new, currentWidgetMonth_new);
				loadAndRefresh(appContext);
			} else if (action
					.equals("cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.NEXTMONTH")) {

				if (prefs == null)
					prefs = EcalendarPrefs.create(context);

				int currentWidgetYear = prefs.getNowYearWidgetMonth4x4();
				int currentWidgetMonth = prefs.getNowMonthWidgetMonth4x4();
				int currentWidgetYear_new = 0;
				int currentWidgetMonth_new = 0;

				// December steps forward to January of the next year, so 2023-12 becomes 2024-1.
				// From (0, 0) it writes (0, 1), which loadAndRefresh also replaces with the
				// current month.
				if (currentWidgetMonth == 12) {
					currentWidgetYear_new = currentWidgetYear + 1;
					currentWidgetMonth_new = 1;
				} else {
					currentWidgetYear_new = currentWidgetYear;
					currentWidgetMonth_new = currentWidgetMonth + 1;
				}

				prefs.setWidgetMonth4x4(currentWidgetYear_new, currentWidgetMonth_new);

				loadAndRefresh(appContext);
			} else if (action
					.equals("cn.ralvitor.ecalendar.ladies_MONTHWIDGET4x4.FASTADD")) {

				if (prefs == null)
					prefs = EcalendarPrefs.create(context);

				int currentWidgetYear = prefs.getNowYearWidgetMonth4x4();
				int currentWidgetMonth = prefs.getNowMonthWidgetMonth4x4();

				Calendar cal = Calendar.getInstance();
				currentYear = cal.get(Calendar.YEAR);
				currentMonth = cal.get(Calendar.MONTH) + 1;

				// Redraws only when the stored month differs from today's month.
				if (currentYear != currentWidgetYear
						|| currentMonth != currentWidgetMonth) {
					prefs.setWidgetMonth4x4(currentYear, currentMonth);
					loadAndRefresh(appContext);
				}

			}
		}
	}

}

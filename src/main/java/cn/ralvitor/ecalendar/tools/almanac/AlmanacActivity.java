/*
 * Shows the almanac page for one solar date. onCreate takes the date from intent extras, or today
 * if there are none, then binds the views and calls refreshAlmanac, which converts the date with
 * CnNongLiManager, looks up suit and avoid text through CityDao, and fills every label and
 * shareContent. Tapping the date opens a DatePickerDialog. Its confirm and reset listeners write
 * year, month and day back into this activity and call refreshAlmanac again.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CityDao;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

public class AlmanacActivity extends EFragmentActivity implements
		View.OnClickListener {
	Calendar			calendar;
	/**
	 * Package-private so the wheel listeners can read the picked values and cancel the dialog.
	 */
	DatePickerDialog	datePicker;
	private BaseButton	backButton;
	private BaseButton	shareButton;
	private String		shareContent	= "";
	private BaseTextView	lunarText, weekText, dateText, suitText, avoidText;
	/*
	 * 数字图片 0，1，2，3，4，5，6，7，8，9
	 */
	private int[]		digitDrawables	= { R.drawable.big0, R.drawable.big1,
			R.drawable.big2, R.drawable.big3, R.drawable.big4, R.drawable.big5,
			R.drawable.big6, R.drawable.big7, R.drawable.big8, R.drawable.big9 };
	private ImageView	dayTensImage, dayOnesImage;
	/**
	 * The date currently shown, with a 1-based month. onCreate and the two wheel listeners write
	 * it, and refreshAlmanac reads it.
	 */
	int					year, month, day;
	private CnNongLiManager	lunarManager;
	private String[]	festivals;

	/**
	 * Must run after bindViews, because it writes to the bound views. info[1] and info[2] are
	 * 1-based and index lunarMonth and lunarDate after subtracting 1. An info[6] of 1 adds the
	 * leap prefix. info[4] and info[5] select the suit and avoid pair, whose entries 0 and 1 are
	 * read.
	 */
	final void refreshAlmanac() {
		long[] info = lunarManager.calGongliToNongli(year, month, day);
		CityDao cityDao = new CityDao(this);
		festivals = cityDao.getSuitAndAvoid((int) (info[4]), (int) (info[5]),this);
		String leap = (info[6]== 1) ? getString(R.string.leap) : "";
		String monthStr = leap + CnNongLiManager.lunarMonth[(int) (info[1] - 1)];
		String dateStr = CnNongLiManager.lunarDate[(int) (info[2] - 1)];
		dateText.setText(year + getString(R.string.nian) + month + getString(R.string.yue) + day
				+ getString(R.string.ri));
		weekText.setText(AppUtils.getWeekString(year, month, day));
		lunarText.setText("【" + lunarManager.AnimalsYear((int) info[0]) + getString(R.string.nian)
				+ "】" + monthStr + dateStr);
		// Splits the day into two digit images. Day 27 gives digitDrawables[2] and [7]; day 5
		// gives [0] and [5], so a leading zero image is shown.
		dayTensImage.setBackgroundResource(digitDrawables[day / 10]);
		dayOnesImage.setBackgroundResource(digitDrawables[day % 10]);
		// An empty suit or avoid string is shown as null_note instead of being left blank.
		suitText.setText(festivals[0].equals("") ? getString(R.string.null_note) : festivals[0]);
		avoidText.setText(festivals[1].equals("") ? getString(R.string.null_note) : festivals[1]);
		shareContent = year + getString(R.string.nian) + month + getString(R.string.yue) + day
				+ getString(R.string.ri) + "  " + AppUtils.getWeekString(year, month, day) + "\n"
				+ "【" + lunarManager.AnimalsYear((int) info[0]) + getString(R.string.nian)
				+ "】" + monthStr + dateStr + "\n" + getString(R.string.zjorz) + ":"
				+ (festivals[0].equals("") ? getString(R.string.null_note) : festivals[0]) + "\n"
				+ getString(R.string.jxjk) + ":"
				+ (festivals[1].equals("") ? getString(R.string.null_note) : festivals[1]) + "";
	}

	private void bindViews() {
		backButton = (BaseButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		dateText = (BaseTextView) findViewById(R.id.lunisolar_dateText);
		dateText.setOnClickListener(this);
		shareButton = (BaseButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);

		weekText = (BaseTextView) findViewById(R.id.almanac_weekText);
		lunarText = (BaseTextView) findViewById(R.id.almanac_lunarText);
		dayTensImage = (ImageView) findViewById(R.id.almanac_day1Image);
		dayOnesImage = (ImageView) findViewById(R.id.almanac_day2Image);
		suitText = (BaseTextView) findViewById(R.id.almanac_suitableText);
		avoidText = (BaseTextView) findViewById(R.id.almanac_taboosText);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lunisolar_dateText:
			// A new picker is built only when none is showing, so repeated taps do not stack
			// dialogs. Each new picker starts at the date currently shown.
			if (datePicker == null || !datePicker.isShowing()) {
				datePicker = new DatePickerDialog(this, true, year, month, day);
				datePicker.setPositiveButton(getResources().getString(R.string.confirm),new WheelConfirmListener(this));
				datePicker.setNegativeButton(getResources().getString(R.string.reset),	new WheelResetListener(this));
				datePicker.show();
			}
			break;
		case R.id.backButton:
			finish();
			break;
		case R.id.shareButton:
			ShareDialog dlg = new ShareDialog(this);
			dlg.setShareContent("", shareContent, CachePaths.tempCacheDir + "/shot.jpg", "");
			dlg.show();
			// onClick runs on the UI thread, so runOnUiThread runs the capture at once, after
			// show() has been called.
			runOnUiThread(new AlmanacShotRunnable(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.almanac_show_activity);
		calendar = Calendar.getInstance();
		// The day is read from the extra "date", and month is expected to be 1-based, as the month
		// - 1 below shows.
		if (getIntent().hasExtra("year")) {
			year = getIntent().getExtras().getInt("year");
			month = getIntent().getExtras().getInt("month");
			day = getIntent().getExtras().getInt("date");
		} else {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DATE);
		}
		// Calendar months are 0-based, so month 3 becomes index 2. From here on, calendar holds
		// the opening date, which the reset listener restores.
		calendar.set(year, month - 1, day);
		lunarManager = new CnNongLiManager();
		bindViews();
		refreshAlmanac();
	}
}

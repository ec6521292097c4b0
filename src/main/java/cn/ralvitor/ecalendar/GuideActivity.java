/*
 * Runs the first-launch guide: a four-page pager of images with four indicator dots, where only
 * the last page carries an action button. Only page 0 is built in initViews, and the rest of the
 * setup is posted 100 ms later through GuidePagesLoader. enterCalendar is the exit path: it may
 * seed default period settings, always starts ECalendar, clears the guide and login flags that
 * LoadingActivity checks, and finishes. Results from started activities and the back key decide
 * whether the app enters the calendar, exits, or only closes this screen.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;

import java.util.ArrayList;
import java.util.Calendar;

public class GuideActivity extends Activity implements RefreshInterface {
	private MyViewPager viewPager;
	GuidePagerAdapter pagerAdapter;
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * One dot per page; initViews marks index 0 focused and the other three normal.
	 */
	ImageView[] indicators = new ImageView[4];
	/**
	 * Backgrounds and foregrounds have four entries each, indexed by page 0 to 3.
	 */
	private int[] pageBackgrounds = new int[] { R.drawable.guide_bg_stage1, R.drawable.guide_bg_stage2,
			R.drawable.guide_bg_stage3, R.drawable.guide_bg_register };
	private int[] pageForegrounds = new int[] { R.drawable.guide_bubbles_stage1, R.drawable.guide_bubbles_stage2,
			R.drawable.guide_bubbles_stage3, R.drawable.guide_bubbles_register };
	/**
	 * Only three entries, read for pages 0 to 2; page 3 takes the other branch in createPageView
	 * and never indexes this array.
	 */
	private int[] pageIcons = new int[] { R.drawable.guide_cloud1, R.drawable.guide_cloud2, R.drawable.guide_cloud3 };
	/**
	 * Set from the isNeedExitApp extra, which LoadingActivity passes as true; it makes the back
	 * key exit the whole app instead of only this screen.
	 */
	private boolean needExitApp = false;
	ProgressDialog progressDialog = null;
	AppSettings settings;
	Handler handler = new GuideHandler(this);
	/**
	 * Loaded in onCreate before initViews; enterCalendar parses defaultsA[2] as period days and
	 * defaultsB[4] as cycle days.
	 */
	private String[] defaultsA, defaultsB;
	private ApplicationManager appManager;
	View.OnClickListener buttonClickListener = new GuideEmptyClickListener(this);

	final View createPageView(int pageIndex) {
		// Each call inflates a new page, so calling it twice for one index gives two separate
		// views.
		View pageView = getLayoutInflater().inflate(R.layout.guide_page, null);

		ImageView bgImg = (ImageView) pageView.findViewById(R.id.iv_bg);
		bgImg.setImageResource(pageBackgrounds[pageIndex]);

		ImageView fgImg = (ImageView) pageView.findViewById(R.id.iv_content);
		fgImg.setImageResource(pageForegrounds[pageIndex]);

		ImageView cloudImg = (ImageView) pageView.findViewById(R.id.iv_cloud);
		BaseButton actionButton = (BaseButton) pageView.findViewById(R.id.bt_guide_action);

		// only the last page shows the action button
		if (pageIndex == 3) {
			actionButton.setVisibility(View.VISIBLE);
			cloudImg.setVisibility(View.GONE);
		} else {
			cloudImg.setVisibility(View.VISIBLE);
			cloudImg.setImageResource(pageIcons[pageIndex]);
			actionButton.setVisibility(View.GONE);
		}

		// The listener is attached on every page, although only page 3 shows the button.
		actionButton.setOnClickListener(new GuideClickListener(this));
		return pageView;
	}

	private void initViews() {
		indicators[0] = (ImageView) findViewById(R.id.indicator_a);
		indicators[0].setImageResource(R.drawable.guide_indicator_focus);
		indicators[1] = (ImageView) findViewById(R.id.indicator_b);
		indicators[1].setImageResource(R.drawable.guide_indicator_normal);
		indicators[2] = (ImageView) findViewById(R.id.indicator_c);
		indicators[2].setImageResource(R.drawable.guide_indicator_normal);
		indicators[3] = (ImageView) findViewById(R.id.indicator_d);
		indicators[3].setImageResource(R.drawable.guide_indicator_normal);

		viewPager = (MyViewPager) findViewById(R.id.pager);
		if (pagerAdapter == null)
			pagerAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		// Only the first page exists when the adapter is notified, so it can show at once;
		// GuidePagesLoader runs 100 ms later on this thread's looper.
		View firstPageView = createPageView(0);
		pageViews.add(firstPageView);
		pagerAdapter.notifyDataSetChanged();

		new Handler().postDelayed(new GuidePagesLoader(this), 100);

		viewPager.setCurrentItem(0, false);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	final void enterCalendar() {
		EcalendarPrefs prefs = EcalendarPrefs.create(getApplicationContext());
		// When no guide is pending or login is required, defaults are seeded on first run only.
		if ((!prefs.isFirstStart4GuideAct() && !prefs.isV3FirstIn()) || prefs.isNeedLogin()) {
			if (prefs.isFirstRun()) {
				if (settings.getPeriodSettingsTime() > 0 && settings.getPeriodDays() > 0 && settings.getCycleDays() > 0
						&& !TextUtils.isEmpty(settings.getLastPeriodDate())) {
					prefs.setFirstRun(false);
					startActivity(new Intent(this, ECalendar.class));
				} else {
					// Integer.valueOf throws NumberFormatException if these default entries are
					// not plain integers.
					int periodDays = Integer.valueOf(defaultsA[2]);
					int cycleDays = Integer.valueOf(defaultsB[4]);
					Calendar timeCal = Calendar.getInstance();
					// The last period is placed 15 days before today; Calendar.add rolls back
					// across month and year ends, so on the 10th it lands in the previous month.
					timeCal.add(Calendar.DATE, -15);
					int year = timeCal.get(Calendar.YEAR);
					int month = timeCal.get(Calendar.MONTH) + 1;
					int day = timeCal.get(Calendar.DAY_OF_MONTH);
					AppUtils.changePeriodDate(getApplicationContext(), 0, 0, 0, year, month, day);
					settings.setPeriodSettingsTime(System.currentTimeMillis());
					settings.setLastPeriodDate(year + "-" + AppUtils.formatTwoDigits(month) + "-" + AppUtils.formatTwoDigits(day));
					settings.setPeriodDays(periodDays);
					settings.setCycleDays(cycleDays);
					prefs.setFirstRun(false);
					startActivity(new Intent(this, ECalendar.class));
				}
			} else {
				startActivity(new Intent(this, ECalendar.class));
			}

		} else {
			startActivity(new Intent(this, ECalendar.class));
		}
		// Cleared on every path, so LoadingActivity's guide check no longer passes on the next
		// launch unless something sets these flags again.
		prefs.setFirstStart4GuideAct(false);
		prefs.setV3FirstIn(false);
		prefs.setNeedLogin(false);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK is ignored, whatever the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Request 2 enters the calendar only if a uid exists afterwards. Request 1 sends
			// message 1002 before 1000.
			case 2:
				String uid = UserSettings.getInstance(getApplicationContext()).getUid();
				if (!TextUtils.isEmpty(uid)) {
					enterCalendar();
				}
				break;
			case 1:
				handler.sendEmptyMessage(1002);
				handler.sendEmptyMessage(1000);
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appManager = ApplicationManager.getInstance();
		appManager.addActivity(this);
		needExitApp = getIntent().getBooleanExtra("isNeedExitApp", false);
		setContentView(R.layout.activity_guide);
		settings = AppSettings.getInstance(this);
		// Loaded before initViews and kept for enterCalendar.
		defaultsA = getResources().getStringArray(R.array.default_settings_a);
		defaultsB = getResources().getStringArray(R.array.default_settings_b);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Acts only on the key-down event, then still passes the key on to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (needExitApp)
					appManager.exitApp();
				else
					finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(int messageType, Object returnParam, boolean succeeded) {
	}

}

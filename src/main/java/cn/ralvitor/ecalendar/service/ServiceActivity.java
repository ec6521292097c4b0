/*
 * Shows a full-screen reminder for one event passed in the launching intent. onCreate wakes and
 * unlocks the screen, shows today's solar and lunar date, and computes how many days away the
 * event's next occurrence falls. It then plays a ringtone or gives a short vibration, depending on
 * the ringer mode. Button and layout clicks go to ButtonClickListener, and the end of playback
 * goes to CompletionListener. stopTimer and releaseWakeLock are public so those helpers can tear
 * down state, and onDestroy calls both before freeing the player and the vibrator.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FestivalInfo;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceActivity extends EActivity {

	private Button leftButton;
	private Button rightButton;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	FestivalInfo festivalInfo;

	private TextView dateText;
	private TextView weekText;
	private TextView lunarYearText;
	private TextView lunarDateText;

	private AudioManager audioManager;
	private int ringerMode = 0;
	MediaPlayer player;
	Vibrator vibrator;
	private String ringtonePath = "";
	private PowerManager.WakeLock wakeLock;

	private TextView dayLabel;

	/**
	 * The E pattern adds the abbreviated weekday after the date, in the default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E");
	Timer timer;

	/**
	 * Created with the activity, but it only runs if a Timer assigned to the timer field schedules
	 * it.
	 */
	TimerTask refreshTask = new RefreshTask(ServiceActivity.this);

	private View.OnClickListener createClickListener() {
		return new ButtonClickListener(ServiceActivity.this);
	}

	/**
	 * Clearing the field after cancel makes a second call, such as the one from onDestroy, do
	 * nothing.
	 */
	public final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 释放WakeLock
	 */
	public final void releaseWakeLock() {
		// The field is cleared after release, so this can be called more than once without
		// releasing twice.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_activity);
		// The keyguard lock is static state held by MyService, and it is only disabled when
		// MyService has created it.
		if (MyService.keyguardLock != null) {
			MyService.keyguardLock.disableKeyguard();
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on at acquire,
		// and ON_AFTER_RELEASE keeps it on briefly after release. The lock is held until
		// releaseWakeLock runs.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
		wakeLock.acquire();
		festivalInfo = new FestivalInfo();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The event arrives as a string under the festvial key and is decoded by
			// FestivalInfo.parse. Without extras, the default FestivalInfo is used.
			festivalInfo.parse(bundle.getString("festvial"));
		}
		dayLabel = (TextView) findViewById(R.id.tv);
		leftButton = (Button) findViewById(R.id.leftbutton);
		rightButton = (Button) findViewById(R.id.rightbutton);
		leftButton.setOnClickListener(createClickListener());
		rightButton.setOnClickListener(createClickListener());

		weekText = (TextView) findViewById(R.id.textview_week);
		dateText = (TextView) findViewById(R.id.textview_date);
		lunarYearText = (TextView) findViewById(R.id.textview_lunarYear);
		lunarDateText = (TextView) findViewById(R.id.textview_lunarDate);
		leftLayout = (LinearLayout) findViewById(R.id.leftlayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightlayout);
		leftLayout.setOnClickListener(createClickListener());
		rightLayout.setOnClickListener(createClickListener());
		LunarCalendar lc = new LunarCalendar();
		Date nowDate = new java.util.Date();
		// Date counts years from 1900 and months from zero. For example, getYear 114 and getMonth
		// 0 give year 2014 and month 1.
		int year = nowDate.getYear() + 1900;
		int month = nowDate.getMonth() + 1;
		int date = nowDate.getDate();
		dateText.setText(dateFormat.format(nowDate));
		// The result is indexed below. Index 0 is the lunar year, 1 the month (1-based) and 2 the
		// day. Indexes 3 to 5 are passed to cyclicalName, and index 6 equal to 1 marks a leap
		// month.
		long[] nongli =LunarCalendar.toLunar(year, month, date);
		lunarYearText.setText(lc.cyclicalName(((int) nongli[3]))
				+ lc.yearName((int) nongli[0])
				+ "年"
				+ (nongli[6] == 1 ? getResources().getString(R.string.isrun)
						: "") + LunarCalendar.monthNames[((int) nongli[1]) - 1]);
		lunarDateText.setText(lc.cyclicalName((int) nongli[4]) + "月"
				+ lc.cyclicalName((int) nongli[5]) + "日");
		// The lunar day at index 2 is 1-based, so one is subtracted to index dayNames.
		weekText.setText(LunarCalendar.dayNames[(int) nongli[2] - 1]);
		boolean isSolar = false, isLeap = false;

		// dateType 0 compares the event against today's solar date. Any other value replaces year,
		// month and date with today's lunar values and passes the leap-month flag.
		if (festivalInfo.dateType == 0) {
			DateCalculator dc= new DateCalculator();
			isSolar = true;
		} else {
			DateCalculator dc= new DateCalculator();
			year = (int) nongli[0];
			month = (int) nongli[1];
			date = (int) nongli[2];
			if (nongli[6] == 1) {
				isLeap = true;
			}
		}

		// Index 0 of the result is the day difference used for the label. Indexes 1 to 3 overwrite
		// the event's year, month and day with the occurrence that was found.
		int[] temp = DateCalculator.calculate(isSolar, year, month, date, isLeap, festivalInfo.year, festivalInfo.month, festivalInfo.day,festivalInfo.cycle);
		int diff = temp[0];
		festivalInfo.year=temp[1];
		festivalInfo.month=temp[2];
		festivalInfo.day=temp[3];
		StringBuffer sb=new StringBuffer();
		// A negative diff is in the past and a positive one in the future. For example, -5 gives
		// "5天前：", 0 gives "今天：", and 4 gives "4" followed by the day_afterday string.
		if (diff < -2) {
			sb.append( Math.abs(diff) + "天前：");
		} else if (diff == -2) {
			sb.append( "前天：");
		} else if (diff == -1) {
			sb.append( "昨天：");
		} else if (diff == 0) {
			sb.append( "今天：");
		} else if (diff == 1) {
			sb.append( "明天：");
		} else if (diff == 2) {
			sb.append( getResources().getString(R.string.afterday));
		} else {
			sb.append( Math.abs(diff) + getResources().getString(R.string.day_afterday));
		}
		// All-day events show only the title. Timed events show the hour and minute through
		// formatTwoDigits, joined by a colon, then a dash and the title.
		if(festivalInfo.allDay){
			sb.append(festivalInfo.title);
		}else{
			sb.append(AppUtils.formatTwoDigits(festivalInfo.hour)+":"+AppUtils.formatTwoDigits(festivalInfo.minute)+"-"+festivalInfo.title);
		}
		dayLabel.setText(sb.toString());
		audioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
		// Sound plays only in normal mode and vibration happens only in vibrate mode. Silent mode
		// does neither.
		ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			player = new MediaPlayer();
			try {
				ringtonePath = SettingsManager.getInstance(this).getRingtonePath();
				// The user's ringtone is used only when its path is non-empty and the file exists.
				// Otherwise the bundled raw sound plays on the ring stream.
				if ((!ringtonePath.equals("")) && new File(ringtonePath).exists()) {
					player.setDataSource(ringtonePath);
					player.setAudioStreamType(AudioManager.STREAM_RING);
				} else {
					AssetFileDescriptor file = this.getResources()
							.openRawResourceFd(R.raw.fashion);
					if (file != null) {
						player.setDataSource(file.getFileDescriptor(),
								file.getStartOffset(), file.getLength());
						// The descriptor is closed once setDataSource has been given the file.
						file.close();
						player.setAudioStreamType(AudioManager.STREAM_RING);
					} else {
						player = MediaPlayer.create(ServiceActivity.this,
								R.raw.fashion);
					}
				}

				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				if (player != null) {
					player.release();
				}
				player = MediaPlayer.create(ServiceActivity.this,
						R.raw.fashion);
			}
			if (player != null) {
				player.setOnCompletionListener(new CompletionListener(
						ServiceActivity.this));
				player.start();
			}
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
			// A single vibration of 1000 ms.
			vibrator.vibrate(1000 * 1);
		}
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		releaseWakeLock();
		// stop is called only while the player is playing. release then runs whenever a player
		// exists, and the field is cleared.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		if(player != null){
			player.release();
			player=null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Vibration stops as soon as the activity is no longer visible, while the player is
		// released only in onDestroy.
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onStop();
	}

	

}

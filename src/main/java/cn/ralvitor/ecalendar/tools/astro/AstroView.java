/*
 * Shows today's horoscope for one sign on a card that opens AstroActivity when tapped. The sign is
 * the saved boot horoscope or, when none is saved, the one derived from a stored birth month and
 * day. refresh sets the name and image at the chosen index and starts AstroViewLoadThread. That
 * thread fills astroBean from cache or network and signals AstroViewHandler to bind it through
 * setDataToView.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View contentView;

	private RelativeLayout clickArea;

	private BaseTextView nameView;
	private ImageView zodiacImage;
	private BaseTextView supeiView, levelView, summaryView;
	private RatingBar ratingBar;

	/**
	 * Read and replaced by the load thread and bound by the handler, so it is shared across
	 * threads.
	 */
	AstroBean astroBean = new AstroBean();

	private String[] zodiacKeys;
	private String[] zodiacNames;
	private String savedType;
	private AppSettings dataManager;
	ProgressBar progressBar;
	private EcalendarPrefs settingsManager;

	/**
	 * Read at the same index as the name and key arrays.
	 */
	private int[] zodiacImageIds = { R.drawable.icon_astrology_check_aquarius,
			R.drawable.icon_astrology_check_aries,
			R.drawable.icon_astrology_check_cancer,
			R.drawable.icon_astrology_check_capricorn,
			R.drawable.icon_astrology_check_gemini,
			R.drawable.icon_astrology_check_leo,
			R.drawable.icon_astrology_check_libra,
			R.drawable.icon_astrology_check_scorpio,
			R.drawable.icon_astrology_check_pisces,
			R.drawable.icon_astrology_check_sagittarius,
			R.drawable.icon_astrology_check_taurus,
			R.drawable.icon_astrology_check_virgo };

	private String todayDate = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private int year, month, date;

	/**
	 * Returns the position of type among the horoscope keys by exact match, or 0 when nothing
	 * matches, including null or empty input.
	 */
	private int findIndex(String type) {
		for (int i = 0; i < zodiacKeys.length; i++) {
			if (TextUtils.equals(type, zodiacKeys[i]))
				return i;
		}
		return 0;
	}

	private void initViews() {
		settingsManager = EcalendarPrefs.create(context);

		contentView = LayoutInflater.from(context).inflate(
				R.layout.astro_content_view, null);

		// todayDate is taken before the one-day add, so it stays today while the calendar moves to
		// tomorrow for the fallback birth date.
		Calendar calendar = Calendar.getInstance();
		todayDate = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);

		zodiacNames = getResources().getStringArray(
				R.array.astro_name_array_new);
		zodiacKeys = getResources().getStringArray(R.array.horoscope);

		// The token is JSON with year, month and date, and a missing key throws and stops the
		// reads. For a token holding only year and month, date stays 0 and the fallback below
		// overwrites all three.
		String token = dataManager.getUserToken();
		if (!TextUtils.isEmpty(token)) {
			try {
				JSONObject obj = new JSONObject(token);
				year = obj.getInt("year");
				month = obj.getInt("month");
				date = obj.getInt("date");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (date == 0) {
			year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
			month = calendar.get(Calendar.MONTH) + 1;
			date = calendar.get(Calendar.DAY_OF_MONTH);
		}

		clickArea = (RelativeLayout) contentView
				.findViewById(R.id.clickable_area);
		clickArea.setOnClickListener(this);

		progressBar = (ProgressBar) contentView
				.findViewById(R.id.astro_progressbar);

		zodiacImage = (ImageView) contentView.findViewById(R.id.zodiac_image);
		nameView = (BaseTextView) contentView.findViewById(R.id.zodiac_name);

		supeiView = (BaseTextView) contentView.findViewById(R.id.astro_supei);
		ratingBar = (RatingBar) contentView.findViewById(R.id.astro_ratingbar);
		summaryView = (BaseTextView) contentView
				.findViewById(R.id.astro_summary);
		levelView = (BaseTextView) contentView
				.findViewById(R.id.astro_ratingbar_text);

		addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public AstroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// dataManager must be set before initViews reads the token from it; field initializers
		// such as selectedIndex and handler have already run by this point.
		dataManager = AppSettings.getInstance(context);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context.getApplicationContext());
		initViews();
		loadSettings(false);
	}

	public void refresh() {
		if (TextUtils.isEmpty(savedType)) {
			// No sign chosen: derive it from the stored month and day
			int index = AppUtils.getAstroIndex(month, date);
			// Reloads only when the derived sign changed; selectedIndex starts at -1, so the first
			// call always loads.
			if (index != selectedIndex) {
				selectedIndex = index;
				selectedIndex = AppUtils.getAstroIndex(month, date);
				nameView.setText(zodiacNames[selectedIndex]);
				zodiacImage.setImageResource(zodiacImageIds[selectedIndex]);
				// Clears the loaded flag so the thread refetches unless the cache row restores a
				// loaded, matching entry.
				astroBean.statue = 0;
				loadAstro(context, todayDate, zodiacKeys[selectedIndex], true);
			}
		} else {
			// A saved key not among the horoscope keys falls back to index 0, while
			// refreshSelection still loads with savedType itself.
			selectedIndex = findIndex(savedType);
			refreshSelection();
		}
	}

	public void loadAstro(final Context context, final String date,
			final String type, boolean condition) {
		// With condition false the thread skips loading and only shows, then hides, the progress
		// bar.
		new AstroViewLoadThread(this, condition, context, date, type).start();
	}

	public void loadSettings(Boolean isSilent) {
		savedType = settingsManager.getBootHoroscope();
		refresh();
	}

	private int selectedIndex = -1;
	private DatePickerDialog wheelListener = null;
	/**
	 * Built with no looper argument, it handles messages on the thread that creates the view,
	 * where the load thread's signals update the UI.
	 */
	Handler handler = new AstroViewHandler(this);

	public void refreshSelection() {
		zodiacImage.setImageResource(zodiacImageIds[selectedIndex]);
		nameView.setText(zodiacNames[selectedIndex]);
		loadAstro(context, todayDate, savedType, true);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.clickable_area:

			intent = new Intent(context, AstroActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	SharedPreferences preferences;

	public void setDataToView(AstroBean bean) {

		supeiView.setText(bean.supei);
		// Progress is twice the score, e.g. zonghe 4 gives 8. The level text is high above 4,
		// middle at exactly 4, and low at 3 or under.
		ratingBar.setProgress(bean.zonghe * 2);

		if (bean.zonghe > 4) {
			levelView.setText(context.getString(R.string.acquir_high_level));
		} else if (bean.zonghe > 3) {
			levelView.setText(context.getString(R.string.acquir_middle_level));
		} else {
			levelView.setText(context.getString(R.string.acquir_low_level));
		}

		// An empty forecast shows the network error string instead.
		if (TextUtils.isEmpty(bean.yunshi)) {
			summaryView.setText(context.getString(R.string.e_network_error));
		} else {
			summaryView.setText(bean.yunshi);
		}
	}

}

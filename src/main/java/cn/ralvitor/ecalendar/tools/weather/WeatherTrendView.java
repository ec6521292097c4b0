/*
 * Shows a six-day temperature trend for the configured city. The constructor inflates the layout
 * and calls refreshWeather, which reads the city key and name from CalendarSettings. If either is
 * empty, refreshWeather shows the empty layout; otherwise it starts a WeatherLoadThread.
 * showWeather turns a WeathersBean into TemperatureBean entries and column labels, then passes
 * them with today's index to the embedded TemperatureView2; clearWeather empties both. As a
 * ViewGroup, it measures children with its own specs and places the visible ones left to right
 * from the top-left corner.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.CalendarSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherTrendView extends ViewGroup{
	
	/**
	 * Six label pairs, one per column, matching the six points TemperatureView2 draws.
	 */
	private TextView[] highTexts = new TextView[6];
	private TextView[] lowTexts = new TextView[6];
	private TemperatureView2 temperatureView;
	
	private LinearLayout emptyLayout;
	private LinearLayout contentLayout;
	private TextView titleView;
	
	// 当前城市key标识
	String cityKey = "";
	String cityName;
	Context context;
	/**
	 * When non-null, updateVisibility redraws the chart from this bean.
	 */
	WeathersBean weathers;
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	/**
	 * Resource strings used to reformat dates in showWeather. replaceAll treats dateReplaceFrom
	 * and dateSuffix as regular expressions.
	 */
	private String dateReplaceFrom;
	private String dateReplaceTo;
	private String dateSuffix;

	/**
	 * Source of the current city key and name.
	 */
	CalendarSettings locationManager;
	private View rootView;

	public WeatherTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dateReplaceFrom = context.getResources().getString(R.string.date_str_replace_from);
		dateReplaceTo = context.getResources().getString(R.string.date_str_replace_to);
		dateSuffix = context.getResources().getString(R.string.date_str_suffix);
		locationManager = CalendarSettings.getInstance(context);
		this.initViews();
		this.refreshWeather(true);
	}

	/**
	 * refresh receives refreshWeather's readCache argument unchanged.
	 */
	private void requestWeather(final Context context, final String cityKey, final String cityName, boolean refresh) {
		// 在子线程中加载天气数据
		new WeatherLoadThread(this, refresh, context, cityKey, cityName).start();
	}

	/**
	 * Created when the view is constructed, with this view passed in.
	 */
	Handler handler = new WeatherTrendHandler(this);
	/**
	 * Inflates the layout without a parent, then adds the root as a child so onMeasure and
	 * onLayout size and place it. Both container layouts get click listeners that hold this view.
	 */
	public void initViews() {
		this.rootView = LayoutInflater.from(this.context).inflate(R.layout.weather_trend_normal_view, null);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.main_cont);
		contentLayout.setOnClickListener(new RetryClickListener(this));
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_weather_ll);
		emptyLayout.setOnClickListener(new ContentClickListener(this));
		highTexts[0] = (TextView) rootView.findViewById(R.id.trend1);
		highTexts[1] = (TextView) rootView.findViewById(R.id.trend2);
		highTexts[2] = (TextView) rootView.findViewById(R.id.trend3);
		highTexts[3] = (TextView) rootView.findViewById(R.id.trend4);
		highTexts[4] = (TextView) rootView.findViewById(R.id.trend5);
		highTexts[5] = (TextView) rootView.findViewById(R.id.trend6);
		lowTexts[0] = (TextView) rootView.findViewById(R.id.trend1_down);
		lowTexts[1] = (TextView) rootView.findViewById(R.id.trend2_down);
		lowTexts[2] = (TextView) rootView.findViewById(R.id.trend3_down);
		lowTexts[3] = (TextView) rootView.findViewById(R.id.trend4_down);
		lowTexts[4] = (TextView) rootView.findViewById(R.id.trend5_down);
		lowTexts[5] = (TextView) rootView.findViewById(R.id.trend6_down);
		titleView = (TextView) rootView.findViewById(R.id.head_city);
		temperatureView = (TemperatureView2) rootView.findViewById(R.id.trendshow);
		this.addView(this.rootView);
	}

	/**
	 * 根据获得到的天气数据进行相应的处理
	 */
	public void showWeather(WeathersBean weathers, String city) {
		// A missing bean or list clears the chart and labels instead.
		if (weathers == null || weathers.weatherList == null) {
			clearWeather(null);
			return;
		}
		ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
		ArrayList<WeatherBean> currentWeatherList = new ArrayList<WeatherBean>();
		if (!TextUtils.isEmpty(city)) {
			titleView.setText(city);
		}
		// The loop reads at most the first six entries of this copy.
		currentWeatherList.addAll(weathers.weatherList);
		int today_position = weathers.getTodayPosition();
		// When today is at position 0, this is -1 and no column is labelled as yesterday.
		final int yesterdayIndex = today_position - 1;
		for (int i = 0, nWeatherSize = currentWeatherList.size(); i < nWeatherSize; i++) {
			if (i >= 6) {
				break;
			}
			WeatherBean weather = currentWeatherList.get(i);
			TemperatureBean temperature = new TemperatureBean();
			// The lower label shows the yesterday or today resource text for those two columns,
			// and otherwise the date with dateReplaceFrom matches replaced.
			if (i == yesterdayIndex) {
				lowTexts[i].setText(getResources().getString(R.string.yesterday));
			} else if (i == today_position) {
				lowTexts[i].setText(getResources().getString(R.string.today));
			} else {
				lowTexts[i].setText(currentWeatherList.get(i).date.replaceAll(dateReplaceFrom, dateReplaceTo));
			}
			String dayStr = weather.daytype;
			// Text longer than five characters is cut to four plus an ellipsis, so a six-character
			// type becomes its first four characters and "…".
			if (dayStr.length() > 5) {
				dayStr = dayStr.substring(0, 4) + "…";
			}
			temperature.daytype = dayStr;
			String nightStr = weather.nighttype;
			if (nightStr.length() > 5) {
				nightStr = nightStr.substring(0, 4) + "…";
			}
			temperature.nighttype = nightStr;

			// The upper label shows the date with dateSuffix matches removed.
			highTexts[i].setText(weather.date.replaceAll(dateSuffix, ""));
			String hh = AppUtils.parseTemperature(weather.high);
			// A temperature that cannot be parsed as an integer becomes 1000, the value
			// TemperatureView2 treats as missing, so that point is left out.
			try {
				temperature.high = Integer.valueOf(hh);
			} catch (Exception e) {
				temperature.high = 1000;
			}
			String ll = AppUtils.parseTemperature(weather.low);
			try {
				temperature.low = Integer.valueOf(ll);
			} catch (Exception e) {
				temperature.low = 1000;
			}
			temperatures.add(temperature);
		}
		// TemperatureView2 draws the columns before today_position with the yesterday icon and the
		// yesterday path.
		this.temperatureView.setData(temperatures, today_position);
	}

	/**
	 * An empty list with todayIndex -1 makes TemperatureView2 draw nothing; all twelve labels are
	 * blanked.
	 */
	public void clearWeather(String city) {
		ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
		temperatureView.setData(temperatures, -1);
		highTexts[0].setText("");
		highTexts[1].setText("");
		highTexts[2].setText("");
		highTexts[3].setText("");
		highTexts[4].setText("");
		highTexts[5].setText("");
		lowTexts[0].setText("");
		lowTexts[1].setText("");
		lowTexts[2].setText("");
		lowTexts[3].setText("");
		lowTexts[4].setText("");
		lowTexts[5].setText("");
	}

	/**
	 * readCache is passed unchanged as the loader's refresh flag. If the key or the name is empty,
	 * no load starts and the empty layout is shown instead.
	 */
	public void refreshWeather(boolean readCache) {
		this.cityKey = locationManager.getCityKey();
		this.cityName = locationManager.getCityName();
		if (TextUtils.isEmpty(cityKey) || TextUtils.isEmpty(cityName)) {
			this.updateVisibility();
		} else {
			// 获取天气数据
			requestWeather(this.context, cityKey, cityName, readCache);
		}
	}

	/**
	 * Switches between the empty and content layouts using the same test as refreshWeather, then
	 * redraws from the stored bean when there is one.
	 */
	public void updateVisibility() {
		if (null != this.rootView) {
			if (TextUtils.isEmpty(cityKey) || TextUtils.isEmpty(cityName)) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.contentLayout.setVisibility(View.GONE);

			} else {
				this.emptyLayout.setVisibility(View.GONE);
				this.contentLayout.setVisibility(View.VISIBLE);
			}
			if (weathers != null) {
				this.showWeather(weathers, this.cityName);
			}
		}
	
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed side by side from left 0 and top 0 at their measured sizes; GONE
		// children take no space.
		int left = 0;
		int top = 0;
		int childCount = this.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = this.getChildAt(i);
			
			if (childView.getVisibility() != View.GONE) {
				int childWidth = childView.getMeasuredWidth();
				int childHeight = childView.getMeasuredHeight();
				childView.layout(left, top, left + childWidth, top + childHeight);
				left += childWidth;
			}
		}
	}

	// 计算该视图的大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super sets this view's own size. Each child is then measured with this group's specs
		// unchanged, without regard to the child's layout params.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0, count = this.getChildCount(); i < count; i++) {
			View childView = this.getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
